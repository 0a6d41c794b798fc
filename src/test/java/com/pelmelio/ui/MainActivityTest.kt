/*
 * Drives MainActivity and NoticeActivity under Robolectric against a PanelServer. Before any
 * activity is built, PanelSession.signIn stores the server's base URL, its control data and a
 * login. Each test then uses PanelSession.await to idle the main looper until the app's
 * asynchronous work reaches the views. Results are compared with the panel's own data, so both
 * sides of each exchange are checked.
 */
package com.pelmelio.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmelio.R
import com.pelmelio.ui.home.NoticeActivity
import com.pelmelio.ui.home.NoticeDetailActivity
import com.pelmelio.ui.home.PanelSession
import com.pelmelio.ui.home.PanelSession.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import standin.panel.PanelServer

/** The main screen's three tabs, and the notice list (behind the licence check, signed in to the panel stand-in). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun start() {
        // Port 0 lets the server take a free port. signIn reads the resulting base URL, so it must
        // run after start.
        PanelServer.start(0)
        PanelSession.signIn()
    }

    @After
    fun stop() {
        // Stops the server started in start, so no two tests share one.
        PanelServer.stop()
    }

    @Test
    fun threeTabsSwitch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // A fragment counts as shown only when it is added and not hidden. A list equal to a
        // single fragment therefore means the switch hid the other two.
        fun shown() = listOf(main.mHomeFragment, main.mShopFragment, main.mMineFragment).filter { it.isAdded && !it.isHidden }
        await("home") { shown() == listOf(main.mHomeFragment) }
        // Setting selectedItemId goes through the same selection handling as a tap. The await
        // after each step gives the fragment transaction time to run on the main looper.
        nav.selectedItemId = R.id.item_shop
        await("shop") { shown() == listOf(main.mShopFragment) }
        nav.selectedItemId = R.id.item_mine
        await("mine") { shown() == listOf(main.mMineFragment) }
        nav.selectedItemId = R.id.item_home
        await("home again") { shown() == listOf(main.mHomeFragment) }
        assertEquals(R.id.item_home, nav.selectedItemId)
    }

    /**
     * NATIVE graphics mode makes drawing produce real pixels. Sampling the centre of the map view
     * then shows whether anything opaque was drawn there, since alpha 0 would mean nothing was.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeDrawsTheServiceMap() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await("home") { main.mHomeFragment.isResumed }
        val map = main.mHomeFragment.requireView().findViewById<View>(R.id.psv)
        val bitmap = Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)
        map.draw(Canvas(bitmap))
        assertNotEquals(0, Color.alpha(bitmap.getPixel(map.width / 2, map.height / 2)))
    }

    @Test
    fun noticesListedAndOneOpened() {
        val notices = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // The list fills asynchronously from the panel, so the test waits for data before
        // comparing the titles, in order, with the panel's notices.
        await("the notices") { notices.rvAdapter.data.isNotEmpty() }
        val panel = PanelServer.panel().notices()
        assertEquals(panel.map { it.title }, notices.rvAdapter.data.map { it.title })

        // The first row's title must equal the panel's first notice. Tapping its item view records
        // the intent for the detail screen.
        val row = notices.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(panel[0].title, row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.findViewById<View>(R.id.sl_item).performClick()
        // Robolectric does not start the next activity by itself. The intent recorded by the click
        // is handed to buildActivity to open the detail screen with its extras.
        val detail = Robolectric.buildActivity(NoticeDetailActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        assertEquals(panel[0].title, detail.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(panel[0].content, detail.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun newerVersionOnThePanelIsOfferedAsAnUpdate() {
        // The panel's version is raised before MainActivity is built, so the version check made at
        // startup sees the newer value.
        PanelServer.panel().android_version = "1.3.0"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The offer appears only after a network round trip. The test waits until the latest
        // AlertDialog is showing before it reads the title and the message that joins the current
        // and newest versions.
        await("the update offer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("发现新版本", offer.title.toString())
        assertEquals("当前版本：1.2.4\n最新版本：1.3.0", offer.message.toString())
    }
}
