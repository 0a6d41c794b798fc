package com.pelmelio.app;

import com.pelmelio.ui.node.NodeListFragmentComponent;
import com.pelmelio.ui.shop.ShopFragmentComponent;

public abstract class FragmentBase implements NodeListFragmentComponent, ShopFragmentComponent, w3.a_2.b_2, y3.a_2 {
  public FragmentBase() {
  }
}
