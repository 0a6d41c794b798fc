/*
 * Focus-change listener that forwards by handlerId: 0 to ForgetActivity's password handler, 1 to
 * RegisterActivity's password handler, and any other value to TicketAddActivity.onSubFocusChange.
 */
package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.ui.mine.TicketAddActivity;

public final class LoginRegisterFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginRegisterFocusListener(BaseActivity baseActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The stored activity must match the branch chosen, for example handlerId 2 with a
        // TicketAddActivity; any other type fails the cast with ClassCastException.
        switch (this.handlerId) {
            case 0:
                ForgetActivity.onPwdFocusChanged((ForgetActivity) this.activity, view, hasFocus);
                break;
            case 1:
                RegisterActivity.onPwdFocusChanged((RegisterActivity) this.activity, view, hasFocus);
                break;
            default:
                ((TicketAddActivity) this.activity).onSubFocusChange(view, hasFocus);
                break;
        }
    }
}
