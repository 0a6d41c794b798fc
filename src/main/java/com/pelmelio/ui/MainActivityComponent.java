/*
 * Injection entry point that inject() casts the activity component to.
 */
package com.pelmelio.ui;

public interface MainActivityComponent {
    void injectMainActivity(MainActivity mainActivity);
}
