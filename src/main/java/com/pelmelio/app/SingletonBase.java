/*
 * An abstract base that joins the app injector, the network service entry point and the
 * singleton-level entry points that SingletonComponentImpl implements.
 */
package com.pelmelio.app;

import com.pelmelio.net.ApiServicePoint;

public abstract class SingletonBase implements MyAppInjector, ApiServicePoint, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent  {
  public SingletonBase() {
  }
}
