/*
 * Click listener for InviteActivity: handlerId 0 calls onWithdrawClick and any other value calls
 * onBackClick, each with the clicked view.
 */
package com.pelmelio.ui.mine;

import android.view.View;

public final class InviteAltClickListener implements View.OnClickListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final InviteActivity activity;

    public InviteAltClickListener(InviteActivity inviteActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = inviteActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any id other than 0, including negatives, falls through to the back handler.
        switch (this.handlerId) {
            case 0:
                this.activity.onWithdrawClick(view);
                return;
            default:
                this.activity.onBackClick(view);
                return;
        }
    }
}
