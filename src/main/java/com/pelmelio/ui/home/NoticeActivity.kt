/*
 * Lists notices. At start it shows the refresh spinner and asks the presenter for notices. It then
 * fills the Hilt-injected NoticeAdapter in onNotice, or shows an error view in onNoticeError.
 * Tapping a row opens NoticeDetailActivity, passing that row's title, content and creation time as
 * extras. The list is a single page.
 */
package com.pelmelio.ui.home

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.R
import com.pelmelio.app.getDp
import com.pelmelio.app.setErrorView
import com.pelmelio.app.spaceView
import com.pelmelio.mvp.contract.NoticeContract
import com.pelmelio.mvp.presenter.NoticePresenter
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NoticeActivity : Hilt_NoticeActivity<NoticePresenter>(), NoticeContract.View {

@Inject
lateinit var rvAdapter: NoticeAdapter

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "公告"
        findViewById<MyImageButton>(R.id.ib_right).setVisibility(View.GONE)
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener { onBackPressed() }
        initRefreshLayout(findViewById(R.id.refresh_layout))
        initRecyclerView()
        // The spinner is turned on before the request, so it shows while the presenter is loading.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        mPresenter?.notice()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@NoticeActivity)
            adapter = rvAdapter
        }
        // The load-more listener is empty, and onNotice calls loadMoreEnd, so scrolling to the end
        // never asks for more pages.
        rvAdapter.loadMoreModule.setOnLoadMoreListener {  }
        // Adds a 12dp blank footer as spacing below the last row.
        rvAdapter.addFooterView(spaceView(0, 12.getDp()))
        rvAdapter.addChildClickViewIds(com.pelmelio.liuliugo.R.id.sl_item)
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == com.pelmelio.liuliugo.R.id.sl_item) {
                val item = rvAdapter.getItem(position)
                // The time is passed unconverted. NoticeDetailActivity reads it with getLongExtra
                // and multiplies it by 1000, so it is treated as seconds.
                val bundle = bundleOf(
                    "title" to item.title,
                    "content" to item.content,
                    "time" to item.created_at,
                )
                startActivity(Intent(this, NoticeDetailActivity::class.java).putExtras(bundle))
            }
        }
    }

    override fun createPresenter(): NoticePresenter {
        return NoticePresenter(this)
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_notice
    }

    override fun onNotice(list: List<NoticeBean>) {
        rvAdapter.setList(list)
        rvAdapter.loadMoreModule.loadMoreEnd()
        // An empty result shows the "暂无公告" placeholder instead of a blank list.
        if (list.isEmpty()) rvAdapter.setErrorView("暂无公告")
    }

    override fun onNoticeError(e: ApiException.RespException) {
        // The exception message is parsed as a JSON ApiResponse body. If parsing throws, errorBean
        // is null and the raw message is used.
        val errorBean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }
        // The message is chosen in this order: the last email error, then the last password error,
        // then the response message, then the exception message. For example, errors.email = ["a",
        // "b"] gives "b".
        val errorMsg = if (errorBean != null) {
            errorBean.errors?.email?.last()
                ?: run {
                    val password = errorBean.errors?.password
                    if (password != null) password.last() else errorBean.message
                }
                ?: e.message
        } else e.message
        // The list is cleared first, so the error view replaces any rows loaded earlier.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(errorMsg)
    }




}
