/*
 * Holds two nullable integer settings, remind_expire and remind_traffic, both unset by default.
 */
package com.pelmelio.mvp.request

class UserUpdateRequest {
    var remind_expire: Int? = null
    var remind_traffic: Int? = null
}
