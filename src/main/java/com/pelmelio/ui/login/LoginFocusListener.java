package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginFocusListener(BaseActivity baseActivity, int i) {
        this.handlerId = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.handlerId) {
            case 0:
                ForgetActivity.onCodeFocusChanged((ForgetActivity) this.activity, view, z);
                return;
            case 1:
                LoginActivity.focusPwdField((LoginActivity) this.activity, view, z);
                return;
            default:
                RegisterActivity.onCodeFocusChanged((RegisterActivity) this.activity, view, z);
                return;
        }
    }
}
