/*
 * Holds one traffic log record; server_rate is kept as text rather than a number.
 */
package com.pelmelio.mvp.response

data class TrafficLogBean(
    val d: Long?,
    val record_at: Long?,
    val server_rate: String?,
    val u: Long?,
    val user_id: Int?
)
