/*
 * The injection hook that the application base calls once on the app-wide component.
 */
package com.pelmelio.app;

public interface MyAppInjector {
  void inject();
}
