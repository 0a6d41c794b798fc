package com.pelmelio.ui.login;

import android.view.View;

import com.pelmelio.base.BaseActivity;
import com.pelmelio.ui.mine.TicketAddActivity;

public final class LoginRegisterFocusListener implements View.OnFocusChangeListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final BaseActivity activity;

    public LoginRegisterFocusListener(BaseActivity baseActivity, int i) {
        this.handlerId = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.handlerId;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                ForgetActivity.onPwdFocusChanged((ForgetActivity) baseActivity, view, z);
                break;
            case 1:
                RegisterActivity.onPwdFocusChanged((RegisterActivity) baseActivity, view, z);
                break;
            default:
                ((TicketAddActivity) baseActivity).onSubFocusChange(view, z);
                break;
        }
    }
}
