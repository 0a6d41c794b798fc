/*
 * Lists traffic records from a single presenter call, trafficLogList, started in initView with the
 * refresh indicator already on. onTrafficLogList fills the adapter and then ends load-more at
 * once, so no further pages are asked for. On error, the same field-by-field message lookup as on
 * the ticket screen fills the error view.
 */
package com.pelmelio.ui.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.app.setErrorView
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.TrafficLogContract
import com.pelmelio.mvp.presenter.TrafficLogPresenter
import com.pelmelio.mvp.response.TrafficLogBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_traffic_log.*

@AndroidEntryPoint
class TrafficLogActivity : Hilt_TrafficLogActivity<TrafficLogPresenter>(), TrafficLogContract.View {

    override fun initLayoutId(): Int = R.layout.activity_traffic_log

    @Inject
    lateinit var rvAdapter: TrafficLogAdapter

    override fun initStatusBar() {
        // The base setup runs first, and then the status bar spacer view is registered with
        // ImmersionBar.
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, status_bar_view)
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = rvAdapter
        // The listener does nothing; paging is effectively closed by loadMoreEnd after each
        // result.
        rvAdapter.loadMoreModule.setOnLoadMoreListener {  }
    }

    override fun initView() {
        tv_title.text = "流量记录"
        ib_back.setOnClickListener { onBackPressed() }
        ib_right.visibility = View.GONE

        initRefreshLayout(refresh_layout)
        initRecyclerView()

        // 手动刷新
        refresh_layout.isRefreshing = true
        mPresenter?.trafficLogList()

    }

    override fun onTrafficLogList(list: List<TrafficLogBean>) {
        rvAdapter.setList(list)
        // Called on every result, including an empty one, so the load-more footer shows its end
        // state.
        rvAdapter.loadMoreModule.loadMoreEnd()

        if (list.isEmpty()) rvAdapter.setErrorView("暂无记录")

    }

    override fun onTrafficLogListError(e: ApiException.RespException) {
        val response = try {
            GsonUtils.getInstance().gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }
        val msg = response?.let {
            it.errors?.email?.last() ?: run {
                val password = it.errors?.password
                if (password != null) password.last() else it.message
            }
        } ?: e.message
        // The adapter is cleared so that the parsed or raw error text is the only thing shown.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(msg)
    }


    override fun createPresenter(): TrafficLogPresenter = TrafficLogPresenter(this)
}
