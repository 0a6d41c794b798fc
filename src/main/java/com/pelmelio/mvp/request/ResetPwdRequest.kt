/*
 * Holds email, email code and new password for a reset, all starting null.
 */
package com.pelmelio.mvp.request

class ResetPwdRequest {
    var email: String? = null
    var email_code: String? = null
    var password: String? = null
}
