/*
 * Immutable pair of a nullable expiry value and a nullable domain.
 */
package com.pelmelio.mvp.model

data class AuthModel(
    val expired: Long?,
    val domain: String?
)
