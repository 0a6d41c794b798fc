package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.ui.mine.TicketAddActivity;

public final class LoginTicketFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginTicketFocusListener(BaseActivity baseActivity, int i) {
        this.handlerId = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.handlerId) {
            case 0:
                ForgetActivity.onEmailFocusChanged((ForgetActivity) this.activity, view, z);
                return;
            case 1:
                LoginActivity.focusEmailField((LoginActivity) this.activity, view, z);
                return;
            default:
                ((TicketAddActivity) this.activity).onContentFocusChange(view, z);
                return;
        }
    }
}
