/*
 * Request body for a ticket reply: the ticket id plus the message text.
 */
package com.pelmelio.mvp.request

class TicketReplyRequest {
    var id: Int? = null
    var message: String? = null
}
