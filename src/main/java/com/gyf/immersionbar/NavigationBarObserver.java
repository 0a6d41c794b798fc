package com.gyf.immersionbar;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class NavigationBarObserver extends ContentObserver {


    public static final int DEFAULT_STATE = 0;

    public static final class InstanceHolder {
        public static final NavigationBarObserver INSTANCE = new NavigationBarObserver();
    }

    public ArrayList<l_2> listeners;

    public NavigationBarObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void addOnNavigationBarListener(l_2 listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeOnNavigationBarListener(l_2 listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        f_2.a_2 navigationState = f_2.a(null);
        boolean shown = false;
        if (navigationState.a) {
            if (navigationState.b) {
                a_2.b(null);
                throw null;
            }
        } else {
            shown = true;
        }
        for (l_2 listener : listeners) {
            listener.a(shown);
        }
    }

}
