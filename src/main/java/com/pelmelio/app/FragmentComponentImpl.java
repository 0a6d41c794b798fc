/*
 * A fragment component that injects new adapters into its fragments and builds their view-model
 * factory from the parent activity component. Its only state is that activity component, through
 * which it reaches the host Activity and the singleton and retained components.
 */
package com.pelmelio.app;

import com.google.common.collect.ImmutableMap;
import com.pelmelio.ui.node.NodeListAdapter;
import com.pelmelio.ui.node.NodeListFragment;
import com.pelmelio.ui.shop.ShopAdapter;
import com.pelmelio.ui.shop.ShopDetailAdapter;
import com.pelmelio.ui.shop.ShopFragment;

import java.util.Objects;

public final class FragmentComponentImpl extends FragmentBase {
  public final ActivityComponentImpl activityComponent;

  public FragmentComponentImpl(
      ActivityComponentImpl activityComponentParam) {
    this.activityComponent = activityComponentParam;
  }

  @Override
  public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Throws NullPointerException here if the component was built with a null parent.
    Objects.requireNonNull(activityComponent);
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.<Class<?>, Boolean>of(), new ViewModelComponentBuilderImpl(activityComponent.singletonComponent, activityComponent.activityRetainedComponent));
  }

  @Override
  public void inject(NodeListFragment nodeListFragment) {
    // The adapter gets the host Activity from the parent component, not the fragment's own
    // context.
    nodeListFragment.rvAdapter = new NodeListAdapter(activityComponent.activity);
  }

  @Override
  public void inject(ShopFragment shopFragment) {
    // These are the same adapter types MainActivity's injection assigns, so this call replaces any
    // adapters set there.
    shopFragment.rvAdapter = new ShopAdapter();
    shopFragment.mShopDetailAdapter = new ShopDetailAdapter();
  }
}
