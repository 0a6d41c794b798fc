package com.pelmelio.app;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelComponentImpl implements v3.d_2 {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public s3.b_2 viewModelCache;

  public SavedStateHandle savedStateHandle;

  public ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
