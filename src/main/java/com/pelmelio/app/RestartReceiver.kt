/*
 * Starts the Clash service again after the device boots or this app is updated, but only if
 * StatusProvider.shouldStartClashOnBoot is true; other broadcast actions are ignored.
 */
package com.pelmelio.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.github.kr328.clash.service.StatusProvider
import com.pelmelio.utils.startClashService

class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED ->
                if (StatusProvider.shouldStartClashOnBoot)
                    context.startClashService()
        }
    }
}
