/*
 * Mutable login form holding email and password, both null until filled.
 */
package com.pelmelio.mvp.request

class LoginRequest {
    var email: String? = null
    var password: String? = null
}
