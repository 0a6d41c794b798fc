/*
 * Declares the hook that Hilt_NodeListFragment's inject calls with the fragment itself.
 */
package com.pelmelio.ui.node;

public interface NodeListFragmentComponent {
  void inject(NodeListFragment fragment);
}
