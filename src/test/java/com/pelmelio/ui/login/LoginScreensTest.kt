/*
 * Drives LoginActivity, RegisterActivity and ForgetActivity against a PanelServer. Setup saves the
 * server's base URL and control data and clears any stored login. Helpers type into fields, tick
 * the agreement box and tap buttons, then await waits for the panel's answer to reach the screen.
 * awaitMain catches the MainActivity intent and confirmTips confirms the tips dialog. Results are
 * checked on both sides: the saved auth is resolved back to a panel user through the server's own
 * records.
 */
package com.pelmelio.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.gson.JsonParser
import com.pelmelio.R
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.ui.MainActivity
import com.pelmelio.utils.GsonUtils
import java.net.URL
import com.pelmelio.ui.home.PanelSession.await
import com.pelmelio.ui.mine.SignedIn.toast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.panel.PanelServer

/** The login, register and forget screens against the panel stand-in, started behind the licence check. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    @Before
    fun start() {
        PanelServer.start(0)
        // what BootActivity saves before it opens the login screen: the panel's address and the control data
        ConfigHelper.instance.saveBaseUrl(PanelServer.baseUrl())
        // The control JSON is fetched directly, and only its data field is parsed into ControlBean
        // with the app's own Gson.
        val json = URL(PanelServer.baseUrl() + "/api/v1/guest/app/control").readText()
        val data = JsonParser.parseString(json).asJsonObject["data"]
        ConfigHelper.instance.saveControlData(GsonUtils.instance.gson.fromJson(data, ControlBean::class.java))
        // Clears any login left by an earlier test, so each test starts signed out and the
        // empty-auth checks hold.
        UserHelper.instance.logout()
    }

    @After
    fun stop() = PanelServer.stop()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Waiting for the panel-provided label means the screen has loaded its config before any
        // field is filled.
        await("config") { login.findViewById<TextView>(R.id.tv_ad).text == "本机面板替身" }
        return login
    }

    private fun logIn(login: LoginActivity, email: String, pwd: String) {
        login.type(R.id.et_email, email)
        login.type(R.id.et_pwd, pwd)
        // Setting isChecked rather than clicking leaves the box ticked whatever its earlier state.
        login.findViewById<AppCompatCheckBox>(R.id.cb_agreement).isChecked = true
        login.click(R.id.sl_login)
    }

    private fun awaitMain(from: Activity): Intent {
        var started: Intent? = null
        await("main screen") {
            // nextStartedActivity consumes each intent, so the first one seen is kept in started
            // rather than lost on the next poll.
            started = started ?: shadowOf(from).nextStartedActivity
            started?.component?.className == MainActivity::class.java.name
        }
        return started!!
    }

    private fun confirmTips(expected: String) {
        // Matching the content while waiting makes sure the confirmed dialog is the expected one
        // and not an earlier one with other text.
        await("tips dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text == expected }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
    }

    @Test
    fun logInSavesAuthTokenAndEmailAndOpensMain() {
        val login = openLogin()
        logIn(login, "demo@example.com", "demo123456")
        awaitMain(login)
        // authed maps the saved auth back to a panel user, tying the stored auth and token to that
        // account.
        val user = PanelServer.panel().authed(UserHelper.instance.auth)
        assertEquals("demo@example.com", user.email)
        assertEquals(user.token, UserHelper.instance.token)
        assertEquals("demo@example.com", ConfigHelper.instance.lastLoggedEmail)
        assertTrue(login.isFinishing)
    }

    @Test
    fun registerWithEmailCodeAndInviteCodeOpensMain() {
        val login = openLogin()
        login.click(R.id.tv_register)
        // The register screen is started for result. The same request intent builds it and later
        // carries its result back.
        val toRegister = shadowOf(login).nextStartedActivityForResult
        val register = Robolectric.buildActivity(RegisterActivity::class.java, toRegister.intent).setup().get()
        // the panel's config: e-mail code asked, invite code optional, no e-mail whitelist
        await("config") { register.findViewById<TextView>(R.id.tv_invite).text == "邀请码（没有可不填）" }
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.sl_code).visibility)
        assertEquals(View.GONE, register.findViewById<View>(R.id.tv_email_suffix).visibility)

        register.type(R.id.et_email, "new@example.com")
        register.click(R.id.tv_send)
        // The panel records the code it issued for the address, and the test reads it back from
        // there.
        await("code") { PanelServer.panel().emailCode("new@example.com") != null }
        register.type(R.id.et_code, PanelServer.panel().emailCode("new@example.com"))
        register.type(R.id.et_pwd, "new123456")
        register.type(R.id.et_invite, "DEMO2024")
        register.findViewById<AppCompatCheckBox>(R.id.cb_agreement).isChecked = true
        register.click(R.id.sl_register)
        confirmTips("恭喜！注册成功")   // "立即登录"

        val result = shadowOf(register)
        assertTrue(register.isFinishing)
        // The register result is delivered to the login screen by hand, which then has to reach
        // MainActivity.
        shadowOf(login).receiveResult(toRegister.intent, result.resultCode, result.resultIntent)
        awaitMain(login)
        val user = PanelServer.panel().authed(UserHelper.instance.auth)
        assertEquals("new@example.com", user.email)
        // The invite code's owner must be recorded as the new user's invite_user_id.
        assertEquals(PanelServer.panel().inviteCodes.first { it.code == "DEMO2024" }.user_id, user.invite_user_id)
    }

    @Test
    fun registerFollowsThePanelsInviteAndWhitelistRules() {
        // A forced invite drops the optional note from the invite label. The two-suffix whitelist
        // shows its first suffix by default.
        PanelServer.panel().is_invite_force = 1
        PanelServer.panel().email_whitelist_suffix = listOf("example.com", "example.org")
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        await("config") { register.findViewById<TextView>(R.id.tv_invite).text == "邀请码" }
        assertEquals("@example.com", register.findViewById<TextView>(R.id.tv_email_suffix).text.toString())

        register.type(R.id.et_email, "ruled")          // the domain comes from the whitelist picker
        register.click(R.id.tv_send)
        await("code") { PanelServer.panel().emailCode("ruled@example.com") != null }
        register.type(R.id.et_code, PanelServer.panel().emailCode("ruled@example.com"))
        register.type(R.id.et_pwd, "ruled123456")
        register.findViewById<AppCompatCheckBox>(R.id.cb_agreement).isChecked = true
        register.click(R.id.sl_register)
        // Registering with the invite field empty sets an error on that field, and the retry with
        // a code then succeeds.
        assertEquals("请输入邀请码", register.findViewById<EditText>(R.id.et_invite).error.toString())

        register.type(R.id.et_invite, "DEMO2024")
        register.click(R.id.sl_register)
        confirmTips("恭喜！注册成功")
        assertTrue(PanelServer.panel().users.any { it.email == "ruled@example.com" })
    }

    @Test
    fun registerWithAnEmptyWhitelistAsksForTheWholeAddress() {
        // An empty whitelist hides the suffix picker, so the whole address is typed.
        PanelServer.panel().email_whitelist_suffix = emptyList()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        await("config") { register.findViewById<TextView>(R.id.tv_invite).text == "邀请码（没有可不填）" }
        assertEquals(View.GONE, register.findViewById<View>(R.id.tv_email_suffix).visibility)
    }

    @Test
    fun resetPasswordThenLogInWithTheNewOne() {
        val login = openLogin()
        login.click(R.id.tv_forget)
        // Forget is started plainly, not for result. After the reset it finishes, and the same
        // login screen is reused with the new password.
        val forget = Robolectric.buildActivity(ForgetActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        forget.type(R.id.et_email, "demo@example.com")
        forget.click(R.id.tv_send)
        await("code") { PanelServer.panel().emailCode("demo@example.com") != null }
        forget.type(R.id.et_code, PanelServer.panel().emailCode("demo@example.com"))
        forget.type(R.id.et_pwd, "changed123")
        forget.click(R.id.sl_commit)
        confirmTips("密码重置成功！")   // "去登陆"
        assertTrue(forget.isFinishing)

        logIn(login, "demo@example.com", "changed123")
        awaitMain(login)
        assertEquals("demo@example.com", PanelServer.panel().authed(UserHelper.instance.auth).email)
    }

    @Test
    fun emptyEmailIsRefusedBeforeAnyRequest() {
        val login = openLogin()
        login.type(R.id.et_email, "")   // the last e-mail is prefilled
        login.type(R.id.et_pwd, "demo123456")
        login.click(R.id.sl_login)
        assertEquals("请输入邮箱", login.findViewById<EditText>(R.id.et_email).error?.toString())
        // Idling after the refusal lets any queued work run. Even so, no activity is started and
        // the auth stays empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", UserHelper.instance.auth)
    }

    @Test
    fun wrongPasswordShowsThePanelsMessage() {
        val login = openLogin()
        logIn(login, "demo@example.com", "wrong-password")
        // The panel's error message reaches the user as a toast, and nothing is saved or opened.
        await("error toast") { toast() == "邮箱或密码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", UserHelper.instance.auth)
    }
}
