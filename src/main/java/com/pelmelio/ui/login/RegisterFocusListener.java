/*
 * Focus-change listener for RegisterActivity that sends handlerId 0 to the email handler and any
 * other value to the invite handler, passing the view and focus flag.
 */
package com.pelmelio.ui.login;

import android.view.View;

public final class RegisterFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final RegisterActivity activity;

    public RegisterFocusListener(RegisterActivity registerActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = registerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The field is already typed RegisterActivity, so neither branch casts and neither can
        // fail on the activity's type.
        switch (this.handlerId) {
            case 0:
                RegisterActivity.onEmailFocusChanged(this.activity, view, hasFocus);
                return;
            default:
                RegisterActivity.onInviteFocusChanged(this.activity, view, hasFocus);
                return;
        }
    }
}
