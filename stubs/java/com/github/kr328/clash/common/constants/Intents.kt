// Stand-in for the Clash for Android common library's broadcast actions
// (com.github.kr328.clash.common.constants.Intents), named after the application's package.
package com.github.kr328.clash.common.constants

import com.github.kr328.clash.common.Global

object Intents {
    private val packageName: String
        get() = Global.application.packageName

    val ACTION_CLASH_STARTED: String get() = "$packageName.intent.action.CLASH_STARTED"
    val ACTION_CLASH_STOPPED: String get() = "$packageName.intent.action.CLASH_STOPPED"
    val ACTION_PROFILE_CHANGED: String get() = "$packageName.intent.action.PROFILE_CHANGED"
    val ACTION_PROFILE_LOADED: String get() = "$packageName.intent.action.PROFILE_LOADED"
    val ACTION_SERVICE_RECREATED: String get() = "$packageName.intent.action.SERVICE_RECREATED"
}
