// Stand-in for the Clash for Android service library's broadcast helpers
// (com.github.kr328.clash.service.util): send the service's broadcasts to this app only, under its permission.
package com.github.kr328.clash.service.util

import android.content.Context
import android.content.Intent
import com.github.kr328.clash.common.constants.Intents
import com.github.kr328.clash.common.constants.Permissions

fun Context.sendBroadcastSelf(intent: Intent) {
    sendBroadcast(intent.setPackage(packageName), Permissions.RECEIVE_SELF_BROADCASTS)
}

fun Context.sendServiceRecreated() {
    sendBroadcastSelf(Intent(Intents.ACTION_SERVICE_RECREATED))
}
