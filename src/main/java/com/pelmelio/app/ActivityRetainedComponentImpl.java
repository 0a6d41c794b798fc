/*
 * A retained component that creates per-activity builders sharing the singleton component and
 * itself. It supplies one retained lifecycle object per instance of this component.
 */
package com.pelmelio.app;

public final class ActivityRetainedComponentImpl extends ActivityRetainedBase {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent = this;

  public javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> retainedLifecycleProvider;

  public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
    // DoubleCheck memoizes the result: the first get() creates the lifecycle, and later calls
    // return that same object.
    this.retainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>());
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilderImpl(singletonComponent, activityRetainedComponent);
  }

  @Override
  public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return retainedLifecycleProvider.get();
  }

  @SuppressWarnings("unchecked")
  public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Unchecked cast: a caller whose T is not a supertype of RetainedLifecycleImpl gets a
      // ClassCastException at its assignment.
      return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
  }
}
