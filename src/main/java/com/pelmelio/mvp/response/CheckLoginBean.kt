/*
 * Holds two login-state flags, both false unless given.
 */
package com.pelmelio.mvp.response

data class CheckLoginBean(val is_login:Boolean=false,
                          val is_admin:Boolean=false)
