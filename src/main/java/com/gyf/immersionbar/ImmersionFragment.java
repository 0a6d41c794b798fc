/*
 * Passes this platform fragment's lifecycle events on to an optional ImmersionDelegate, so the
 * fragment does nothing until some other code assigns immersionDelegate. Resume and configuration
 * changes are forwarded as they arrive. When the view is destroyed, the delegate is told to clean
 * up and the reference is cleared, so later callbacks are no-ops until a new delegate is set.
 */
package com.gyf.immersionbar;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class ImmersionFragment extends Fragment {

    /**
     * 沉浸代理对象
     */
    public ImmersionDelegate immersionDelegate;

    public ImmersionFragment() {

    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionDelegate != null) {
            getResources().getConfiguration();
            ImmersionBar bar = immersionDelegate.mImmersionBar;
            if (bar != null && bar.mInitialized) {
                // Throws NullPointerException if a bar that reports itself initialized has no
                // params.
                Objects.requireNonNull(bar.mBarParams);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (immersionDelegate != null) {
            immersionDelegate.onResume();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersionDelegate != null) {
            immersionDelegate.onConfigurationChanged();
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (immersionDelegate != null) {
            immersionDelegate.onDestroy();
            // Clearing after onDestroy means a resume or configuration change that follows reaches
            // no delegate.
            immersionDelegate = null;
        }
    }

}
