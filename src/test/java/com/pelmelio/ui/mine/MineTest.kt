/*
 * Drives the mine tab of MainActivity and the screens its rows open under Robolectric, against the
 * panel that PanelServer serves. Before each test, signedIn() starts the panel and stores the
 * panel address, the control data and the demo account's auth and token the way the app would.
 * mineTab() then builds MainActivity and waits until the tab shows the email and the balance. Rows
 * are tapped through open(), which takes the intent Robolectric recorded, checks which class it
 * targets and builds that activity from it. Robolectric does not launch started activities itself,
 * so open() has to do this. Assertions compare screen text, or the panel's own records, with what
 * the screens did.
 */
package com.pelmelio.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmelio.R
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.ui.MainActivity
import com.pelmelio.ui.login.LoginActivity
import im.crisp.client.ChatActivity
import com.pelmelio.ui.home.PanelSession.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.panel.PanelServer

/** The mine tab and the screens it opens, against the panel stand-in, behind the licence check. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * A getter, so each read searches the users of whatever PanelServer.panel() returns at that
     * moment. first() throws NoSuchElementException once the demo user is gone, so after the
     * refusal test removes it, reading demo would throw.
     */
    private val demo get() = PanelServer.panel().users.first { it.email == "demo@example.com" }

    @Before
    fun signedIn() {
        // The address is read back below with baseUrl(), so nothing depends on the port number
        // passed here.
        PanelServer.start(0)
        // as BootActivity saves the panel address and the control data, and LoginActivity the login
        ConfigHelper.instance.saveBaseUrl(PanelServer.baseUrl())
        // The refusal test's counterpart: the chat test later finds this crispId as "Website:
        // mine-test-site". A control bean without it hides the chat row, as the test without a
        // plan shows.
        ConfigHelper.instance.saveControlData(ControlBean(crispId = "mine-test-site"))
        // login returns a map. The casts below throw ClassCastException if auth_data or token is
        // missing or is not a String.
        val login = PanelServer.panel().login("demo@example.com", "demo123456")
        // Saved before any activity is built, so MainActivity starts already signed in.
        UserHelper.instance.saveAuth(login["auth_data"] as String)
        UserHelper.instance.saveToken(login["token"] as String)
    }

    @After
    fun stop() = PanelServer.stop()

    /** MainActivity as the app starts it after login, on its mine tab once the panel has answered. */
    private fun mineTab(): Pair<MainActivity, View> {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // bottom navigation can be used.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting the selected item runs the navigation's selection handling, which is what brings
        // up the mine fragment.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.item_mine
        val tab = main.mMineFragment
        // The tab fills in only after the panel answers, so the test polls until the balance and
        // the email both have text. The view is null until the fragment is attached, and == true
        // turns that null into false.
        await("mine tab filled") {
            tab.view?.let { it.text(R.id.tv_purse).isNotEmpty() && it.text(R.id.tv_email).isNotEmpty() } == true
        }
        // requireView() would throw without a view, but the wait above has already seen one.
        return main to tab.requireView()
    }

    /** Taps a row of the tab and launches the screen it asked for, as Android would. */
    private inline fun <reified A : Activity> open(main: MainActivity, tab: View, row: Int): A {
        // Robolectric records the startActivity call instead of launching anything.
        tab.findViewById<View>(row).performClick()
        // nextStartedActivity removes the intent it returns. If the row started nothing, it is
        // null and the assignment to a non-null Intent throws.
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(A::class.java.name, intent.component?.className)
        // Built from the recorded intent, so the new screen sees the extras the tab put into it.
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabShowsUserPlanTrafficAndBalance() {
        val (main, tab) = mineTab()
        assertEquals("demo@example.com", tab.text(R.id.tv_email))
        // Plan name, traffic and balance come from the demo account's data on the panel: 19.5GB
        // used of 100GB, and a balance of 10.00.
        assertEquals("基础套餐", tab.text(R.id.tv_plan_name))
        assertEquals("已用 19.5GB / 总计 100GB", tab.text(R.id.tv_flow))
        assertEquals("余额 ¥ 10.00", tab.text(R.id.tv_purse))
        val wallet = open<WalletActivity>(main, tab, R.id.ll_purse).window.decorView
        // The wallet shows the amount and the currency in separate views, joined here with one
        // space for a single comparison.
        assertEquals("10.00 CNY", wallet.text(R.id.tv_balance) + " " + wallet.text(R.id.tv_unit))
    }

    @Test
    fun accountWithoutPlanGetsTheBuyCardAndNoChatRowWithoutChatId() {
        // Must come before mineTab(), because a control bean without crispId is what hides the
        // chat row.
        ConfigHelper.instance.saveControlData(ControlBean())
        // Only the auth is replaced with the friend's. The demo token saved in signedIn() stays.
        UserHelper.instance.saveAuth(PanelServer.panel().login("friend@example.com", "friend123456")["auth_data"] as String)
        val (_, tab) = mineTab()
        assertEquals("friend@example.com", tab.text(R.id.tv_email))
        // The friend account has no plan, so the buy card is shown and the plan card hidden.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.sl_plan_none).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.sl_plan).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ll_kefu).visibility)
    }

    @Test
    fun chatOpensWithTheSessionDataTheTabSet() {
        val (main, tab) = mineTab()
        val chat = open<ChatActivity>(main, tab, R.id.ll_kefu)
        // Takes the first child of the content frame, then that child's first child, which must be
        // a TextView or the casts throw. The session data the tab set is read from its text.
        val shown = (chat.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .let { (it.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView }.text.toString()
        // The whole text is the failure message, so a missing field shows what was there instead.
        assertTrue(shown, shown.contains("Website: mine-test-site"))
        assertTrue(shown, shown.contains("Email: demo@example.com"))
        assertTrue(shown, shown.contains("Plan: 基础套餐"))
        assertTrue(shown, shown.contains("UsedTraffic: 19.5GB"))
        assertTrue(shown, shown.contains("Balance: 10.00"))
    }

    @Test
    fun settingSwitchIsSavedOnThePanelAndRevertedWhenRefused() {
        val (main, tab) = mineTab()
        val setting = open<SettingActivity>(main, tab, R.id.ll_setting)
        val traffic = setting.findViewById<SwitchCompat>(R.id.switch_traffic)
        val expire = setting.findViewById<SwitchCompat>(R.id.switch_expired)
        // Both reminders start on for the demo user.
        assertTrue(traffic.isChecked && expire.isChecked)
        traffic.performClick()
        // Turning the traffic switch off must reach the panel's user record as remind_traffic 0.
        await("remind_traffic saved") { demo.remind_traffic == 0 }

        PanelServer.panel().users.remove(demo)          // the session outlives its account: the panel refuses
        expire.performClick()
        // The switch flips at the click itself, before the panel answers.
        assertEquals(false, expire.isChecked)
        // After the panel refuses, the screen puts the switch back on.
        await("switch reverted") { expire.isChecked }
    }

    @Test
    fun versionCheckInSettingsSaysUpToDate() {
        val (main, tab) = mineTab()
        val setting = open<SettingActivity>(main, tab, R.id.ll_setting)
        setting.findViewById<View>(R.id.ll_version).performClick()
        // The result arrives as a toast, so the test polls SignedIn.toast(), which reads the
        // latest toast's message text.
        await("up to date") { SignedIn.toast() == "已是最新版本" }
    }

    @Test
    fun changedPasswordWorksAtLogin() {
        val (main, tab) = mineTab()
        val setting = open<SettingActivity>(main, tab, R.id.ll_setting)
        setting.findViewById<View>(R.id.tv_change_pwd).performClick()
        // The cast fails if the tap opened any other dialog.
        val dialog = ShadowDialog.getLatestDialog() as ChangePwdDialog
        dialog.findViewById<EditText>(R.id.et_pwd_old).setText("demo123456")
        dialog.findViewById<EditText>(R.id.et_pwd_new).setText("changed-pass-1")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // Waiting for the dialog to close lets the change request finish before the sign-out. The
        // login below is what proves the panel took the new password.
        await("dialog closed after the change") { !dialog.isShowing }

        // logout() clears the stored auth, so the wait below can tell a fresh login from the old
        // session.
        UserHelper.instance.logout()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_email).setText("demo@example.com")
        login.findViewById<EditText>(R.id.et_pwd).setText("changed-pass-1")
        // The agreement box is ticked, as a user would tick it, before the sign-in tap.
        login.findViewById<android.widget.CompoundButton>(R.id.cb_agreement).isChecked = true
        login.findViewById<View>(R.id.sl_login).performClick()
        // A non-empty auth means LoginActivity has stored the login answer.
        await("signed in with the new password") { UserHelper.instance.auth.isNotEmpty() }
        // authed() maps the stored auth back to the panel's account, which must be the demo user.
        assertEquals("demo@example.com", PanelServer.panel().authed(UserHelper.instance.auth).email)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun trafficLogIsListed() {
        val (main, tab) = mineTab()
        val log = open<TrafficLogActivity>(main, tab, R.id.ll_flow)
        val list = log.findViewById<RecyclerView>(R.id.recycler_view)
        val days = PanelServer.panel().trafficLogs(demo).size      // this month's days, today's last
        // One row per day of the panel's log for the demo user.
        await("the month's days listed") { (list.adapter as TrafficLogAdapter).data.size == days }
        // measure(0, 0) passes unspecified sizes. The layout into a 1080 by 1920 box is what
        // creates view holders; without it, findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The last position is today. The !! throws if that row was not laid out.
        val today = list.findViewHolderForAdapterPosition(days - 1)!!.itemView
        assertEquals("320MB", today.text(R.id.tv_total))
    }

    @Test
    fun logoutClearsTheAuthAndShowsLogin() {
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.sl_logout).performClick()
        // The confirm dialog's positive button performs the logout.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // Logout leaves the stored auth as an empty string, not null.
        assertEquals("", UserHelper.instance.auth)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
