/*
 * Runs the home screen of MainActivity against a PanelServer. openMain signs in, replaces the
 * saved notice list, builds the activity and can wait until the profile imported from the panel's
 * subscription is marked imported. connect taps the connect button, grants VPN consent and waits
 * for the connected label. From there, tests open NodeActivity from home, pick a proxy mode
 * through the option picker, or press back. Checks read both the views and the Clash side, through
 * withProfile, withClash and Remote.broadcasts, while PanelSession.await idles the main looper.
 */
package com.pelmelio.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.kr328.clash.core.model.TunnelState
import com.pelmelio.R
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.remote.Remote
import com.pelmelio.ui.MainActivity
import com.pelmelio.ui.home.PanelSession.await
import com.pelmelio.ui.node.NodeActivity
import com.pelmelio.ui.node.NodeListFragment
import com.pelmelio.utils.withClash
import com.pelmelio.utils.withProfile
import com.pelmelio.view.TipsDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import picker.OptionPickerDialog
import standin.panel.PanelServer

/** Home: the subscription imported from the panel stand-in, VPN start and stop, node, delays, mode. */
@RunWith(RobolectricTestRunner::class)
class HomeClashTest {

    /**
     * Kept as a controller rather than the activity, so tests can pause and resume home around the
     * node list.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * A getter, so each access looks up the home fragment's view afresh.
     */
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

    /**
     * imported=false skips waiting for the subscription import. It suits tests that only need the
     * notice dialog or an expired subscription.
     */
    private fun openMain(imported: Boolean = true, notices: List<ControlBean.NoticeListBean> = emptyList()) {
        PanelSession.signIn()
        // The control data saved by signIn is copied with the test's notices, so home's notices
        // come only from the list passed in.
        ConfigHelper.instance.saveControlData(ConfigHelper.instance.controlData!!.copy(noticeList = notices))
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // withProfile suspends, so runBlocking bridges it. queryActive may return null, which the
        // ?. comparison counts as not yet imported.
        if (imported) await("the subscription imported") { runBlocking { withProfile { queryActive() } }?.imported == true }
    }

    /** Taps the current node on home: the node list opens (home pauses meanwhile) and is waited for. */
    private fun openNodes(): ActivityController<NodeActivity> {
        home.findViewById<View>(R.id.ll_node).performClick()
        // nextStartedActivity consumes the intent the click recorded. Home is paused before the
        // node activity is set up, matching the order in which activities change.
        val intent = shadowOf(main.get()).nextStartedActivity
        main.pause()
        val nodes = Robolectric.buildActivity(NodeActivity::class.java, intent).setup()
        // runCatching covers the time before the NodeListFragment exists, when first() throws, and
        // counts it as not ready.
        await("the node list") { runCatching { nodes.get().list().rvAdapter.data.isNotEmpty() }.getOrDefault(false) }
        return nodes
    }

    private fun NodeActivity.list() = supportFragmentManager.fragments.filterIsInstance<NodeListFragment>().first()

