/*
 * Touch listener for TicketMsgActivity: handlerId 0 delegates to hideKeyboardOnTouch and any other
 * value to scrollOnEditTouch, returning that handler's result.
 */
package com.pelmelio.ui.mine;

import android.view.MotionEvent;
import android.view.View;

public final class TicketMsgTouchListener implements View.OnTouchListener {
    // Selects which activity handler this listener forwards to.
    public final int handlerId;
    public final TicketMsgActivity activity;

    public TicketMsgTouchListener(TicketMsgActivity ticketMsgActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = ticketMsgActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The returned boolean tells Android whether the touch was consumed, so the chosen handler
        // decides if the view's own handling continues.
        switch (this.handlerId) {
            case 0:
                return this.activity.hideKeyboardOnTouch(view, motionEvent);
            default:
                return this.activity.scrollOnEditTouch(view, motionEvent);
        }
    }
}
