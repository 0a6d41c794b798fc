/*
 * Shows the message thread of one support ticket, chosen by the "id" intent extra, and lets the
 * user post a reply to it. initView checks the id, wires the views, gives the id to the presenter
 * and starts the first load. The presenter answers through onTicketMsg or onTicketMsgError for
 * loads and through onTicketReply or onTicketReplyError for replies. A successful reply clears the
 * input and reloads the whole thread from the presenter rather than adding the message locally.
 */
package com.pelmelio.ui.mine

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.app.hideSoftInput
import com.pelmelio.app.setErrorView
import com.pelmelio.app.toastError
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.TicketMsgContract
import com.pelmelio.mvp.presenter.TicketMsgPresenter
import com.pelmelio.mvp.request.TicketReplyRequest
import com.pelmelio.mvp.response.TicketMsgBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_ticket_msg.*

@AndroidEntryPoint
class TicketMsgActivity : Hilt_TicketMsgActivity<TicketMsgPresenter>(), TicketMsgContract.View {

    override fun initLayoutId(): Int = R.layout.activity_ticket_msg

    @Inject
    lateinit var rvAdapter: TicketMsgAdapter

    // A missing extra gives 0, which initView treats as a nonexistent ticket.
    private val mId: Int by lazy { intent.getIntExtra("id", 0) }
    // This is only the starting title; onTicketMsg replaces it with the loaded subject when that
    // is non-null.
    private val mSub: String by lazy { intent.getStringExtra("sub") ?: "工单详情" }


    override fun initStatusBar() {
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            statusBarView(status_bar_view)
            keyboardEnable(true)
        }.init()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = rvAdapter
        // The listener receives this activity and the flag 0; et_content gets the same listener
        // type with flag 1.
        recycler_view.setOnTouchListener(TicketMsgTouchListener(this, 0))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // For a zero id the activity toasts, closes and returns before any view is wired or any
        // request is made.
        if (0 == mId) {
            "工单不存在".toastError()
            onBackPressed()
            return
        }

        tv_title.text = mSub
        ib_back.setOnClickListener { onBackPressed() }
        ib_right.visibility = View.GONE

        sl_reply.setOnClickListener { onReplyClick() }

        et_content.setOnTouchListener(TicketMsgTouchListener(this, 1))

        initRefreshLayout(refresh_layout)
        initRecyclerView()

        // ticketMsg takes no argument, so the id has to be on the presenter before the load below.
        mPresenter?.id = mId

        // 手动刷新
        refresh_layout.isRefreshing = true
        mPresenter?.ticketMsg()
    }

    override fun onTicketMsg(bean: TicketMsgBean) {
        // This runs before the empty check, so a null or empty message list clears rows left over
        // from an earlier load.
        rvAdapter.setList(bean.message)
        if (bean.message.isNullOrEmpty()) {
            rvAdapter.setErrorView("暂无消息")
        } else {
            // The 200 ms delay gives the new rows time to lay out before the list scrolls to the
            // last message.
            recycler_view.postDelayed({ scrollOnTicketMsg() }, 200)
        }

        tv_title.text = bean.subject ?: mSub

        // The reply bar is shown only for status 0; every other status hides it.
        val isShowReply = bean.status == 0
        rl_reply.visibility = if (isShowReply) View.VISIBLE else View.GONE

    }

    // The error text is worked out as follows. e.message is parsed as an ApiResponse. The last
    // email error is used first, then the last password error, then the response message. If
    // parsing throws or yields null, the raw e.message is used. For example, errors.email
    // ["a","b"] gives "b".
    override fun onTicketMsgError(e: ApiException.RespException) {
        val response = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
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
        // The list is emptied so that only the error view is shown.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(msg)
    }

    override fun onTicketReply(success: Boolean) {
        if (!success) {
            "回复失败，请重试".toastError()
            return
        }
        et_content.setText("")
        // Reloading after a reply shows the new message together with any status change.
        mPresenter?.ticketMsg()
    }

    override fun onTicketReplyError(e: ApiException.RespException) {
        val response = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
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
        msg.toastError()
    }


    private fun scrollOnTicketMsg() {
        // On an empty adapter this is -1, which is then coerced to position 0.
        val count = rvAdapter.itemCount - 1
        recycler_view.smoothScrollToPosition(count.coerceAtLeast(0))
    }

    fun hideKeyboardOnTouch(v: View, event: MotionEvent): Boolean {
        hideSoftInput()
        // Returning false leaves the touch unconsumed, so the view still handles the gesture.
        return false
    }

    fun scrollOnEditTouch(v: View, event: MotionEvent): Boolean {
        // The scroll is delayed 200 ms and then moves to the last message, as scrollOnTicketMsg
        // does.
        et_content.postDelayed({
            scrollOnEditTouch()
        }, 200)
        return false
    }

    private fun scrollOnEditTouch() {
        val count = rvAdapter.itemCount - 1
        recycler_view.smoothScrollToPosition(count.coerceAtLeast(0))
    }

    private fun onReplyClick() {
        // Text is trimmed first, so input made only of whitespace counts as empty and is rejected.
        val content = et_content.editableText.toString().trim()
        if (content.isEmpty()) {
            "请输入内容以回复工单".toastError()
            return
        }
        val params = TicketReplyRequest().apply {
            id = mId
            message = content
        }
        mPresenter?.ticketReply(params)
    }

    override fun createPresenter(): TicketMsgPresenter = TicketMsgPresenter(this)
}
