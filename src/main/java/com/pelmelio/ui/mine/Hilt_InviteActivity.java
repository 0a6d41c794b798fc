/*
 * Connects Hilt member injection to BaseActivity for InviteActivity. The constructor registers a
 * context-available listener that calls inject. inject fetches the activity component through
 * componentManagerOrCreate, casts it to InviteActivityComponent and passes this activity, so the
 * instance must be an InviteActivity or the cast throws. componentManager and generatedComponent
 * share that single lazily built ActivityComponentManager, and the default ViewModel factory goes
 * through Hilt.
 */
package com.pelmelio.ui.mine;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.base.BasePresenter;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_InviteActivity<P extends BasePresenter<?>> extends BaseActivity<P> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the lock-free first check in componentManagerOrCreate sees a fully
     * constructed manager from another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set ahead of the component call, so injection happens at most once per instance.
     */
    private boolean injected = false;

    public Hilt_InviteActivity() {
        // Done in the constructor so the listener is in place before the activity gets its
        // context.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injects dependencies as soon as the activity has a context.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public final void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public GeneratedComponentManager<?> componentManager() {
        return componentManagerOrCreate();
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((InviteActivityComponent) generatedComponent()).injectInviteActivity((InviteActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerOrCreate().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The parent's default factory is given to Hilt's activity factory, whose result is
        // returned instead.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily creates the component manager with double-checked locking.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerOrCreate() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked while holding the lock because another thread may have created the
                // manager in the meantime.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
