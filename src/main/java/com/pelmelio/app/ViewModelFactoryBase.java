/*
 * An abstract base that joins the view-model factory entry point with the view-model and
 * generated-component markers.
 */
package com.pelmelio.app;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelFactoryBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {
  public ViewModelFactoryBase() {
  }
}
