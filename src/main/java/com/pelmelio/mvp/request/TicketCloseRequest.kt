/*
 * Request body naming the ticket to close by its id, null until set.
 */
package com.pelmelio.mvp.request

class TicketCloseRequest {
    var id: Int? = null
}
