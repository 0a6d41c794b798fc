/*
 * Holds a ticket's level, subject and message; level defaults to 0, the others to null.
 */
package com.pelmelio.mvp.request

class TicketAddRequest {
    var level: Int = 0
    var subject: String? = null
    var message: String? = null
}
