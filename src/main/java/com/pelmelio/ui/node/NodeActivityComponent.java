/*
 * Declares the no-argument inject hook that the node activity calls once.
 */
package com.pelmelio.ui.node;

public interface NodeActivityComponent {
  void inject();
}
