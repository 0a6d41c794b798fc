/*
 * Holds nullable fields as a data class with generated equality and copy; unlike SubBean, it is
 * not Parcelable.
 */
package com.pelmelio.mvp.response

data class TicketBean(
    val id: Int?,
    val user_id: Int?,
    val status: Int?,
    val reply_status: Int?,
    val level: Int?,
    val subject: String?,
    val created_at: Long?,
    val updated_at: Long?
)
