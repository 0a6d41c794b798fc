/*
 * Checks the welcome pages' last step and the boot screen's login choice under Robolectric. The
 * welcome tests look up the WelcomeFragment whose index argument is 2, tap its done button, and
 * read the intent recorded on the activity. The boot test points control.url at a PanelServer and
 * calls the presenter's checkLogin directly, once for each stored auth value.
 */
package com.pelmelio.ui

import android.os.Looper
import android.view.View
import com.pelmelio.R
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.panel.PanelServer

@RunWith(RobolectricTestRunner::class)
class WelcomeAndLoginCheckTest {

    @Test
    fun welcomePagesEndInLoginAndMarkFirstStartDone() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Idling the main looper lets the pager attach its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val last = activity.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>()
            .first { it.requireArguments().getInt("index") == 2 }
        last.requireView().findViewById<View>(R.id.sl_done).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(ConfigHelper.instance.firstStart)
    }

    @Test
    fun welcomePagesRestoredFromSavedStateStillEndInLogin() {
        // recreate() rebuilds the activity from saved state, so the fragment found here is the
        // restored one. Its done button must still lead to LoginActivity.
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val last = activity.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>()
            .first { it.requireArguments().getInt("index") == 2 }
        last.requireView().findViewById<View>(R.id.sl_done).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun loginCheckChoosesLoginOrMainFromTheStoredAuth() {
        PanelServer.start(0)  // boot's own requests go to the stand-in, never out
        System.setProperty("control.url", PanelServer.controlUrl())
        val boot = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        // An empty stored auth sends checkLogin to LoginActivity, while a non-empty one such as
        // Bearer stored sends it to MainActivity. Each started intent is consumed by
        // nextStartedActivity before the next call.
        UserHelper.instance.saveAuth("")
        boot.mPresenter!!.checkLogin()
        assertEquals(LoginActivity::class.java.name, shadowOf(boot).nextStartedActivity.component?.className)
        UserHelper.instance.saveAuth("Bearer stored")
        boot.mPresenter!!.checkLogin()
        assertEquals(MainActivity::class.java.name, shadowOf(boot).nextStartedActivity.component?.className)
        // The property is cleared so later tests in the same JVM do not read this server's URL
        // after it has stopped.
        PanelServer.stop()
        System.clearProperty("control.url")
    }
}
