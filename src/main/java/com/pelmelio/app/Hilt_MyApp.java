/*
 * An application base that supplies the app-wide SingletonComponentImpl through an
 * ApplicationComponentManager and runs its injection once, at the start of onCreate.
 * componentManager() and generatedComponent() both go through the same manager field.
 */
package com.pelmelio.app;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

public abstract class Hilt_MyApp extends MultiDexApplication
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
      new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
          return new SingletonComponentImpl();
        }
      });

  public dagger.hilt.internal.GeneratedComponentManager<?> componentManager() {
    return typedComponentManager();
  }

  public void hiltInternalInject() {
    // The injected flag makes repeated calls no-ops, so injection runs at most once per
    // application object.
    if (injected) {
      return;
    }
    injected = true;
    // This cast succeeds because SingletonComponentImpl implements MyAppInjector through
    // SingletonBase.
    MyAppInjector injector = (MyAppInjector) generatedComponent();
    injector.inject();
  }

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so dependencies are ready before any superclass
    // startup work.
    hiltInternalInject();
    super.onCreate();
  }

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager typedComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return typedComponentManager().generatedComponent();
  }
}
