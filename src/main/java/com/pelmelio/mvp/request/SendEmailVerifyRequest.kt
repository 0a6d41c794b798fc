/*
 * Holds the email to verify and recaptcha data, both null until set.
 */
package com.pelmelio.mvp.request

class SendEmailVerifyRequest {
    var email: String? = null
    var recaptcha_data: String? = null
}
