/*
 * Shows the plan shop as a refreshable list and, when a plan is tapped, either a bottom sheet of
 * its detail items or the plan config screen. initView starts the refresh indicator and asks the
 * presenter for config, and fetchData asks for info; the presenter answers through onPlanList or
 * onPlanListError. A tap finds the plan's description, parses it as a JSON list of
 * ShopDetailItemModel and calls showDetail only when that list is non-empty. currencySymbol from
 * onPlanList and mPlanBean from showDetail are shared with the sheet's contents and its detail
 * click.
 */
package com.pelmelio.ui.shop

import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ktx.statusBarHeight
import com.pelmelio.app.getDp
import com.pelmelio.app.matchTrafficUnlimited
import com.pelmelio.app.setErrorView
import com.pelmelio.app.setParams
import com.pelmelio.app.spaceView
import com.pelmelio.app.toPriceShow
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.ShopContract
import com.pelmelio.mvp.model.ShopDetailItemModel
import com.pelmelio.mvp.presenter.ShopPresenter
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import kotlinx.android.synthetic.main.fragment_shop.*
import kotlinx.android.synthetic.main.view_plan_detail.view.*

class ShopFragment : Hilt_ShopFragment<ShopPresenter>(), ShopContract.View {
    private var currencySymbol: String = "¥"
    // Both lateinit adapters must be assigned before initView runs, because initDetailLayout and
    // initRecyclerView read them straight away.
    lateinit var rvAdapter: ShopAdapter
    lateinit var mShopDetailAdapter: ShopDetailAdapter

    // Inflated once, with no parent, and reused by every showDetail call, which only rewrites its
    // texts and list.
    private val mPlanDetailLayout by lazy {
        LayoutInflater.from(mActivity).inflate(R.layout.view_plan_detail, null)
    }

    // Stays null until the first showDetail, so a tap on the sheet's detail row does nothing
    // before then.
    private var mPlanBean: PlanBean? = null
    override fun createPresenter(): ShopPresenter = ShopPresenter(this)

    override fun initLayoutId(): Int = R.layout.fragment_shop

    override fun initView() {
        status_bar_view.setParams(h = statusBarHeight)
        initDetailLayout()
        refresh_layout.apply {
            this@ShopFragment.initRefreshLayout(this)
        }
        initRecyclerView()
        // The indicator is switched on by hand before the config request, since the request is
        // started here, not by a pull.
        refresh_layout.isRefreshing = true
        mPresenter?.config()
    }

    private fun initDetailLayout() {
        mPlanDetailLayout.apply {
            ib_close.setOnClickListener { bottom_sheet.dismissSheet() }
            sl_detail.setOnClickListener {
                if (mPlanBean != null) {
                    // 跳转详情
                    mActivity?.startActivity(
                        Intent(mActivity, PlanConfigActivity::class.java).putExtras(
                            bundleOf("id" to mPlanBean?.id)
                        )
                    )
                }
            }
            // This recycler_view is resolved inside mPlanDetailLayout through the view-scoped
            // synthetic import, so it is the sheet's list, not the fragment's list set up in
            // initRecyclerView.
            recycler_view.layoutManager = LinearLayoutManager(mActivity)
            recycler_view.adapter = mShopDetailAdapter
            // Adds 12dp of space above the detail items and 28dp below them.
            mShopDetailAdapter.addHeaderView(spaceView(0, 12.getDp()))
            mShopDetailAdapter.addFooterView(spaceView(0, 28.getDp()))
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(mActivity)
        recycler_view.adapter = rvAdapter
        rvAdapter.addHeaderView(spaceView(0, 12.getDp()))
        rvAdapter.loadMoreModule.setOnLoadMoreListener { }
        // The root and the detail view of a row both lead into the same handling below.
        rvAdapter.addChildClickViewIds(R.id.sl_root, R.id.sl_detail)
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            val item = rvAdapter.getItem(position)
            if (view.id == R.id.sl_detail || view.id == R.id.sl_root) {
                // The description is looked up first in the control data by matching id, then
                // taken from item.content; if both are null or empty, the config screen opens at
                // once.
                var planDescription =
                    ConfigHelper.instance.getControlData()?.shop?.description?.firstOrNull {
                        it.id == item.id
                    }?.content
                if (planDescription.isNullOrEmpty()) {
                    planDescription = item.content
                }
                if (planDescription.isNullOrEmpty()) {
                    // 跳转详情
                    mActivity?.startActivity(
                        Intent(mActivity, PlanConfigActivity::class.java).putExtras(
                            bundleOf("id" to item.id)
                        )
                    )
                    return@setOnItemChildClickListener
                }

                // Bad JSON gives an empty list, so it ends on the config screen just as an empty
                // array would.
                val list = try {
                    Gson().fromJson<MutableList<ShopDetailItemModel>>(
                        planDescription,
                        object : TypeToken<MutableList<ShopDetailItemModel>>() {}.type
                    )
                } catch (e: Exception) {
                    mutableListOf()
                }

                if (list.isEmpty()) {
                    // 跳转详情
                    mActivity?.startActivity(
                        Intent(mActivity, PlanConfigActivity::class.java).putExtras(
                            bundleOf("id" to item.id)
                        )
                    )
                } else {
                    showDetail(item, list)
                }
            }
        }
    }

