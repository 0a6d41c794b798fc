package com.pelmelio.app;

import com.google.common.collect.ImmutableSet;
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
  public w3.a_2.c_2 a() {
    Objects.requireNonNull(activityComponent);
    return new w3.a_2.c_2(ImmutableSet.<String>of(), new ViewModelComponentImpl(activityComponent.singletonComponent, activityComponent.activityRetainedComponent));
  }

  @Override
  public void injectNodeListFragment(NodeListFragment nodeListFragment) {
    nodeListFragment.rvAdapter = new NodeListAdapter(activityComponent.activity);
  }

  @Override
  public void injectShopFragment(ShopFragment shopFragment) {
    shopFragment.rvAdapter = new ShopAdapter();
    shopFragment.mShopDetailAdapter = new ShopDetailAdapter();
  }
}
