package com.pelmelio.app;

import com.pelmelio.net.ApiServicePoint;

public abstract class SingletonBase implements MyAppInjector, ApiServicePoint, u3.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.a_2, y3.a_2  {
  public SingletonBase() {
  }
}
