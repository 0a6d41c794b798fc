/*
 * Covers buying from the shop: the plan list, and the cycle prices and coupon check on
 * PlanConfigActivity. It also covers orders made, checked out and cancelled on
 * OrderDetailActivity, the order list, and the renew and reset rows of the mine tab. Every
 * activity goes through launch(), which aims the intent at the class, sets the activity up and
 * keeps its controller, so stop() can tear each screen down before the panel stops. Results are
 * read from adapters or from rows laid out by rows() and checked against the panel's own plans,
 * payments and orders. Intents a screen starts are taken from Robolectric's record of started
 * activities.
 */
package com.pelmelio.ui.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmelio.liuliugo.R
import com.pelmelio.ui.MainActivity
import com.pelmelio.ui.mine.OrderListActivity
import com.pelmelio.ui.mine.SignedIn
import com.pelmelio.ui.mine.SignedIn.await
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
import standin.panel.PanelServer

/** The shop's jobs against the panel stand-in, signed in as the app stores it (behind the licence check). */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /**
     * Filled by launch(). stop() pauses, stops and destroys each entry in launch order.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private val panel get() = PanelServer.panel()
    private val plan get() = panel.plans.first { it.id == 1 }     // 基础套餐: month 15.00, quarter 40.00, year 150.00

    @Before
    fun signIn() = SignedIn.start()

    @After
    fun stop() {
        // Screens go down before SignedIn.stop(), so they are torn down while the panel still
        // runs.
        controllers.forEach { it.pause().stop().destroy() }
        SignedIn.stop()
    }

    @Test
    fun plansListedWithTheirCyclePrices() {
        val main = launch(MainActivity::class.java, null)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.item_shop
        // The list must hold exactly the panel's visible plans, so hidden ones are not offered.
        await("plan list") { main.mShopFragment.rvAdapter.data.size == panel.visiblePlans().size }
        val row = rows(main.mShopFragment.requireView().findViewById(R.id.recycler_view))
            .first { text(it, R.id.tv_name) == plan.name }
        // The row shows the month price: 1500 in the panel's data becomes ¥ 15.00, with its cycle
        // 月付.
        assertEquals("¥ 15.00", text(row, R.id.tv_balance))
        assertEquals("月付", text(row, R.id.tv_type))

        val config = launch(PlanConfigActivity::class.java, Intent().putExtra("id", plan.id))
        await("cycles") { config.rvAdapter.data.isNotEmpty() }
        // Prices are in hundredths and in the order month, quarter, year: 1500, 4000 and 15000
        // show as 15.00, 40.00 and 150.00.
        assertEquals(listOf("月付" to 1500, "季付" to 4000, "年付" to 15000), config.rvAdapter.data.map { it.cycle to it.price })
    }

    @Test
    fun validCouponLowersTheTotalAndAnInvalidOneIsRefusedWithThePanelsMessage() {
        val act = launch(PlanConfigActivity::class.java, Intent().putExtra("id", plan.id))
        val total = act.findViewById<TextView>(R.id.tv_total_balance)
        await("plan") { total.text.isNotEmpty() }
        // Without a coupon the total is the month price.
        assertEquals("¥ 15.00 CNY", total.text.toString())

        act.findViewById<EditText>(R.id.et_coupon).setText("SAVE5")
        act.findViewById<View>(R.id.sl_check_coupon).performClick()
        await("coupon") { act.findViewById<View>(R.id.sl_total_coupon).visibility == View.VISIBLE }
        // SAVE5 takes 5.00 off, so 15.00 becomes 10.00.
        assertEquals("¥ 10.00 CNY", total.text.toString())

        act.findViewById<EditText>(R.id.et_coupon).setText("NO-SUCH-COUPON")
        act.findViewById<View>(R.id.sl_check_coupon).performClick()
        // For a coupon the panel rejects, the panel's message is shown as a toast.
        await("refusal") { SignedIn.toast() == "优惠券无效" }
    }

    @Test
    fun orderSavedAndShownPendingWithItsPaymentMethods() {
        val config = launch(PlanConfigActivity::class.java, Intent().putExtra("id", plan.id))
        await("plan") { config.findViewById<TextView>(R.id.tv_total_balance).text.isNotEmpty() }
        config.findViewById<View>(R.id.sl_buy).performClick()
        // Written with ?. so the test passes whether or not the buy tap opens a dialog. When one
        // appears, its positive button places the order.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_positive)?.performClick()
        var next: Intent? = null
        // nextStartedActivity removes what it returns, so the first intent found is kept in next
        // rather than lost on the following poll.
        await("order detail") { next = next ?: shadowOf(config).nextStartedActivity; next != null }
        val tradeNo = next!!.getStringExtra("trade_no")!!
        // Status 0: the order is saved but still unpaid.
        assertEquals(0, panel.order(SignedIn.user(), tradeNo).status)

        val detail = launch(OrderDetailActivity::class.java, next)
        // One row per payment method the panel offers, in the panel's order, as checked below.
        await("payment methods") { detail.rvAdapter.data.size == panel.payments.size }
        assertEquals(tradeNo, detail.findViewById<TextView>(R.id.tv_trade_no).text.toString())
        // The cancel button is shown while the order is unpaid.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.sl_cancel).visibility)
        assertEquals(panel.payments.map { it.name }, detail.rvAdapter.data.map { it.name })
    }

    @Test
    fun checkoutAnswersWithThePaymentUrlAndTheOrderStaysUnpaid() {
        // The order is made on the panel directly, which returns its trade number, and the screen
        // is opened on it.
        val tradeNo = panel.saveOrder(SignedIn.user(), plan.id, "month_price", null)
        val detail = launch(OrderDetailActivity::class.java, Intent().putExtra("trade_no", tradeNo))
        await("payment methods") { detail.rvAdapter.data.isNotEmpty() }
        detail.findViewById<View>(R.id.sl_buy).performClick()
        var pay: Intent? = null
        // Kept on the first non-null poll, as with the order detail above.
        await("payment page") { pay = pay ?: shadowOf(detail).nextStartedActivity; pay != null }
        assertEquals(Intent.ACTION_VIEW, pay!!.action)
        // The payment page is the panel address plus /pay/ and the trade number, opened as a view
        // intent.
        assertEquals(PanelServer.baseUrl() + "/pay/" + tradeNo, pay!!.dataString)
        // Opening the payment page does not pay: the status is still 0.
        assertEquals(0, panel.order(SignedIn.user(), tradeNo).status)
    }

    @Test
    fun orderCancelled() {
        val tradeNo = panel.saveOrder(SignedIn.user(), plan.id, "month_price", null)
        val detail = launch(OrderDetailActivity::class.java, Intent().putExtra("trade_no", tradeNo))
        await("order") { detail.findViewById<View>(R.id.sl_cancel).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.sl_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        await("cancelled") { detail.findViewById<TextView>(R.id.tv_state).text.toString() == "已取消" }
        // Cancelling sets the panel's status to 2, shown as 已取消.
        assertEquals(2, panel.order(SignedIn.user(), tradeNo).status)
    }

    @Test
    fun orderListShowsTheSavedOrders() {
        // Makes a month order and cancels it, then makes a quarter order that stays unpaid.
        panel.cancel(SignedIn.user(), panel.saveOrder(SignedIn.user(), plan.id, "month_price", null))
        panel.saveOrder(SignedIn.user(), plan.id, "quarter_price", null)
        val list = launch(OrderListActivity::class.java, null)
        val orders = panel.orders(SignedIn.user())
        await("orders") { list.rvAdapter.data.size == orders.size }
        assertEquals(orders.map { it.trade_no }, list.rvAdapter.data.map { it.trade_no })
        val states = rows(list.findViewById(R.id.recycler_view)).map { text(it, R.id.tv_state) }
        // The unpaid quarter order comes first, then the cancelled month order, then a completed
        // order the account already had.
        assertEquals(listOf("待支付", "已取消", "已完成"), states)
    }

    @Test
    fun renewAndResetTrafficReachedFromTheMineTab() {
        val main = launch(MainActivity::class.java, null)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.item_mine
        val tab = main.mMineFragment
        await("the subscription on the tab") { tab.mSubBean != null }
        tab.requireView().findViewById<View>(R.id.sl_renew).performClick()
        val renew = shadowOf(main).nextStartedActivity
        assertEquals(PlanConfigActivity::class.java.name, renew.component?.className)
        // Renew opens the configuration for the subscribed plan, id 1.
        assertEquals(plan.id, renew.getIntExtra("id", 0))

        tab.requireView().findViewById<View>(R.id.sl_reset_traffic).performClick()
        // Confirming the reset makes an order and opens its detail.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        var detail: Intent? = null
        await("the reset order") { detail = detail ?: shadowOf(main).nextStartedActivity; detail != null }
        assertEquals(OrderDetailActivity::class.java.name, detail!!.component?.className)
        val order = panel.order(SignedIn.user(), detail!!.getStringExtra("trade_no")!!)
        // The reset order has the period reset_price and a total of 500, that is 5.00.
        assertEquals("reset_price" to 500, order.period to order.total_amount)
        assertEquals(0, order.status)

        plan.show = 0                                             // hidden since: renew ends in the finish dialog
        // Reuses the renew intent from above. With the plan hidden, the panel answers 订阅计划不存在, and
        // the screen shows it in a dialog.
        val config = launch(PlanConfigActivity::class.java, renew)
        await("the panel's refusal") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text == "订阅计划不存在" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // Confirming that dialog finishes the configuration screen.
        assertTrue(config.isFinishing)
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T {
        // setClass aims both a fresh intent and a recorded one at this class and keeps their
        // extras.
        val controller = Robolectric.buildActivity(type, (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), type))
        controllers += controller
        return controller.setup().get()
    }

    /** The list's rows after a layout pass. */
    private fun rows(rv: RecyclerView): List<View> {
        // Exactly 1080 wide and at most 4000 high, so the list takes the height of its rows up to
        // that limit. Laying it out at the measured height then creates those rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // Only children that hold a tv_name view count as rows.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View?>(R.id.tv_name) != null }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
}
