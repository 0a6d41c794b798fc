package com.pelmelio.app;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelComponentImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public dagger.hilt.android.ViewModelLifecycle viewModelCache;

  public SavedStateHandle savedStateHandle;

  public ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ViewModelComponentImpl savedStateHandle(SavedStateHandle handle) {
    this.savedStateHandle = dagger.hilt.internal.Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public ViewModelComponentImpl viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
    this.viewModelCache = dagger.hilt.internal.Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public dagger.hilt.android.components.ViewModelComponent build() {
    return new ViewModelMapModule();
  }
}
