package com.pelmelio.app;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelFactoryBase implements HiltViewModelFactory.a_2, y3.a_2 {
  public ViewModelFactoryBase() {
  }
}
