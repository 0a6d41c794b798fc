package com.pelmelio.app;

public final class ActivityRetainedComponentBuilderImpl implements v3.b_2 {
  public final SingletonComponentImpl singletonComponent;


  public ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

}
