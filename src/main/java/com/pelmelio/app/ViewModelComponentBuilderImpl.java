/*
 * Dagger Hilt builder for a ViewModelComponent. The singleton and activity-retained parent
 * components are fixed at construction, and the SavedStateHandle and ViewModelLifecycle are
 * collected through chainable setters that return this.
 */
package com.pelmelio.app;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelComponentBuilderImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

  public SavedStateHandle savedStateHandle;

  public ViewModelComponentBuilderImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
    // checkNotNull throws NullPointerException for a null argument, so a stored input is never
    // null once its setter has run.
    this.savedStateHandle = dagger.hilt.internal.Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public ViewModelComponentBuilderImpl viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = dagger.hilt.internal.Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public dagger.hilt.android.components.ViewModelComponent build() {
    // Every call creates a new ViewModelComponentImpl.
    return new ViewModelComponentImpl();
  }
}
