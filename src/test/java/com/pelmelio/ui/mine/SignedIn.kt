package com.pelmelio.ui.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelmelio.ui.home.PanelSession
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.panel.PanelServer

/**
 * The panel stand-in on loopback, and what the app stores before these screens: the panel address and control data
 * (as BootActivity saves them) and the demo account's auth and token (as LoginActivity saves them).
 */
object SignedIn {
    fun start() {
        PanelServer.start(0)
        PanelSession.signIn()
    }

    fun stop() = PanelServer.stop()

    fun user() = PanelServer.panel().users.first { it.email == "demo@example.com" }

    /** Runs the main looper and its clock until [done] holds (the requests run on IO threads). */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))     // frames too: lists lay out
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    fun texts(root: View): List<String> = when (root) {
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        is TextView -> if (root.isShown) listOf(root.text.toString()) else emptyList()
        else -> emptyList()
    }

    fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
