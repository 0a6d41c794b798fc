/*
 * Collects a Fragment and builds a FragmentComponentImpl tied to the activity component that
 * created this builder. Call fragment(...) before build(). A null fragment, or no call at all,
 * makes Preconditions.checkNotNull throw.
 */
package com.pelmelio.app;

import androidx.fragment.app.Fragment;

public final class FragmentComponentBuilderImpl implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public final ActivityComponentImpl activityComponent;

  /**
   * Mutable; the last fragment(...) call wins.
   */
  public Fragment fragment;

  public FragmentComponentBuilderImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent,
      ActivityComponentImpl activityComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public FragmentComponentBuilderImpl fragment(Fragment fragment) {
    this.fragment = dagger.hilt.internal.Preconditions.checkNotNull(fragment);
    return this;
  }

  @Override
  public dagger.hilt.android.components.FragmentComponent build() {
    dagger.hilt.internal.Preconditions.checkNotNull(fragment, "fragment");
    // Only the activity component is passed on. The parent components are reached through it, and
    // the fragment is checked for null but not kept.
    return new FragmentComponentImpl(activityComponent);
  }

}
