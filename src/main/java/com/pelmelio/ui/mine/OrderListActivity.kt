/*
 * Lists the user's orders and opens an order's detail screen when its row is tapped. Orders are
 * requested from the presenter on every resume, so the list reloads after returning from detail.
 * Results arrive through onOrderList or onOrderListError, which either fill the list or clear it
 * and show an error message.
 */
package com.pelmelio.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.app.setErrorView
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.OrderListContract
import com.pelmelio.mvp.presenter.OrderListPresenter
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.ui.shop.OrderDetailActivity
import com.pelmelio.utils.GsonUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_order_list.*

@AndroidEntryPoint
class OrderListActivity : Hilt_OrderListActivity<OrderListPresenter>(), OrderListContract.View {
    @Inject
    lateinit var rvAdapter: OrderListAdapter

    override fun initLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(com.pelmelio.R.id.status_bar_view))
    }

    override fun initView() {
        tv_title.text = "我的订单"

        ib_back.setOnClickListener { onBackPressed() }
        ib_right.visibility = View.GONE

        initRefreshLayout(refresh_layout)
        initRecyclerView()

        // Starts the refresh indicator here; the actual request is sent from onResume.
        refresh_layout.isRefreshing = true
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = rvAdapter

        // Load-more does nothing; onOrderList calls loadMoreEnd after each result, so all orders
        // arrive as one page.
        rvAdapter.loadMoreModule.setOnLoadMoreListener { }

        // Registering ll_item is what makes the child click listener below fire for it.
        rvAdapter.addChildClickViewIds(R.id.ll_item)
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            val item = rvAdapter.getItem(position)
            when (view.id) {
                R.id.ll_item -> {
                    val bundle = bundleOf(
                        "trade_no" to item.trade_no
                    )
                    startActivity(Intent(this, OrderDetailActivity::class.java).putExtras(bundle))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.orderList()
    }

    override fun onOrderList(list: List<OrderBean>) {
        rvAdapter.setList(list)
        rvAdapter.loadMoreModule.loadMoreEnd()
        if (list.isEmpty()) {
            rvAdapter.setErrorView("暂无订单")
        }
    }

    override fun onOrderListError(e: ApiException.RespException) {
        // The exception message is parsed as an ApiResponse JSON body; unparseable text yields
        // null and falls back to the raw message.
        val apiResponse = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }

        val errorStr = if (apiResponse != null) {

            val errors = apiResponse.errors
            // Priority is the last email error, else the last password error, else the response
            // message, else e.message; e.g. email errors ["a","b"] show "b".
            val errorViewStr = errors?.email?.last() ?: if (errors?.password != null) {
                errors.password.last()
            } else {
                apiResponse.message
            }

            errorViewStr ?: e.message

        } else {
            e.message
        }
        // Clearing the data first lets the error view show in place of stale orders.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(errorStr)
    }

    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter(this)
    }
}
