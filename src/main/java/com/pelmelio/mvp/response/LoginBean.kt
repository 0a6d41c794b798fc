/*
 * Data holder for a token and an auth string, with is_admin defaulting to 0 when not passed.
 */
package com.pelmelio.mvp.response

data class LoginBean(
    val token: String?,
    val auth_data: String?,
    val is_admin: Int? = 0
)
