/*
 * An abstract base that gathers the fragment injection interfaces, the view-model entry point, and
 * the fragment and generated-component markers that FragmentComponentImpl implements.
 */
package com.pelmelio.app;

import com.pelmelio.ui.node.NodeListFragmentComponent;
import com.pelmelio.ui.shop.ShopFragmentComponent;

public abstract class FragmentBase implements NodeListFragmentComponent, ShopFragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.android.components.FragmentComponent, dagger.hilt.internal.GeneratedComponent {
  public FragmentBase() {
  }
}