    override fun fetchData() {
        mPresenter?.info()
    }

    override fun onPlanList(list: List<PlanBean>, bean: UserConfigBean) {
        // A null currency_symbol falls back to "¥", both here and in the adapter.
        currencySymbol = bean.currency_symbol ?: "¥"
        rvAdapter.currencySymbol = bean.currency_symbol ?: "¥"
        rvAdapter.setList(list)
        // The whole list arrives in one call, so load-more is ended right after it is set.
        rvAdapter.loadMoreModule.loadMoreEnd()
        if (list.isEmpty()) {
            rvAdapter.setErrorView("暂无订阅计划")
        }
    }

    // The error body is read as an ApiResponse and the message is the last email error, else the
    // last password error, else its message; e.g. email errors ["a","b"] give "b". A parse failure
    // or any null along the way falls back to e.message.
    override fun onPlanListError(e: ApiException.RespException) {
        val errorMessage = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }?.let {
            return@let when {
                it.errors?.email != null -> it.errors?.email?.last()
                it.errors?.password != null -> it.errors?.password?.last()
                else -> it.message
            } ?: e.message
        } ?: e.message
        // The list is cleared so the error view takes the place of old rows.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(errorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Closes the sheet so it is not still open when the fragment comes back.
        bottom_sheet.dismissSheet()
    }

    // Returns false when the back press was used to close the sheet; true tells the caller to go
    // back as usual.
    fun shouldOnBackPressed(): Boolean {
        return if (bottom_sheet.isSheetShowing) {
            bottom_sheet.dismissSheet()
            false
        } else {
            true
        }
    }

    private fun showDetail(bean: PlanBean, detailList: MutableList<ShopDetailItemModel>) {
        mPlanBean = bean
        var currentPrice: String? = ""
        // Takes the first non-null price in the order month, quarter, half year, year, two years,
        // three years, one-time. For example, a null month_price and a set quarter_price give the
        // quarter price and its label. With none set, the label and currentPrice both stay empty.
        val text = when {
            bean.month_price != null -> {
                currentPrice = bean.month_price.toPriceShow()
                "月付"
            }
            bean.quarter_price != null -> {
                currentPrice = bean.quarter_price.toPriceShow()
                "季付"
            }
            bean.half_year_price != null -> {
                currentPrice = bean.half_year_price.toPriceShow()
                "半年付"
            }
            bean.year_price != null -> {
                currentPrice = bean.year_price.toPriceShow()
                "年付"
            }
            bean.two_year_price != null -> {
                currentPrice = bean.two_year_price.toPriceShow()
                "两年付"
            }
            bean.three_year_price != null -> {
                currentPrice = bean.three_year_price.toPriceShow()
                "三年付"
            }
            bean.onetime_price != null -> {
                currentPrice = bean.onetime_price.toPriceShow()
                "一次性"
            }
            else -> ""
        }

        mPlanDetailLayout.apply {
            tv_name.text = bean.name
            // Uses the symbol from the latest onPlanList, so an empty currentPrice shows the
            // symbol and a trailing space.
            tv_balance.text = "$currencySymbol $currentPrice"
            tv_type.text = text
            tv_traffic.text = bean.transfer_enable.matchTrafficUnlimited()
            mShopDetailAdapter.setList(detailList)
        }

        bottom_sheet.showWithSheetView(mPlanDetailLayout)
    }


}
