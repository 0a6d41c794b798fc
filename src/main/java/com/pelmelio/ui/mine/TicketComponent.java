/*
 * Injection entry point that inject() casts the activity component to.
 */
package com.pelmelio.ui.mine;

public interface TicketComponent {
    void injectTicketActivity(TicketActivity ticketActivity);
}
