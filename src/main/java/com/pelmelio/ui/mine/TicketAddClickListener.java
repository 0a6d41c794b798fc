/*
 * Click listener for TicketAddActivity: handlerId 0 calls onBackClick and any other value calls
 * onSubmitClick, each with the clicked view.
 */
package com.pelmelio.ui.mine;

import android.view.View;

public final class TicketAddClickListener implements View.OnClickListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final TicketAddActivity activity;

    public TicketAddClickListener(TicketAddActivity ticketAddActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = ticketAddActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects back; every other id, for example 1, triggers the submit handler.
        switch (this.handlerId) {
            case 0:
                this.activity.onBackClick(view);
                return;
            default:
                this.activity.onSubmitClick(view);
                return;
        }
    }
}
