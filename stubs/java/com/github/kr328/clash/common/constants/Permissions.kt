// Stand-in for the Clash for Android common library's permission names
// (com.github.kr328.clash.common.constants.Permissions): the permission the app's own broadcasts carry
// (declared in AndroidManifest.xml).
package com.github.kr328.clash.common.constants

import com.github.kr328.clash.common.Global

object Permissions {
    val RECEIVE_SELF_BROADCASTS: String
        get() = "${Global.application.packageName}.permission.RECEIVE_BROADCASTS"
}
