/*
 * Click listener for InviteActivity: handlerId 0 calls onTransferClick and any other value calls
 * onInviteAddClick, each with the clicked view.
 */
package com.pelmelio.ui.mine;

import android.view.View;

public final class InviteClickListener implements View.OnClickListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final InviteActivity activity;

    public InviteClickListener(InviteActivity inviteActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = inviteActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects transfer; every other id, such as 1 or -1, goes to the add handler.
        switch (this.handlerId) {
            case 0:
                this.activity.onTransferClick(view);
                return;
            default:
                this.activity.onInviteAddClick(view);
                return;
        }
    }
}
