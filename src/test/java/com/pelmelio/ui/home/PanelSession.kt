package com.pelmelio.ui.home

import android.os.Looper
import com.pelmelio.app.MyApp
import com.pelmelio.app.getAsRequestBody
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.request.LoginRequest
import com.pelmelio.net.ApiServicePoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.panel.PanelServer

/**
 * The state the app keeps once boot and login have passed: the panel's address and control data as BootActivity
 * saves them, and the account's auth and token as LoginActivity saves them, all fetched from the panel stand-in
 * through the app's own ApiService.
 */
object PanelSession {
    fun signIn(email: String = "demo@example.com", password: String = "demo123456") {
        ConfigHelper.instance.saveBaseUrl(PanelServer.baseUrl())
        val api = EntryPointAccessors.fromApplication(MyApp.context, ApiServicePoint::class.java).apiService()
        runBlocking {
            ConfigHelper.instance.saveControlData(api.control().data)
            val login = api.login(LoginRequest().apply { this.email = email; this.password = password }.getAsRequestBody()).data!!
            UserHelper.instance.saveAuth(login.auth_data)
            UserHelper.instance.saveToken(login.token)
        }
    }

    /** Runs the main looper until [done] holds (the app's IO work runs on its own threads meanwhile). */
    fun await(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
