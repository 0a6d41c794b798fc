package com.pelmelio.app;

public abstract class ActivityRetainedBase implements t3.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3, y3.a_2 {
  public ActivityRetainedBase() {
  }
}
