/*
 * Injects a BaseFragment subclass when it attaches. Either onAttach overload builds a wrapped
 * component context once and then calls inject, which runs once per instance through a lazily
 * created FragmentComponentManager. getContext and onGetLayoutInflater hand out contexts that wrap
 * this fragment instead of the bare host context. View-model creation goes through Hilt's fragment
 * factory, keeping the superclass factory as its base.
 */
package com.pelmelio.ui.node;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.pelmelio.base.BaseFragment;
import com.pelmelio.base.BasePresenter;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_NodeListFragment<P extends BasePresenter<?>> extends BaseFragment<P>
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @SuppressWarnings("UnusedVariable")
  private boolean injected = false;

  /**
   * Built on first attach and only assigned while null, so it is kept after detach and reused on
   * any later attach.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  public Hilt_NodeListFragment() {}

  @SuppressWarnings("deprecation")
  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Unwrap the component context down to its activity
    Context unwrapped = componentContext;
    // Example: for a wrapper around another wrapper around activity A, the loop peels both layers
    // and stops at A; a null componentContext skips the loop entirely.
    while (unwrapped instanceof ContextWrapper && !(unwrapped instanceof Activity)) {
      unwrapped = ((ContextWrapper) unwrapped).getBaseContext();
    }
    // A first attach always passes, and a later attach must be to the same activity, because the
    // kept wrapper still points at the old one.
    Preconditions.checkState(componentContext == null || unwrapped == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    // If both onAttach overloads run during one attach, the injected flag makes the second inject
    // call a no-op.
    inject();
  }

  @SuppressWarnings("deprecation")
  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with this clone see a context wrapping this fragment rather than the plain
    // host context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the host context when the wrapper is made, so the flag is fixed after the first
      // attach and is false before it.
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Stays null before attach unless the context fix is disabled
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Reached only when a host context exists or the fix is disabled; after detach with the fix
    // disabled, the kept wrapper is still returned.
    initializeComponentContext();
    return componentContext;
  }

  public dagger.hilt.internal.GeneratedComponentManager<?> componentManager() {
    return componentManagerInternal();
  }

  /**
   * Provides the FragmentComponentManager which is scoped to this fragment.
   *
   * @return the ComponentManager which can be used to get other component builders.
   */
  public final FragmentComponentManager componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the FragmentComponentManager.
   *
   * @return a new instance of FragmentComponentManager
   */
  public FragmentComponentManager
      createComponentManager() {
    return new FragmentComponentManager(
        this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((NodeListFragmentComponent) generatedComponent()).inject((NodeListFragment) this);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final Object generatedComponent() {
    return this.componentManagerInternal().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
