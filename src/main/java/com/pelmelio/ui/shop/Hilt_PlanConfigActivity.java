/*
 * Adds dependency injection to a BaseActivity subclass. The constructor registers a
 * context-available listener that calls inject, which takes the component from a lazily built
 * ActivityComponentManager and passes this activity to it. One manager per instance is created
 * under a lock and shared by componentManager and generatedComponent. The injected flag permits a
 * single injection, and view models come from Hilt's activity factory around the superclass
 * factory.
 */
package com.pelmelio.ui.shop;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.base.BasePresenter;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_PlanConfigActivity<P extends BasePresenter<?>> extends BaseActivity<P>
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked null check sees a manager only once it is fully built.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before fetching the component, so a second inject call has no effect.
   */
  @SuppressWarnings("UnusedVariable")
  private boolean injected = false;

  public Hilt_PlanConfigActivity() {
    super();
    _initHiltInternal();
  }

  public dagger.hilt.internal.GeneratedComponentManager<?> componentManager() {
    return componentManagerInternal();
  }

  /**
   * Provides the ActivityComponentManager which is scoped to this activity.
   *
   * @return the ComponentManager which can be used to get other component builders.
   */
  public final ActivityComponentManager componentManagerInternal() {
    // Double-checked: the outer test skips the lock once built, and the inner test keeps two
    // threads from each creating a manager.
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
   * Creates the ActivityComponentManager
   *
   * @return a new instance of ActivityComponentManager
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void _initHiltInternal() {
    // Injection runs from this callback rather than the constructor, once the activity has a
    // context.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((PlanConfigActivityComponent) generatedComponent()).inject((PlanConfigActivity) this);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final Object generatedComponent() {
    return this.componentManagerInternal().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
