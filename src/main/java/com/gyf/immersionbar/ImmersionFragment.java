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
    public i_2 immersionDelegate;

    public ImmersionFragment() {

    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionDelegate != null) {
            getResources().getConfiguration();
            g_2 bar = immersionDelegate.d;
            if (bar != null && bar.u) {
                Objects.requireNonNull(bar.o);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (immersionDelegate != null) {
            immersionDelegate.c();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersionDelegate != null) {
            immersionDelegate.a();
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (immersionDelegate != null) {
            immersionDelegate.b();
            immersionDelegate = null;
        }
    }

}
