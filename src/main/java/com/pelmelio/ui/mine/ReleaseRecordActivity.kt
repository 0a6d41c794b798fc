/*
 * Shows a list of commission payout records that loads in a single request. initView sets up the
 * header and list, turns on the refresh spinner and asks the presenter for data. The presenter
 * answers through onCommission or onCommissionError. Each of these replaces the adapter's contents
 * and shows either the records or a message.
 */
package com.pelmelio.ui.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelmelio.app.getAsView
import com.pelmelio.app.setErrorText
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.ReleaseRecordContract
import com.pelmelio.mvp.presenter.ReleaseRecordPresenter
import com.pelmelio.mvp.response.CommissionBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_release_record.*

/** 佣金发放记录 */
class ReleaseRecordActivity : Hilt_ReleaseRecordActivity<ReleaseRecordPresenter>(), ReleaseRecordContract.View {

    @Inject
    lateinit var rvAdapter: ReleaseRecordAdapter
    private val mHeaderView: View by lazy { R.layout.view_invite_detail_header.getAsView() }

    override fun createPresenter() = ReleaseRecordPresenter(this)
    override fun initLayoutId() = R.layout.activity_release_record

    override fun initStatusBar() {
        super.initStatusBar()
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(this, status_bar_view)
    }

    override fun initView() {
        tv_title.text = "佣金发放记录"
        ib_right.visibility = View.GONE
        ib_back.setOnClickListener { onBackPressed() }

        initRefreshLayout(refresh_layout)
        initRecyclerView()
        // The spinner is switched on before the request is sent, so the first load shows as in
        // progress.
        refresh_layout.isRefreshing = true
        mPresenter?.commission()
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = rvAdapter

        // With this flag set, the header stays visible when the list is empty, so it appears
        // together with the empty or error text.
        rvAdapter.headerWithEmptyEnable = true
        rvAdapter.headerViewAsFlow = true
        rvAdapter.addHeaderView(mHeaderView)

        // 记录一次全部加载，加载更多时不做处理
        rvAdapter.loadMoreModule.setOnLoadMoreListener {
        }
    }

    override fun onCommission(list: List<CommissionBean>) {
        rvAdapter.setList(list)
        // All records arrive in one call, so load-more is ended after every success and no further
        // page is requested.
        rvAdapter.loadMoreModule.loadMoreEnd()
        if (list.isEmpty()) {
            rvAdapter.setErrorText("无数据")
        }
    }

    override fun onCommissionError(e: ApiException.RespException) {
        // The exception message is parsed as a JSON ApiResponse. If parsing fails, response is
        // null and the raw message is shown instead.
        val response = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        // The message is chosen in this order: the last email error, then the last password error,
        // then the response message, then e.message. For example, email errors ["a","b"] show "b".
        val errorMessage: String = response?.run {
            errors?.email?.last()
                ?: errors?.password?.last()
                ?: message
        } ?: e.message
        // Clearing the list keeps stale records from staying next to the error text.
        rvAdapter.setList(null)
        rvAdapter.setErrorText(errorMessage)
    }
}
