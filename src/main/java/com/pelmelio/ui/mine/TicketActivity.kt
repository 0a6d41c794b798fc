/*
 * Shows the user's support tickets as a list and lets them close an open ticket after confirming,
 * open a ticket's message thread, or go to the new-ticket form. The presenter fetches the list,
 * and onTicketList or onTicketListError fill the injected adapter with rows or an error view. A
 * successful close triggers a fresh list request. The list is also requested from initView and
 * again on every onResume, so coming back from the add or message screens reloads it.
 */
package com.pelmelio.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.app.setErrorView
import com.pelmelio.app.toastError
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.TicketContract
import com.pelmelio.mvp.presenter.TicketPresenter
import com.pelmelio.mvp.request.TicketCloseRequest
import com.pelmelio.mvp.response.TicketBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.TipsDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_ticket.*

@AndroidEntryPoint
internal class TicketActivity : Hilt_TicketActivity<TicketPresenter>(), TicketContract.View {

    // Supplied by Hilt, so it must not be used before injection has run.
    @Inject
    lateinit var rvAdapter: TicketAdapter

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, status_bar_view)
    }

    override fun initView() {
        this.tv_title.setText("工单历史")
        this.ib_back.setOnClickListener(this::onBackClick)
        this.tv_right.setText("提交工单")
        this.tv_right.setOnClickListener(this::openAddTicket)
        initRefreshLayout(this.refresh_layout)
        this.initRecyclerView()
        // Shows the refresh spinner up front because the first list request is sent on the next
        // line.
        this.refresh_layout.isRefreshing = true
        mPresenter?.ticketList()
    }

    private fun initRecyclerView() {
        this.recycler_view.layoutManager = LinearLayoutManager(this)
        this.recycler_view.adapter = this.rvAdapter
        // The load-more listener does nothing; onTicketList calls loadMoreEnd after every load, so
        // the full list arrives in one request and no further pages are asked for.
        this.rvAdapter.loadMoreModule.setOnLoadMoreListener(this::noOp)
        this.rvAdapter.addChildClickViewIds(R.id.tv_close, R.id.sl_show)
        this.rvAdapter.setOnItemChildClickListener(this::onItemChildClick)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.ticketList()
    }

    private fun noOp() {

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read at click time, so the close request below uses this row's id even if
        // the list reloads while the dialog is open.
        val item = this.rvAdapter.getItem(position)
        when (view.id) {
            // Closing asks for confirmation first; only the positive button sends ticketClose, and
            // onTicketClose then reloads the list.
            R.id.tv_close -> TipsDialog(this).show {
                content("是否确认关闭此工单？")
                positive{
                    this@TicketActivity.mPresenter?.ticketClose(TicketCloseRequest().apply { id = item.id })
                }
            }
            R.id.sl_show -> {
                // The message screen gets the ticket id and subject under the keys "id" and "sub".
                val bundle = bundleOf("id" to item.id, "sub" to item.subject)
                val addIntent = Intent(this, TicketMsgActivity::class.java)
                startActivity(addIntent.putExtras(bundle))
            }
            else -> Unit
        }
    }

    private fun openAddTicket(view: View) {
        val bundle = bundleOf()
        val addIntent = Intent(this, TicketAddActivity::class.java)
        startActivity(addIntent.putExtras(bundle))
    }

    // Picks a message in this order: the last email error, then the last password error, then the
    // response message, then the raw exception message. For example, errors.email of ["a","b"]
    // shows "b". If password errors exist, their last entry wins over the response message.
    override fun onTicketCLoseError(e: ApiException.RespException) {
        // The exception message may be a JSON error body; if parsing throws, the trace is printed
        // and the raw message is used.
        val apiResponse: ApiResponse<*>? = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception){
            e1.printStackTrace()
            null
        }
        val msg = if (apiResponse != null){
            apiResponse.errors?.email?.last()
                ?: (apiResponse.errors?.password.let { if (it != null) it.last() else apiResponse.message })
                ?: e.message
        } else e.message
        msg.toastError()
    }

    override fun onTicketClose(success: Boolean) {
        // Only a successful close reloads; on failure the list is left as it is and a retry hint
        // is toasted.
        if (success){
            mPresenter?.ticketList()
        } else {
            "工单关闭失败，请重试".toastError()
        }
    }

    override fun onTicketList(list: List<TicketBean>) {
        this.rvAdapter.setList(list)
        this.rvAdapter.loadMoreModule.loadMoreEnd()
        // setList has already run, so an empty result leaves no rows and the "no tickets" text
        // takes their place.
        if  (list.isEmpty()) {
            this.rvAdapter.setErrorView("暂无工单")
        }
    }

    override fun onTicketListError(e: ApiException.RespException) {
        val apiResponse: ApiResponse<*>? = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception){
            e1.printStackTrace()
            null
        }
        // Same fallback order as onTicketCLoseError, but the text goes into the list's error view
        // instead of a toast.
        val msg = if (apiResponse != null){
            apiResponse.errors?.email?.last()
                ?: (apiResponse.errors?.password.let { if (it != null) it.last() else apiResponse.message })
                ?: e.message
        } else e.message
        // Clears the rows first so stale tickets are not left beside the error view.
        this.rvAdapter.setList(null)
        this.rvAdapter.setErrorView(msg)
    }

    override fun createPresenter(): TicketPresenter {
        return TicketPresenter(this)
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_ticket
    }
}
