/*
 * Drives a plan-purchase screen: it reads a plan id from the launching intent, asks the presenter
 * for that plan, and lists each billing cycle that has a price, with the first one selected. The
 * selected cycle and the coupon stored in mCouponBean feed handleBalance, which recomputes the
 * totals after the plan loads, after a cycle tap and after a coupon check. Buying may pass through
 * a configurable tip dialog and a plan-change warning before the order request goes out. A
 * successful order opens the order detail screen. A bottom sheet shows plan details parsed from
 * JSON text taken from the control data or from the plan itself.
 */
package com.pelmelio.ui.shop

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ktx.immersionBar
import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.getDp
import com.pelmelio.app.matchTrafficUnlimited
import com.pelmelio.app.spaceView
import com.pelmelio.app.toPriceShow
import com.pelmelio.app.toastError
import com.pelmelio.app.toastWarning
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.PlanConfigContract
import com.pelmelio.mvp.model.PayCycleModel
import com.pelmelio.mvp.model.ShopDetailItemModel
import com.pelmelio.mvp.presenter.PlanConfigPresenter
import com.pelmelio.mvp.request.CheckCouponRequest
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.mvp.response.CouponBean
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import javax.inject.Inject

class PlanConfigActivity : Hilt_PlanConfigActivity<PlanConfigPresenter>(), PlanConfigContract.View, View.OnClickListener {

    /**
     * Falls back to 0 when the extra is absent, and initView treats 0 as an error.
     */
    internal val mId: Int by lazy { intent.getIntExtra("id", 0) }
    /**
     * Inflated without a parent, so it stays detached until showDetail hands it to the bottom
     * sheet; initDetailLayout must run before it is shown.
     */
    private val mPlanDetailLayout: View by lazy {
        LayoutInflater.from(this).inflate(
            com.pelmelio.liuliugo.R.layout.view_plan_detail, null
        )
    }

    @Inject
    lateinit var mShopDetailAdapter: ShopDetailAdapter
    @Inject
    lateinit var rvAdapter: PayCycleAdapter
    private var mPlanBean: PlanBean? = null
    private var mUserConfigBean: UserConfigBean? = null
    /**
     * Set only by a successful coupon check and never cleared here, so the last accepted coupon
     * keeps applying to the totals and to the order request.
     */
    internal var mCouponBean: CouponBean? = null

    /**
     * Starts as "¥" and is replaced by the configured currency symbol once the plan loads.
     */
    private var symbol: String = "¥"

    override fun initStatusBar() {
        immersionBar {
            transparentStatusBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            statusBarView(findViewById<View>(R.id.status_bar_view))
            keyboardEnable(true)
        }
    }

