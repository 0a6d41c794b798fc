// Stand-in for the Clash service (in the real library a VPN service in its own process, reached over binder).
// Here it runs in this process, one per Application: it loads the active profile into the core on start,
// and announces start, stop and (re)loads with the broadcasts the app registers for. No TUN device is made.
package com.github.kr328.clash.service

import android.app.Application
import android.content.Intent
import com.github.kr328.clash.common.Global
import com.github.kr328.clash.common.constants.Intents
import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.clash.service.remote.IProfileManager
import com.github.kr328.clash.service.util.sendBroadcastSelf

object ClashService {
    private var current: ServiceState? = null

    private val state: ServiceState
        @Synchronized get() {
            val application = Global.application
            return current?.takeIf { it.context === application }
                ?: ServiceState(application).also { current = it }
        }

    val clash: IClashManager
        get() = state.clash

    val profile: IProfileManager
        get() = state.profiles

    fun start() = state.start()

    fun stop() = state.stop()
}

internal class ServiceState(val context: Application) {
    val profiles = ProfileManager(context, this)
    val clash = ClashManager(this)

    private var running = false

    private fun broadcast(action: String) {
        context.sendBroadcastSelf(Intent(action))
    }

    /** Loads the active profile into the core; false (and the core emptied) when there is none to load. */
    private fun load(): Boolean {
        val active = try {
            profiles.activeConfig()
        } catch (e: Exception) {
            Log.w("Load profile: ${e.message}", e)
            null
        }
        if (active == null) {
            clash.unload()
            return false
        }
        clash.load(active.first, active.second)
        return true
    }

    @Synchronized
    fun start() {
        if (running) return
        if (!load()) {
            Log.w("No imported profile is active: not started")
            broadcast(Intents.ACTION_CLASH_STOPPED)
            return
        }
        running = true
        StatusProvider.shouldStartClashOnBoot = true
        broadcast(Intents.ACTION_CLASH_STARTED)
        broadcast(Intents.ACTION_PROFILE_LOADED)
    }

    @Synchronized
    fun stop() {
        if (!running) return
        running = false
        clash.unload()
        StatusProvider.shouldStartClashOnBoot = false
        broadcast(Intents.ACTION_CLASH_STOPPED)
    }

    /** After a profile or override change: reload while running, announcing it. */
    @Synchronized
    fun reload(changed: Boolean) {
        if (!running) return
        if (!load()) {
            stop()
            return
        }
        if (changed) broadcast(Intents.ACTION_PROFILE_CHANGED)
        broadcast(Intents.ACTION_PROFILE_LOADED)
    }
}
