/*
 * Holds email, email code, password, invite code and recaptcha data for registration, all
 * nullable.
 */
package com.pelmelio.mvp.request

class RegisterRequest {
    var email: String? = null
    var email_code: String? = null
    var password: String? = null
    var invite_code: String? = null
    var recaptcha_data: String? = null
}
