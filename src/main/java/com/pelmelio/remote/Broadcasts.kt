/*
 * Tracks whether the Clash service is running by listening for its started and stopped broadcasts;
 * clashRunning starts false and changes only after register has been called and a broadcast
 * arrives.
 */
package com.pelmelio.remote

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.github.kr328.clash.common.constants.Intents
import com.github.kr328.clash.common.constants.Permissions

class Broadcasts(private val context: Application) {
    var clashRunning: Boolean = false
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intents.ACTION_CLASH_STARTED -> clashRunning = true
                Intents.ACTION_CLASH_STOPPED -> clashRunning = false
            }
        }
    }

    /**
     * Only senders holding RECEIVE_SELF_BROADCASTS reach the receiver, and the null handler means
     * delivery happens on the main thread.
     */
    fun register() {
        context.registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction(Intents.ACTION_CLASH_STARTED)
                addAction(Intents.ACTION_CLASH_STOPPED)
            },
            Permissions.RECEIVE_SELF_BROADCASTS,
            null
        )
    }
}
