/*
 * Declares the hook that Hilt_ShopFragment's inject calls with the fragment itself.
 */
package com.pelmelio.ui.shop;

public interface ShopFragmentComponent {
  void inject(ShopFragment fragment);
}
