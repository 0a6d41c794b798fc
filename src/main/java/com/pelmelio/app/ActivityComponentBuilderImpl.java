/*
 * Collects the Activity for one screen and builds an ActivityComponentImpl over the singleton and
 * retained components it was given when constructed. Call activity(...) before build(). Both
 * methods reject null through Preconditions.checkNotNull.
 */
package com.pelmelio.app;

import android.app.Activity;

public final class ActivityComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  /**
   * Mutable, so a second activity(...) call replaces the first before build().
   */
  public Activity activity;

  public ActivityComponentBuilderImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ActivityComponentBuilderImpl activity(Activity activity) {
    this.activity = dagger.hilt.internal.Preconditions.checkNotNull(activity);
    return this;
  }

  @Override
  public dagger.hilt.android.components.ActivityComponent build() {
    // Throws, with the message "activity", if activity(...) was never called.
    dagger.hilt.internal.Preconditions.checkNotNull(activity, "activity");
    return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
  }

}