    /**
     * Flattens a view tree depth first, the root before its children, so dialog widgets can be
     * found by type.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun pickMode(label: String) {
        home.findViewById<View>(R.id.tv_mode).performClick()
        // The radio button is found by its label and the OK button by the platform's OK string,
        // repeating the two taps a user makes.
        val picker = ShadowDialog.getLatestDialog() as OptionPickerDialog
        val views = picker.window!!.decorView.all()
        views.filterIsInstance<RadioButton>().first { it.text == label }.performClick()
        views.filterIsInstance<Button>().first { it.text == picker.context.getString(android.R.string.ok) }.performClick()
    }

    /** Taps connect; the first time Android asks for VPN consent, which the user gives. */
    private fun connect() {
        home.findViewById<View>(R.id.sl_connect).performClick()
        // The consent activity is started for result. peek waits without consuming it, and the
        // next line then takes it.
        await("the VPN consent asked") { shadowOf(main.get()).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(main.get()).nextStartedActivityForResult
        // A null prepare result makes VpnService.prepare report consent as granted, so the app
        // sees it when RESULT_OK is delivered.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main.get()).receiveResult(consent.intent, Activity.RESULT_OK, null)
        await("connected") { text(R.id.tv_state) == "已连接" }
    }

    @Test
    fun subscriptionImportedAndVpnStartedAndStoppedWithHomeFollowing() {
        openMain(notices = listOf(ControlBean.NoticeListBean(true, "今晚维护", "22:00 起维护一小时", "稍后", "查看详情")))
        // single() asserts that exactly one HomeNoticeDialog is showing for the one notice passed
        // in.
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<HomeNoticeDialog>().single()
        assertEquals("今晚维护", notice.findViewById<TextView>(R.id.tv_title).takeIf { it.isShown }?.text.toString())
        val active = runBlocking { withProfile { queryActive() } }!!
        // The active profile's source is the panel's subscribe URL, built from the running
        // server's base URL plus the demo user's token and flag=meta.
        assertEquals(PanelServer.baseUrl() + "/api/v1/client/subscribe?token=" +
                PanelServer.panel().users.first { it.email == "demo@example.com" }.token + "&flag=meta", active.source)
        assertEquals("未连接", text(R.id.tv_state))
        await("the notice banner") { home.findViewById<View>(R.id.sl_banner).visibility == View.VISIBLE }

        connect()
        assertEquals(true, Remote.broadcasts.clashRunning)
        await("the current node shown") { text(R.id.tv_node_name) == "自动选择(香港 01)" }

        // A second tap while connected stops the VPN. Home then marks the node row INVISIBLE, so
        // the row keeps its space.
        home.findViewById<View>(R.id.sl_connect).performClick()
        await("disconnected") { text(R.id.tv_state) == "未连接" }
        assertEquals(false, Remote.broadcasts.clashRunning)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.ll_node).visibility)
    }

    @Test
    fun noticeWithoutButtonTextsGetsTheDefaultButton() {
        // With both button texts null, the dialog must still show a negative button with its
        // default label, and tapping it dismisses the dialog.
        openMain(imported = false, notices = listOf(ControlBean.NoticeListBean(true, "今晚维护", "22:00 起维护一小时", null, null)))
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<HomeNoticeDialog>().single()
        val button = notice.findViewById<TextView>(R.id.tv_negative)
        assertTrue(button.isShown)
        assertEquals("好的", button.text.toString())
        button.performClick()
        assertFalse(notice.isShowing)
    }

    @Test
    fun nodeListShowsTheGroupsAndANodeSelectedInTheSelectorBecomesCurrentOnHome() {
        openMain()
        connect()
        val nodes = openNodes()
        // With one Selector group the tab layout is hidden. The list holds that group's entries in
        // order, with the automatic group first and checked.
        assertEquals(View.GONE, nodes.get().findViewById<View>(R.id.tab_layout).visibility)  // one Selector group
        assertEquals(listOf("自动选择(香港 01)", "香港 01", "日本 01", "美国 01", "DIRECT"),
            nodes.get().list().rvAdapter.data.map { it.name })
        assertTrue(nodes.get().list().rvAdapter.data[0].checked)

        val rows = nodes.get().list().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Position 2 is the third name in the expected list. Tapping it must close NodeActivity
        // and become home's current node.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.sl_item).performClick()
        await("the node list closed") { nodes.get().isFinishing }
        nodes.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // the list's delayed scroll finds no view
        // Home resumes only after the node activity is destroyed and the looper has idled, and
        // only then shows the new selection.
        main.resume()
        await("the selected node on home") { text(R.id.tv_node_name) == "日本 01" }
    }

    @Test
    fun delayTestFillsTheDelays() {
        openMain()
        connect()
        val nodes = openNodes()
        // Before any delay test, every node holds 65535.
        assertTrue(nodes.get().list().rvAdapter.data.all { it.delay == 65535 })

        nodes.get().findViewById<View>(R.id.ib_right).performClick()
        // The test waits on one node dropping below 65535, then reads every delay from a single
        // snapshot.
        await("delays") { nodes.get().list().rvAdapter.data.first { it.name == "香港 01" }.delay < 65535 }
        val delays = nodes.get().list().rvAdapter.data.associate { it.name to it.delay }
        assertTrue(delays["日本 01"]!! in 0..32767)
        assertEquals(65535, delays["美国 01"])                                  // its server is down
        val row = nodes.get().list().requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .findViewHolderForAdapterPosition(1)!!.itemView
        // Row 1 is the second entry. Its text is the delay number followed by ms.
        assertEquals("${delays["香港 01"]}ms", row.findViewById<TextView>(R.id.rb).text.toString())
    }

    @Test
    fun modeChangedToGlobalAndBack() {
        openMain()
        connect()
        await("the mode shown") { text(R.id.tv_mode) == "智能模式" }

        // After picking a mode, both the label and the tunnel mode queried from Clash must change.
        // Home then shows the GLOBAL group's node.
        pickMode("全局模式")
        await("global mode") { text(R.id.tv_mode) == "全局模式" }
        assertEquals(TunnelState.Mode.Global, runBlocking { withClash { queryTunnelState() } }.mode)
        await("GLOBAL's node on home") { text(R.id.tv_node_name) == "节点选择(自动选择)" }

        pickMode("智能模式")
        await("rule mode") { text(R.id.tv_mode) == "智能模式" }
        assertEquals(TunnelState.Mode.Rule, runBlocking { withClash { queryTunnelState() } }.mode)
    }

    @Test
    fun expiredSubscriptionRefusesToStart() {
        // expired_at is in seconds, so now/1000 minus 86_400 puts expiry one day in the past. The
        // await multiplies by 1000 to compare it with milliseconds.
        PanelServer.panel().users.first { it.email == "demo@example.com" }.expired_at = System.currentTimeMillis() / 1000 - 86_400
        openMain(imported = false)
        await("the expired subscription checked") { com.pelmelio.helper.UserHelper.instance.sub?.expired_at?.let { it * 1000 < System.currentTimeMillis() } == true }

        home.findViewById<View>(R.id.sl_connect).performClick()
        await("the refusal") { ShadowDialog.getLatestDialog() is TipsDialog }
        assertEquals("当前订阅已过期，请前往商店购买",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())
        // No consent request and no running Clash show that the refusal came before any VPN start.
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
        assertFalse(Remote.broadcasts.clashRunning)
        assertEquals("未连接", text(R.id.tv_state))
    }

    @Test
    fun backPressWhileConnectedAsksAgainThenGoesToTheLauncher() {
        fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
        openMain()
        connect()
        // The first back press only shows the toast. The second starts a home-category intent,
        // while MainActivity stays unfinished and Clash keeps running.
        main.get().onBackPressed()
        assertEquals("再按一次返回桌面", toast())
        main.get().onBackPressed()
        assertTrue(shadowOf(main.get()).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(main.get().isFinishing)
        assertTrue(Remote.broadcasts.clashRunning)
    }
}
