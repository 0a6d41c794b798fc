/*
 * Holds one optional redirect string for a quick login, null by default.
 */
package com.pelmelio.mvp.request

class QuickLoginRequest {
    var redirect: String? = null
}
