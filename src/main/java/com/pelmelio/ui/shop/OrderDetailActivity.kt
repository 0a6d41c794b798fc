/*
 * Shows one order, looked up by the trade number passed in the intent. While the order is unpaid,
 * the user can pick a payment method and either check out or cancel. initView checks the trade
 * number, hands it to the presenter and asks for the detail. The presenter then answers through
 * onOrderDetail, onPaymentList, onOrderCheckout and the two error callbacks. The payment
 * RecyclerView is wired only the first time an unpaid order arrives, which mRvInitialized tracks,
 * and checkout reads whichever adapter item is currently checked.
 */
package com.pelmelio.ui.shop

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.dateFormat
import com.pelmelio.app.matchTrafficUnlimited
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.setErrorText
import com.pelmelio.app.toPriceShow
import com.pelmelio.app.toastError
import com.pelmelio.mvp.contract.OrderDetailContract
import com.pelmelio.mvp.model.PaymentModel
import com.pelmelio.mvp.presenter.OrderDetailPresenter
import com.pelmelio.mvp.request.OrderCheckoutRequest
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.mvp.response.PaymentBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * 订单详情
 */
@AndroidEntryPoint
class OrderDetailActivity : Hilt_OrderDetailActivity<OrderDetailPresenter>(), OrderDetailContract.View,
    View.OnClickListener {
    /**
     * Read once on first access; a missing extra becomes an empty string, which initView treats as
     * an error.
     */
    private val mTradeNo by lazy { intent.getStringExtra("trade_no") ?: "" }

    /**
     * A missing back_tag extra falls back to a fixed label; the value reaches other code only
     * through getBackTag.
     */
    private val mBackTag by lazy { intent.getStringExtra("back_tag") ?: "返回上一页" }

    override fun createPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter(this)
    }


    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_order_detail
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    lateinit var rvAdapter: PaymentAdapter

    /**
     * With no trade number, the activity shows a toast and finishes before any listener is
     * attached or any request is sent.
     */
    override fun initView() {
        if (mTradeNo.isEmpty()) {
            "出错了，请稍后再试".toastError()
            finish()
            return
        }

        findViewById<MyTextView>(R.id.tv_title).text = "订单详情"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_cancel).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_buy).setOnClickListener(this)

        // tradeNo is assigned first so it is already on the presenter when orderDetail is called.
        mPresenter?.tradeNo = mTradeNo
        mPresenter?.orderDetail()
    }

    /**
     * The tapped view is matched by comparing it with each view looked up by id; only back, cancel
     * and buy have this activity as their listener.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<MyImageButton>(R.id.ib_back)) {
            finish()
        } else if (v == findViewById<ShadowLayout>(R.id.sl_cancel)) {
            TipsDialog(this)
                .show {
                    content("如果您已经付款，取消订单可能会导致支付失败，确定要取消订单吗？")
                    positive(block = OrderDetailActivityCancelOrder(this@OrderDetailActivity))
                }
        } else if (v == findViewById<ShadowLayout>(R.id.sl_buy)) {
            // The request carries the trade number and the id of the checked payment item; if no
            // item is checked, method is null.
            mPresenter?.orderCheckout(OrderCheckoutRequest().apply {
                trade_no = mTradeNo
                method = rvAdapter.currentItem()?.id
            })
        }
    }


    /**
     * Types 0 and 1 are handled the same way: a String payload is opened as a browser URL. Any
     * other type, or a payload that is not a String, does nothing.
     */
    override fun onOrderCheckout(bean: ApiResponse<Any>) {
        when (bean.type) {
            0 -> {
                (bean.data as? String)?.let { url ->
                    openBrowserUrl(url)
                }
            }

            1 -> {
                (bean.data as? String)?.let { url ->
                    openBrowserUrl(url)
                }
            }
        }
    }

    internal fun getBackTag(): String {
        return mBackTag
    }

    /**
     * The state, cancel, payment and total sections are hidden first so that each status branch
     * shows only its own. A status outside 0 to 4 leaves all of them hidden, but the shared fields
     * below are still filled.
     */
    override fun onOrderDetail(bean: OrderBean, config: UserConfigBean) {
        findViewById<LinearLayoutCompat>(R.id.ll_state).visibility = View.GONE
        findViewById<ShadowLayout>(R.id.sl_cancel).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_payment).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_total_balance).visibility = View.GONE
        when (bean.status) {
            0 -> {
                findViewById<ShadowLayout>(R.id.sl_cancel).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.ll_payment).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.ll_total_balance).visibility = View.VISIBLE
                // The guard means the adapter and click listener are attached only once, even if
                // the detail is delivered again.
                if (!mRvInitialized) {
                    initRecyclerView()
                }

                mPresenter?.orderCheck()

                // Turns the period key into a pair of a display label and the matching plan price.
                // For example, "year_price" gives the yearly label with plan.year_price. An
                // unknown key gives an empty label and a null price.
                val cycleBalance = when (bean.period) {
                    "month_price" -> "月付" to bean.plan?.month_price
                    "quarter_price" -> "季付" to bean.plan?.quarter_price
                    "half_year_price" -> "半年付" to bean.plan?.half_year_price
                    "year_price" -> "年付" to bean.plan?.year_price
                    "two_year_price" -> "两年付" to bean.plan?.two_year_price
                    "three_year_price" -> "三年付" to bean.plan?.three_year_price
                    "onetime_price" -> "一次性" to bean.plan?.onetime_price
                    "reset_price" -> "流量重置包" to bean.plan?.reset_price
                    else -> "" to null
                }
                findViewById<MyTextView>(R.id.tv_total_plan).text =
                    "${bean.plan?.name} x ${cycleBalance.first}"
                findViewById<MyTextView>(R.id.tv_total_plan_balance).text =
                    "${config.currency_symbol}${cycleBalance.second.toPriceShow()}"

                // When discount_amount is present, the coupon row shows it as a negative amount
                // after the currency symbol; when it is null, the row is hidden.
                bean.discount_amount?.let { amount ->
                    findViewById<LinearLayoutCompat>(R.id.sl_total_coupon).visibility = View.VISIBLE
                    findViewById<MyTextView>(R.id.tv_total_coupon_balance).text =
                        "- ${config.currency_symbol}${amount.toInt().toPriceShow()}"

                    amount.toInt()
                } ?: let {
                    findViewById<LinearLayoutCompat>(R.id.sl_total_coupon).visibility = View.GONE
                    0
                }
                // The total puts the currency symbol before the amount and the currency code after
                // it.
                findViewById<MyTextView>(R.id.tv_total_balance).text =
                    "${config.currency_symbol} ${bean.total_amount.toPriceShow()} ${config.currency}"
            }

            // For status 1, a processing notice is shown and orderCheck is requested again; the
            // payment and cancel sections stay hidden.
            1 -> {
                findViewById<LinearLayoutCompat>(R.id.ll_state).visibility = View.VISIBLE
                findViewById<MyImageView>(R.id.iv_state).setImageResource(com.pelmelio.liuliugo.R.drawable.ic_order_exclamation)
                findViewById<MyTextView>(R.id.tv_state).text = "开通中"
                findViewById<MyTextView>(R.id.tv_state_info).text = "订单系统正在进行处理，请等候 1-3 分钟。"

                mPresenter?.orderCheck()
            }

            // Status 2 shows only the cancelled notice and requests nothing more.
            2 -> {
                findViewById<LinearLayoutCompat>(R.id.ll_state).visibility = View.VISIBLE
                findViewById<MyImageView>(R.id.iv_state).setImageResource(com.pelmelio.liuliugo.R.drawable.ic_order_warning)
                findViewById<MyTextView>(R.id.tv_state).text = "已取消"
                findViewById<MyTextView>(R.id.tv_state_info).text = "订单由于超时支付已被取消。"
            }

            // Statuses 3 and 4 share the same completed notice.
            3, 4 -> {
                findViewById<LinearLayoutCompat>(R.id.ll_state).visibility = View.VISIBLE
                findViewById<MyImageView>(R.id.iv_state).setImageResource(com.pelmelio.liuliugo.R.drawable.ic_order_success)
                findViewById<MyTextView>(R.id.tv_state).text = "已完成"
                findViewById<MyTextView>(R.id.tv_state_info).text = "订单已支付并开通。"
            }
        }

        // Everything from here on is filled for every status, unpaid or not.
        findViewById<MyTextView>(R.id.tv_plan_name).text = bean.plan?.name
        // This mapping repeats the labels used for cycleBalance, without the price.
        findViewById<MyTextView>(R.id.tv_plan_cycle).text = when (bean.period) {
            "month_price" -> "月付"
            "quarter_price" -> "季付"
            "half_year_price" -> "半年付"
            "year_price" -> "年付"
            "two_year_price" -> "两年付"
            "three_year_price" -> "三年付"
            "onetime_price" -> "一次性"
            "reset_price" -> "流量重置包"
            else -> ""
        }
        findViewById<MyTextView>(R.id.tv_plan_traffic).text =
            bean.plan?.transfer_enable.matchTrafficUnlimited()
        findViewById<MyTextView>(R.id.tv_trade_no).text = bean.trade_no

        // Each optional amount row works the same way: it is shown with the value passed through
        // toInt and toPriceShow when the field is non-null, and hidden when it is null.
        bean.discount_amount?.let {
            findViewById<LinearLayoutCompat>(R.id.ll_discount_amount).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_discount_amount).text = it.toInt().toPriceShow()
            it.toInt()
        } ?: let {
            findViewById<LinearLayoutCompat>(R.id.ll_discount_amount).visibility = View.GONE
            0
        }

        // Same rule as the discount row, for the surplus amount.
        bean.surplus_amount?.let {
            findViewById<LinearLayoutCompat>(R.id.ll_surplus_amount).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_surplus_amount).text = it.toInt().toPriceShow()
            it.toInt()
        } ?: let {
            findViewById<LinearLayoutCompat>(R.id.ll_surplus_amount).visibility = View.GONE
            0
        }

        // Same rule, for the balance amount.
        bean.balance_amount?.let {
            findViewById<LinearLayoutCompat>(R.id.ll_balance_amount).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_balance_amount).text = it.toInt().toPriceShow()
            it.toInt()
        } ?: let {
            findViewById<LinearLayoutCompat>(R.id.ll_balance_amount).visibility = View.GONE
            0
        }

        // Same rule, for the refund amount.
        bean.refund_amount?.let {
            findViewById<LinearLayoutCompat>(R.id.ll_refund_amount).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_refund_amount).text = it.toInt().toPriceShow()
            it.toInt()
        } ?: let {
            findViewById<LinearLayoutCompat>(R.id.ll_refund_amount).visibility = View.GONE
            0
        }

        // created_at is multiplied by 1000 before formatting, so it is read as seconds and turned
        // into milliseconds; for example, 1000 becomes 1000000. A null value is treated as 0.
        findViewById<MyTextView>(R.id.tv_create_at).text = ((bean.created_at ?: 0L) * 1000).dateFormat()
    }

    /**
     * The exception message is first parsed as an ApiResponse JSON body. The text shown is the
     * last email error, else the last password error, else the response message. If parsing throws
     * or every choice is null, the raw exception message is used.
     */
    override fun onOrderDetailError(e: ApiException.RespException) {
        val errorMsg = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.let { resp ->
            resp.errors?.email?.last() ?: resp.errors?.password?.last() ?: resp.message
        } ?: e.message
        TipsDialog(this)
            .show(OrderDetailActivityErrorTips(errorMsg, this))
    }

    /**
     * Sets up the list, registers sl_item for child clicks and sends those clicks to
     * onItemChildClick, then sets the flag that prevents a second setup.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = rvAdapter
        rvAdapter.addChildClickViewIds(com.pelmelio.liuliugo.R.id.sl_item)
        rvAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        mRvInitialized = true
    }

    /**
     * Keeps a single selection. Every checked item is unchecked and its row refreshed, then the
     * tapped item is checked and written back at its position. For example, with item 0 checked,
     * tapping item 2 refreshes row 0 unchecked and row 2 checked.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = rvAdapter.getItem(position)
        when (view.id) {
            com.pelmelio.liuliugo.R.id.sl_item -> {
                for (i in rvAdapter.data.indices) {
                    if (rvAdapter.data[i].checked) {
                        rvAdapter.data[i].checked = false
                        rvAdapter.notifyItemChanged(i)
                    }
                }
                item.checked = true
                rvAdapter.setData(position, item)
            }
        }
    }

    /**
     * Stays false until initRecyclerView runs; onOrderDetail reads it so setup happens only once.
     */
    private var mRvInitialized = false
    /**
     * Each PaymentBean is copied into a PaymentModel. Only index 0 starts checked, so checkout has
     * a method even if the user never taps a row.
     */
    override fun onPaymentList(list: List<PaymentBean>) {
        val paymentModels = ArrayList<PaymentModel>()
        list.forEachIndexed { index, model ->
            paymentModels.add(PaymentModel().apply {
                id = model.id
                name = model.name
                payment = model.payment
                icon = model.icon
                checked = index == 0
            })
        }
        rvAdapter.setList(paymentModels)

        // An empty list shows an error text on the adapter, and the presenter's mPaymentEmpty is
        // updated to match on every delivery.
        if (paymentModels.isEmpty()) rvAdapter.setErrorText("无")
        mPresenter?.mPaymentEmpty = paymentModels.isEmpty()
    }

    /**
     * Marks the payment list as empty before anything else, then shows the error text on the
     * adapter, chosen by the same parsing used in onOrderDetailError.
     */
    override fun onPaymentListError(e: ApiException.RespException) {
        mPresenter?.mPaymentEmpty = true
        val errorMsg = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.let { resp ->
            resp.errors?.email?.last() ?: resp.errors?.password?.last() ?: resp.message
        } ?: e.message
        rvAdapter.setErrorText(errorMsg)
    }
}
