/*
 * Carries one commission record; every field is nullable and has no default.
 */
package com.pelmelio.mvp.response

data class CommissionBean(
    val id: Int?,
    val order_amount: Int?,
    val get_amount: Int?,
    val trade_no: String?,
    val created_at: Long?
)
