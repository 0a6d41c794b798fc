package com.pelmelio.ui.login;

import android.view.View;

public final class RegisterFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final RegisterActivity activity;

    public RegisterFocusListener(RegisterActivity registerActivity, int i) {
        this.handlerId = i;
        this.activity = registerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.handlerId) {
            case 0:
                RegisterActivity.onEmailFocusChanged(this.activity, view, z);
                return;
            default:
                RegisterActivity.onInviteFocusChanged(this.activity, view, z);
                return;
        }
    }
}
