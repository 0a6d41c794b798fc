/*
 * Declares the hook that PlanConfigActivity's injection calls with the activity itself.
 */
package com.pelmelio.ui.shop;

public interface PlanConfigActivityComponent {
  void inject(PlanConfigActivity activity);
}
