/*
 * Shared focus-change listener for three account screens: onFocusChange routes by handlerId to a
 * static handler on ForgetActivity, LoginActivity or RegisterActivity, passing the stored
 * activity, the view and the focus flag.
 */
package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginFocusListener(BaseActivity baseActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Id 0 needs a ForgetActivity and 1 a LoginActivity; any other value goes to
        // RegisterActivity, and a mismatched activity type throws ClassCastException.
        switch (this.handlerId) {
            case 0:
                ForgetActivity.onCodeFocusChanged((ForgetActivity) this.activity, view, hasFocus);
                return;
            case 1:
                LoginActivity.focusPwdField((LoginActivity) this.activity, view, hasFocus);
                return;
            default:
                RegisterActivity.onCodeFocusChanged((RegisterActivity) this.activity, view, hasFocus);
                return;
        }
    }
}
