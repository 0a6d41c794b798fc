/*
 * A content observer that reports whether the navigation bar is shown to a list of registered
 * listeners, with its callbacks delivered through a main-looper handler. Registration creates the
 * list lazily and ignores null and repeated listeners. onChange reads the gesture state from
 * GestureUtils and passes each listener the same flag: true when the device is not in gesture
 * mode.
 */
package com.gyf.immersionbar;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class NavigationBarObserver extends ContentObserver {


    public static final int DEFAULT_STATE = 0;

    /**
     * Holder class, so the shared observer is built the first time INSTANCE is read.
     */
    public static final class InstanceHolder {
        public static final NavigationBarObserver INSTANCE = new NavigationBarObserver();
    }

    public ArrayList<OnNavigationBarListener> listeners;

    public NavigationBarObserver() {
        // With a main-looper handler, onChange is dispatched on the main thread and not on the
        // thread that made the change.
        super(new Handler(Looper.getMainLooper()));
    }

    public void addOnNavigationBarListener(OnNavigationBarListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are found by equals, so one listener is never told twice about a single
        // change.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeOnNavigationBarListener(OnNavigationBarListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Returns before GestureUtils is called when nobody is listening.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        GestureUtils.GestureBean navigationState = GestureUtils.getGestureBean(null);
        // Starts as false, so gesture mode without the navigation check still reports the bar as
        // hidden.
        boolean shown = false;
        if (navigationState.isGesture) {
            if (navigationState.checkNavigation) {
                BarConfig.getNavigationBarHeightInternal(null);
                throw null;
            }
        } else {
            shown = true;
        }
        for (OnNavigationBarListener listener : listeners) {
            listener.onNavigationBarChange(shown);
        }
    }

}
