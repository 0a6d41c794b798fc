/*
 * Holds the old and new password for a password change, both null by default.
 */
package com.pelmelio.mvp.request

class ChangePwdRequest {
    var old_password:String?=null
    var new_password:String?=null
}
