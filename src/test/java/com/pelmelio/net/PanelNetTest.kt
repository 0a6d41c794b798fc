/*
 * Drives the app's presenters over real HTTP against a local PanelServer and checks which view
 * callbacks fire. Before each test the server starts and its control URL goes into a system
 * property, and after each test both are undone. A Recorder serves as the view and logs each
 * callback by name, and await pumps the main looper until a named call appears.
 */
package com.pelmelio.net

import android.os.Looper
import com.pelmelio.app.MyApp
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.BootContract
import com.pelmelio.mvp.contract.LoginContract
import com.pelmelio.mvp.contract.NoticeContract
import com.pelmelio.mvp.presenter.BootPresenter
import com.pelmelio.mvp.presenter.LoginPresenter
import com.pelmelio.mvp.presenter.NoticePresenter
import com.pelmelio.mvp.request.LoginRequest
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.utils.base64DecodeToString
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.panel.PanelServer

/** The net layer against the panel stand-in, through the app's presenters and BasePresenter's error handling. */
@RunWith(RobolectricTestRunner::class)
class PanelNetTest {

    /** Records what the presenters hand to their view. */
    class Recorder : LoginContract.View, BootContract.View, NoticeContract.View {
        /**
         * Ordered log of callbacks. Loading and paging callbacks are not recorded, so they cannot
         * be awaited.
         */
        val calls = mutableListOf<Pair<String, Any?>>()
        /**
         * Returns the latest entry with that name through an unchecked cast. It gives null both
         * when the name never occurred and when it was recorded with null.
         */
        fun <T> get(name: String): T? = calls.lastOrNull { it.first == name }?.second as T?

        override fun showLoading(msg: String?) {}
        override fun dismissLoading() {}
        override fun onLoadMoreComplete() {}
        override fun onLoadMoreFail() {}
        override fun onLoadMoreEnd() {}
        override fun refreshFinish() {}
        override fun showError(msg: String) { calls += "showError" to msg }
        override fun toLogin(msg: String?) { calls += "toLogin" to msg }
        override fun onLogin(bean: LoginBean, email: String) { calls += "onLogin" to bean }
        override fun onLoginError(e: ApiException.RespException) { calls += "onLoginError" to e }
        override fun onConfig(bean: ConfigBean) { calls += "onConfig" to bean }
        override fun onControl(bean: ControlBean?) { calls += "onControl" to bean }
        override fun onControlError(e: ApiException.RespException) { calls += "onControlError" to e }
        override fun onApi(url: String?) { calls += "onApi" to url }
        override fun onApiError(e: ApiException.RespException) { calls += "onApiError" to e }
        /**
         * Not recorded, so awaiting onCheckLogin or its error would always time out.
         */
        override fun onCheckLogin(isLogin: Boolean) {}
        override fun onCheckLoginError(e: ApiException.RespException) {}
        override fun onNotice(list: List<NoticeBean>) { calls += "onNotice" to list }
        override fun onNoticeError(e: ApiException.RespException) { calls += "onNoticeError" to e }
    }

    /**
     * JUnit creates a fresh test instance for each test, so the log starts empty every time.
     */
    private val view = Recorder()

    @Before
    fun start() {
        PanelServer.start(0)
        System.setProperty("control.url", PanelServer.controlUrl())
    }

    @After
    fun stop() {
        PanelServer.stop()
        System.clearProperty("control.url")
    }

    private fun await(name: String) {
        // Polls every 10 ms for up to 30000 ms. Each pass runs the main looper's queued tasks so
        // that callbacks posted there are delivered, and on timeout the failure message lists
        // every call seen.
        val end = System.currentTimeMillis() + 30_000
        while (view.calls.none { it.first == name } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no $name in ${view.calls}", view.calls.any { it.first == name })
    }

    @Test
    fun bootFetchesAddressAndControlThenLoginIssuesAuth() {
        val boot = BootPresenter(view)
        boot.api()
        await("onApi")
        // The onApi value is base64 text, and once decoded and trimmed it must equal the server's
        // base URL.
        val address = view.get<String>("onApi")!!.base64DecodeToString().trim()
        assertEquals(PanelServer.baseUrl(), address)
        ConfigHelper.instance.saveBaseUrl(address)            // as BootActivity.onApi does
        boot.control()
        await("onControl")
        assertEquals("", view.get<ControlBean>("onControl")!!.license)   // the stand-in serves no licence

        LoginPresenter(view).login(LoginRequest().apply { email = "demo@example.com"; password = "demo123456" })
        await("onLogin")
        val bean = view.get<LoginBean>("onLogin")!!
        // The server maps the returned auth_data back to the logged-in email, which shows that
        // login handed out a usable token.
        assertEquals("demo@example.com", PanelServer.panel().authed(bean.auth_data).email)
    }

    @Test
    fun badAuthGoesToLoginAndNoConnectionReachesTheErrorCallback() {
        ConfigHelper.instance.saveBaseUrl(PanelServer.baseUrl())
        UserHelper.instance.saveAuth("expired")
        NoticePresenter(view).notice()
        await("toLogin")
        // A rejected auth must lead only to toLogin; neither the success nor the error callback
        // may fire as well.
        assertTrue(view.calls.none { it.first == "onNotice" || it.first == "onNoticeError" })

        // The socket is closed right after its port is read, so nothing is listening there and the
        // connection attempt fails.
        val closed = ServerSocket(0).use { it.localPort }
        ConfigHelper.instance.saveBaseUrl("http://127.0.0.1:$closed")
        val login = LoginPresenter(view).apply { mContext = MyApp.context }
        login.login(LoginRequest().apply { email = "demo@example.com"; password = "demo123456" })
        await("onLoginError")
        // Compares against the app's fixed connection-failure message, so any change to that text
        // breaks this assertion.
        assertEquals("网络连接失败，请检查网络", view.get<ApiException.RespException>("onLoginError")!!.message)
    }
}
