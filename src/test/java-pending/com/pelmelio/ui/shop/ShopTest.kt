package com.pelmelio.ui.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.ui.MainActivity
import com.pelmelio.ui.mine.OrderListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The shop's jobs, behind the licence check: the panel's address, the control data and the login saved as the app
 * saves them, the panel stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private lateinit var panel: ShopPanel
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        panel = ShopPanel()
        ConfigHelper.instance.saveBaseUrl(panel.baseUrl)
        ConfigHelper.instance.saveControlData(ControlBean())
        val login = panel.register("shop@example.com", "shop-password")
        UserHelper.instance.saveAuth(login["auth_data"].asString)
        UserHelper.instance.saveToken(login["token"].asString)
    }

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        panel.stop()
    }

    @Test
    fun plansListedWithTheirCyclePrices() {
        val main = launch(MainActivity::class.java, null)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.item_shop
        waitFor("plan list") { (main.mShopFragment.rvAdapter.data).isNotEmpty() }
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val row = rows(main.mShopFragment.requireView().findViewById(R.id.recycler_view))
            .first { text(it, R.id.tv_name) == plan["name"].asString }
        assertEquals("¥ " + price(plan["month_price"].asInt), text(row, R.id.tv_balance))
        assertEquals("月付", text(row, R.id.tv_type))
    }

    @Test
    fun validCouponLowersTheTotalAndAnInvalidOneIsRefusedWithThePanelsMessage() {
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val act = launch(PlanConfigActivity::class.java, Intent().putExtra("id", plan["id"].asInt))
        val total = act.findViewById<TextView>(R.id.tv_total_balance)
        waitFor("plan") { total.text.isNotEmpty() }
        assertEquals("¥ ${price(plan["month_price"].asInt)} CNY", total.text.toString())

        act.findViewById<EditText>(R.id.et_coupon).setText(VALID_COUPON)
        act.findViewById<View>(R.id.sl_check_coupon).performClick()
        waitFor("coupon") { act.findViewById<View>(R.id.sl_total_coupon).visibility == View.VISIBLE }
        assertTrue(amount(total.text) < plan["month_price"].asInt / 100.0)

        act.findViewById<EditText>(R.id.et_coupon).setText("NO-SUCH-COUPON")
        act.findViewById<View>(R.id.sl_check_coupon).performClick()
        val refusal = panel.checkCoupon("NO-SUCH-COUPON", plan["id"].asInt)["message"].asString
        waitFor("refusal") { toast() == refusal }
    }

    @Test
    fun orderSavedAndShownPendingWithItsPaymentMethods() {
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val config = launch(PlanConfigActivity::class.java, Intent().putExtra("id", plan["id"].asInt))
        waitFor("plan") { config.findViewById<TextView>(R.id.tv_total_balance).text.isNotEmpty() }
        config.findViewById<View>(R.id.sl_buy).performClick()
        var next: Intent? = null
        waitFor("order detail") { next = shadowOf(config).nextStartedActivity; next != null }
        val tradeNo = next!!.getStringExtra("trade_no")!!
        assertEquals(0, panel.order(tradeNo)["status"].asInt)

        val detail = launch(OrderDetailActivity::class.java, next)
        waitFor("payment methods") { detail.rvAdapter.data.isNotEmpty() }
        assertEquals(tradeNo, detail.findViewById<TextView>(R.id.tv_trade_no).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.sl_cancel).visibility)
        assertTrue(rows(detail.findViewById(R.id.recycler_view)).all { text(it, R.id.tv_name).isNotEmpty() })
    }

    @Test
    fun checkoutAnswersWithThePaymentUrl() {
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val tradeNo = panel.saveOrder(plan["id"].asInt, "month_price")
        val detail = launch(OrderDetailActivity::class.java, Intent().putExtra("trade_no", tradeNo))
        waitFor("payment methods") { detail.rvAdapter.data.isNotEmpty() }
        detail.findViewById<View>(R.id.sl_buy).performClick()
        var pay: Intent? = null
        waitFor("payment page") { pay = shadowOf(detail).nextStartedActivity; pay != null }
        assertEquals(Intent.ACTION_VIEW, pay!!.action)
        assertTrue(pay!!.dataString!!.startsWith(panel.baseUrl.trimEnd('/')))
        assertEquals(0, panel.order(tradeNo)["status"].asInt)
    }

    @Test
    fun orderCancelled() {
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val tradeNo = panel.saveOrder(plan["id"].asInt, "month_price")
        val detail = launch(OrderDetailActivity::class.java, Intent().putExtra("trade_no", tradeNo))
        waitFor("order") { detail.findViewById<View>(R.id.sl_cancel).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.sl_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        waitFor("cancelled") { detail.findViewById<TextView>(R.id.tv_state).text == "已取消" }
        assertEquals(2, panel.order(tradeNo)["status"].asInt)
    }

    @Test
    fun orderListShowsTheSavedOrders() {
        val plan = panel.plans().first { !it["month_price"].isJsonNull }
        val first = panel.saveOrder(plan["id"].asInt, "month_price")
        panel.cancelOrder(first)
        panel.saveOrder(plan["id"].asInt, "month_price")
        val list = launch(OrderListActivity::class.java, null)
        waitFor("orders") { list.rvAdapter.data.size == 2 }
        val states = rows(list.findViewById(R.id.recycler_view)).map { text(it, R.id.tv_state) }
        assertEquals(listOf("待支付", "已取消"), states.sorted().reversed())
        assertTrue(rows(list.findViewById(R.id.recycler_view)).all { text(it, R.id.tv_name) == plan["name"].asString })
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T {
        val controller = Robolectric.buildActivity(
            type, (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), type)
        )
        controllers += controller
        return controller.setup().get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The list's rows after a layout pass. */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View?>(R.id.tv_name) != null }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun price(cents: Int) = String.format("%.2f", cents / 100.0)

    private fun amount(text: CharSequence) = Regex("[0-9]+\\.[0-9]+").find(text)!!.value.toDouble()

    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private companion object {
        const val VALID_COUPON = "SHOP10"
    }
}
