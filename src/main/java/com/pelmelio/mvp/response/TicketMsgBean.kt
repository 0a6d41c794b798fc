/*
 * Holds one ticket's fields and its messages as a nested list of MessageBean; every ticket field
 * is nullable, including the message list.
 */
package com.pelmelio.mvp.response

data class TicketMsgBean(
    val created_at: Long?,
    val id: Int?,
    val level: Int?,
    val message: List<MessageBean>?,
    val reply_status: Int?,
    val status: Int?,
    val subject: String?,
    val updated_at: Long?,
    val user_id: Int?
) {
        /**
         * Only is_me is non-null here, and it falls back to false when the constructor omits it.
         */
        data class MessageBean (
            val created_at: Long?,
            val id: Int?,
            val is_me: Boolean = false,
            val message: String?,
            val ticket_id: Int?,
            val updated_at: Long?,
            val user_id: Int?
        )
}
