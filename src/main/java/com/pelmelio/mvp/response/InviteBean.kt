/*
 * Data holder pairing a list of nested code records with a list of integers, where every field is
 * nullable.
 */
package com.pelmelio.mvp.response

data class InviteBean(
    val codes: List<CodesBean>?,
    val stat: List<Int>?
) {
    data class CodesBean(
        val id: Int?,
        val user_id: Int?,
        val code: String?,
        val status: Int?,
        val pv: Int?,
        val created_at: Long?,
        val updated_at: Long?
    )
}
