/*
 * Focus-change listener that forwards by handlerId: 0 to ForgetActivity's email handler, 1 to
 * LoginActivity.focusEmailField, and any other value to TicketAddActivity.onContentFocusChange.
 */
package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.ui.mine.TicketAddActivity;

public final class LoginTicketFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginTicketFocusListener(BaseActivity baseActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each branch casts the stored activity, so handlerId 1 paired with, say, a ForgetActivity
        // throws ClassCastException when focus changes.
        switch (this.handlerId) {
            case 0:
                ForgetActivity.onEmailFocusChanged((ForgetActivity) this.activity, view, hasFocus);
                return;
            case 1:
                LoginActivity.focusEmailField((LoginActivity) this.activity, view, hasFocus);
                return;
            default:
                ((TicketAddActivity) this.activity).onContentFocusChange(view, hasFocus);
                return;
        }
    }
}
