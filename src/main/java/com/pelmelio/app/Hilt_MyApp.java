package com.pelmelio.app;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

public abstract class Hilt_MyApp extends MultiDexApplication
    implements y3.b_2 {
  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
      });

  public y3.b_2 componentManager() {
    return typedComponentManager();
  }

  public void hiltInternalInject() {
    if (injected) {
      return;
    }
    injected = true;
    MyAppInjector injector = (MyAppInjector) generatedComponent();
    MyApp app = (MyApp) this;
    injector.inject();
  }

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  public final dagger.hilt.android.internal.managers.d_2 typedComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return typedComponentManager().generatedComponent();
  }
}
