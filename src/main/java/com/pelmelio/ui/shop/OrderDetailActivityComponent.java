/*
 * Declares the hook that OrderDetailActivity's injection calls with the activity itself.
 */
package com.pelmelio.ui.shop;

public interface OrderDetailActivityComponent {
  void inject(OrderDetailActivity activity);
}
