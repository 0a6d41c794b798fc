package com.pelmelio.app;

public final class ActivityRetainedComponentImpl extends ActivityRetainedBase {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent = this;

  public i4.a_2<s3.a_2> viewModelProvider;

  public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
    this.viewModelProvider = dagger.internal.a_2.a(new SwitchingProvider<>());
  }

  @Override
  public v3.a_2 b() {
    return new ActivityComponentBuilderImpl(singletonComponent, activityRetainedComponent);
  }

  @Override
  public s3.a_2 a() {
    return viewModelProvider.get();
  }

  @SuppressWarnings("unchecked")
  public static final class SwitchingProvider<T> implements i4.a_2<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) new w3.c_2();
    }
  }
}
