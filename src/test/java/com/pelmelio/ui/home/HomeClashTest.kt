package com.pelmelio.ui.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelmelio.R
import com.pelmelio.remote.Remote
import com.pelmelio.ui.MainActivity
import com.pelmelio.ui.home.PanelSession.await
import com.pelmelio.utils.withProfile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import standin.panel.PanelServer

/** Home: the subscription imported from the panel stand-in, VPN start and stop, node, delays, mode. */
@RunWith(RobolectricTestRunner::class)
class HomeClashTest {

    private lateinit var main: ActivityController<MainActivity>
    private val home get() = main.get().mHomeFragment.requireView()
    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    @Before
    fun start() {
        PanelServer.start(0)
    }

    @After
    fun stop() {
        PanelServer.stop()
    }

    private fun openMain() {
        PanelSession.signIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        await("the subscription imported") { runBlocking { withProfile { queryActive() } }?.imported == true }
    }

    /** Taps connect; the first time Android asks for VPN consent, which the user gives. */
    private fun connect() {
        home.findViewById<View>(R.id.sl_connect).performClick()
        await("the VPN consent asked") { shadowOf(main.get()).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(main.get()).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main.get()).receiveResult(consent.intent, Activity.RESULT_OK, null)
        await("connected") { text(R.id.tv_state) == "已连接" }
    }

    @Test
    fun subscriptionImportedAndVpnStartedAndStoppedWithHomeFollowing() {
        openMain()
        val active = runBlocking { withProfile { queryActive() } }!!
        assertEquals(PanelServer.baseUrl() + "/api/v1/client/subscribe?token=" +
                PanelServer.panel().users.first { it.email == "demo@example.com" }.token + "&flag=meta", active.source)
        assertEquals("未连接", text(R.id.tv_state))

        connect()
        assertEquals(true, Remote.broadcasts.clashRunning)
        await("the current node shown") { text(R.id.tv_node_name) == "自动选择(香港 01)" }

        home.findViewById<View>(R.id.sl_connect).performClick()
        await("disconnected") { text(R.id.tv_state) == "未连接" }
        assertEquals(false, Remote.broadcasts.clashRunning)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.ll_node).visibility)
    }
}