    override fun initView() {
        // Returning here skips every listener and the plan request, so the screen only shows the
        // error dialog.
        if (mId == 0) {
            showFinishDialog("出错了，请稍后再试")
            return
        }
        findViewById<MyTextView>(R.id.tv_title).text = "配置订阅"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_plan_detail).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_check_coupon).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_buy).setOnClickListener(this)
        initRecyclerView()
        initDetailLayout()
        // The presenter answers through onPlan or onPlanError.
        mPresenter?.plan(mId)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = rvAdapter
        rvAdapter.addChildClickViewIds(com.pelmelio.liuliugo.R.id.sl_item)
        // Keeps exactly one cycle selected: every checked item is cleared first, then the tapped
        // one is checked. Tapping the cycle that is already selected clears it and checks it
        // again, and the totals are then recomputed.
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            val model = rvAdapter.getItem(position)
            if (view.id == com.pelmelio.liuliugo.R.id.sl_item) {
                for (i in rvAdapter.data.indices)
                    if (rvAdapter.data[i].checked) {
                        rvAdapter.data[i].checked = false
                        rvAdapter.notifyItemChanged(i)
                    }
                model.checked = true
                rvAdapter.setData(position, model)
                handleBalance()
            }
        }
    }

    /**
     * Runs once from initView; running it again would add a second header and footer spacer to the
     * detail adapter.
     */
    private fun initDetailLayout() {
        mPlanDetailLayout.apply {
            findViewById<MyImageButton>(R.id.ib_close).setOnClickListener {
                this@PlanConfigActivity.findViewById<BottomSheetLayout>(R.id.bottom_sheet).dismissSheet()
            }
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(this@PlanConfigActivity)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = mShopDetailAdapter
            mShopDetailAdapter.addHeaderView(spaceView(0, 12.getDp()))
            mShopDetailAdapter.addFooterView(spaceView(0, 28.getDp()))
            // These sections of the shared detail layout are not used on this screen.
            findViewById<LinearLayoutCompat>(R.id.ll_balance).visibility = View.GONE
            findViewById<ShadowLayout>(R.id.sl_detail).visibility = View.GONE
        }
    }

    private fun showFinishDialog(msg: String?) {
        TipsDialog(this).show(PlanConfigActivityFinishTips(msg))
    }

    /**
     * Keeps both beans because handleBalance and showDetail read them later.
     */
    override fun onPlan(bean: PlanBean, config: UserConfigBean) {
        mPlanBean = bean
        mUserConfigBean = config
        findViewById<MyTextView>(R.id.tv_name).text = bean.name.toString()
        findViewById<MyTextView>(R.id.tv_traffic).text =
            bean.transfer_enable.matchTrafficUnlimited()
        symbol = config.currency_symbol ?: "¥"
        rvAdapter.currencySymbol = config.currency_symbol ?: "¥"
        // Cycles are added in a fixed order from monthly to one-time, and each carries its label
        // and the key sent later as the order period. For example, a plan with only quarter and
        // year prices yields two items, and the quarter item is selected.
        val list: MutableList<PayCycleModel> = arrayListOf()
        if (bean.month_price != null) list.add(
            PayCycleModel(
                bean.month_price!!,
                "月付",
                "month_price"
            )
        )
        if (bean.quarter_price != null) list.add(
            PayCycleModel(
                bean.quarter_price!!,
                "季付",
                "quarter_price"
            )
        )
        if (bean.half_year_price != null) list.add(
            PayCycleModel(
                bean.half_year_price!!,
                "半年付",
                "half_year_price"
            )
        )
        if (bean.year_price != null) list.add(
            PayCycleModel(
                bean.year_price!!,
                "年付",
                "year_price"
            )
        )
        if (bean.two_year_price != null) list.add(
            PayCycleModel(
                bean.two_year_price!!,
                "两年付",
                "two_year_price"
            )
        )
        if (bean.three_year_price != null) list.add(
            PayCycleModel(
                bean.three_year_price!!,
                "三年付",
                "three_year_price"
            )
        )
        if (bean.onetime_price != null) list.add(
            PayCycleModel(
                bean.onetime_price!!,
                "一次性",
                "onetime_price"
            )
        )
        // No priced cycle means nothing can be bought, so the adapter is left empty and the error
        // dialog is shown.
        if (list.isEmpty()) {
            showFinishDialog("出错了，请稍后再试")
            return
        }
        // the first billing cycle is selected by default
        val checkedIndexes: MutableList<Int> = mutableListOf()
        // Only index 0 is ever added, so the first listed cycle becomes the default selection.
        list.forEachIndexed { index, model ->
            if (index == 0) {
                checkedIndexes.add(index)
            }
        }
        checkedIndexes.forEach {
            list[it].checked = true
        }
        rvAdapter.setList(list)
        handleBalance()
    }

    override fun onOrderSave(tradeNo: String) {
        startActivity(
            Intent(this, OrderDetailActivity::class.java).putExtras(
                bundleOf(
                    "trade_no" to tradeNo,
                    "back_tag" to "返回首页"
                )
            )
        )
        // The order detail screen is started first, then this screen is left through the normal
        // back action.
        onBackPressed()
    }

    /**
     * Reads the exception message as a JSON API response. The error text is chosen in this order:
     * the last email error, the last password error, the response message, and finally the raw
     * exception message.
     */
    override fun onPlanError(e: ApiException.RespException) {
        var error: String? = null
        val response =
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        if (response != null) {
            error = response.errors?.email?.last()
            if (error == null) error = response.errors?.password?.last()
            if (error == null) error = response.message
        }
        if (error == null) error = e.message
        showFinishDialog(error)
    }

    override fun onCheckCoupon(bean: CouponBean) {
        this.mCouponBean = bean
        handleBalance()
    }

    /**
     * Total is the selected price minus the coupon discount. Type 1 subtracts the coupon value
     * directly. Type 2 takes a percentage: for a price of 3000 and a value of 20, the discount is
     * 3000 × 0.20 = 600 and the total is 2400. Any other type leaves the discount at 0, but the
     * coupon row is still shown.
     */
    private fun handleBalance() {
        val currentItem = rvAdapter.currentItem()
        // With no selected cycle the price counts as 0, and the label shows "null" for the cycle.
        val currentItemPrice = currentItem?.price ?: 0
        symbol = mUserConfigBean?.currency_symbol ?: "¥"
        val currency = mUserConfigBean?.currency ?: "CNY"
        findViewById<MyTextView>(R.id.tv_total_plan).text =
            "${mPlanBean?.name} x ${currentItem?.cycle}"
        findViewById<MyTextView>(R.id.tv_total_plan_balance).text =
            symbol.plus(currentItemPrice.toPriceShow())

        var couponBalance = 0
        // Hidden first so the row stays hidden whenever no coupon has been accepted.
        findViewById<LinearLayoutCompat>(R.id.sl_total_coupon).visibility = View.GONE
        if (mCouponBean != null) {
            findViewById<LinearLayoutCompat>(R.id.sl_total_coupon).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_total_coupon_name).text = mCouponBean?.name
            // type 1: fixed amount off, type 2: percentage of the price
            when (mCouponBean?.type) {
                1 -> {
                    couponBalance = mCouponBean?.value ?: 0
                }
                2 -> {
                    couponBalance = (currentItemPrice.toDouble() * (mCouponBean?.value?.toDouble()
                        ?.div(100) ?: 0.0)).toInt()
                }
            }

            findViewById<MyTextView>(R.id.tv_total_coupon_balance).text =
                "- ".plus(symbol).plus(couponBalance.toPriceShow())
        }
        // Shown as the symbol, a space, the discounted amount, a space and the currency code,
        // which defaults to CNY.
        findViewById<MyTextView>(R.id.tv_total_balance).text =
            symbol.plus(" ").plus((currentItemPrice - couponBalance).toPriceShow()).plus(" ").plus(currency)
    }

    override fun onClick(v: View?) {
        // Each branch looks up its view again and compares it with the clicked one.
        when (v) {
            findViewById<MyImageButton>(R.id.ib_back) -> {
                val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottom_sheet)
                // While the detail sheet is open, back only closes the sheet.
                if (bottomSheetLayout.isSheetShowing) {
                    bottomSheetLayout.dismissSheet()
                    return
                }
                onBackPressed()
            }
            findViewById<MyTextView>(R.id.tv_plan_detail) -> {
                // A control-data description whose id matches the plan takes priority. If none
                // matches or it is empty, the plan's own content is used.
                var description: String? = null
                ConfigHelper.instance.getControlData()?.shop?.description?.firstOrNull {
                    it.id == mPlanBean?.id
                }?.content?.let {
                    description = it
                }
                if (description.isNullOrEmpty()) {
                    description = mPlanBean?.content
                }
                if (description.isNullOrEmpty()) {
                    "暂无详情".toastWarning()
                    return
                }
                // The description must be a JSON array of detail items. Text that fails to parse
                // becomes an empty list and ends in the same "no details" warning.
                val list = try {
                    Gson().fromJson(
                        description,
                        PlanConfigActivityDetailListType().type
                    ) as MutableList<ShopDetailItemModel>
                } catch (e: Exception) {
                    mutableListOf()
                }
                if (list.isEmpty()) {
                    "暂无详情".toastWarning()
                    return
                }
                showDetail(list)
            }
            findViewById<ShadowLayout>(R.id.sl_check_coupon) -> {
                val editableText =
                    findViewById<AppCompatEditText>(R.id.et_coupon).editableText.toString()
                // Blank input is rejected before any request is made. The result arrives in
                // onCheckCoupon, and a previously accepted coupon stays in place until a new check
                // succeeds.
                if (editableText.isEmpty()) {
                    "请先输入优惠券".toastError()
                    return
                }
                mPresenter?.checkCoupon(CheckCouponRequest().apply {
                    code = editableText
                    plan_id = mId
                })
            }
            findViewById<ShadowLayout>(R.id.sl_buy) -> {
                val buyTip = ConfigHelper.instance.getControlData()?.buyTip
                // The tip appears only when it is enabled and has both a title and content; in
                // every other case the purchase goes straight to confirmBuy.
                if (buyTip != null && buyTip.show == true && !buyTip.title.isNullOrEmpty() && !buyTip.content.isNullOrEmpty()) {
                    TipsDialog(this).show(PlanConfigActivityBuyTips(buyTip, this))
                    return
                }
                confirmBuy()
            }
        }
    }

    /**
     * Users whose current plan differs from this one are warned that it will be replaced, and the
     * order is not sent from here in that case. Users without a plan, or already on this plan,
     * skip the warning.
     */
    internal fun confirmBuy() {
        if (UserHelper.instance.getInfo()?.plan_id != null && UserHelper.instance.getInfo()?.plan_id != mId) {
            TipsDialog(this).show {
                content("请注意，变更订阅会导致当前订阅被新订阅覆盖。")
                positive("继续", block = PlanConfigActivitySaveOrder(this@PlanConfigActivity))
            }
            return
        }
        val request = OrderSaveRequest().apply {
            // The period is the selected cycle's key, for example "year_price". The coupon code is
            // added only after a coupon check has succeeded.
            period = rvAdapter.currentItem()?.cycleKey
            plan_id = mId
            mCouponBean?.let { coupon_code = it.code }
        }
        mPresenter?.orderSave(request)
    }


    /**
     * Shows the first non-null price, in the same order onPlan uses. That is the default cycle,
     * not necessarily the one the user tapped. If the plan has no price, the amount and type stay
     * empty strings.
     */
    private fun showDetail(list: MutableList<ShopDetailItemModel>) {
        var balance: String? = ""
        var type: String? = ""
        when {
            mPlanBean?.month_price != null -> {
                balance = mPlanBean?.month_price.toPriceShow()
                type = "月付"
            }
            mPlanBean?.quarter_price != null -> {
                balance = mPlanBean?.quarter_price.toPriceShow()
                type = "季付"
            }
            mPlanBean?.half_year_price != null -> {
                balance = mPlanBean?.half_year_price.toPriceShow()
                type = "半年付"
            }
            mPlanBean?.year_price != null -> {
                balance = mPlanBean?.year_price.toPriceShow()
                type = "年付"
            }
            mPlanBean?.two_year_price != null -> {
                balance = mPlanBean?.two_year_price.toPriceShow()
                type = "两年付"
            }
            mPlanBean?.three_year_price != null -> {
                balance = mPlanBean?.three_year_price.toPriceShow()
                type = "三年付"
            }
            mPlanBean?.onetime_price != null -> {
                balance = mPlanBean?.onetime_price.toPriceShow()
                type = "一次性"
            }
        }
        mPlanDetailLayout.apply {
            findViewById<MyTextView>(R.id.tv_name).text = mPlanBean?.name
            findViewById<MyTextView>(R.id.tv_balance).text = symbol.plus(" ").plus(balance)
            findViewById<MyTextView>(R.id.tv_type).text = type
            findViewById<MyTextView>(R.id.tv_traffic).text =
                mPlanBean?.transfer_enable.matchTrafficUnlimited()
        }
        mShopDetailAdapter.setList(list)
        // Attaches the detached detail layout to the bottom sheet and opens it.
        findViewById<BottomSheetLayout>(R.id.bottom_sheet).showWithSheetView(mPlanDetailLayout)
    }

    override fun createPresenter() = PlanConfigPresenter(this)

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_plan_config
    }

}
