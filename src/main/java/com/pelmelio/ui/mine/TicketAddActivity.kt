/*
 * Form for creating a ticket from a subject and a description. On submit, both trimmed fields are
 * checked, then the presenter sends a TicketAddRequest, and the result callbacks either toast and
 * leave the screen or toast an error. Focus listeners restyle the label and outline of whichever
 * field is active. Unlike the list screen, this is not a Hilt entry point; its presenter comes
 * from createPresenter.
 */
package com.pelmelio.ui.mine

import android.graphics.Typeface
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.app.getAsColor
import com.pelmelio.app.textFocusEnd
import com.pelmelio.app.toastError
import com.pelmelio.app.toastSuccess
import com.pelmelio.base.BaseActivity
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.TicketAddContract
import com.pelmelio.mvp.presenter.TicketAddPresenter
import com.pelmelio.mvp.request.TicketAddRequest
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyTextView
import kotlinx.android.synthetic.main.activity_ticket_add.*

internal class TicketAddActivity: BaseActivity<TicketAddPresenter>(), TicketAddContract.View {

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, status_bar_view)
    }

    override fun initView() {
        this.tv_title.setText("新建工单")
        this.ib_back.setOnClickListener(this::onBackClick)
        this.ib_right.visibility = View.GONE
        this.et_sub.onFocusChangeListener = View.OnFocusChangeListener(this::onSubFocusChange)
        this.et_content.onFocusChangeListener = View.OnFocusChangeListener(this::onContentFocusChange)
        this.sl_commit.setOnClickListener(this::onSubmitClick)
    }

    fun onSubmitClick(view: View) {
        // Trimming makes a field that holds only whitespace count as empty.
        val subText = this.et_sub.editableText.toString().trim()
        val contentText = this.et_content.editableText.toString().trim()
        // The subject is checked first, and only the first empty field gets the error and focus;
        // with both empty, only the subject is flagged.
        if (subText.isEmpty()){
            this.et_sub.error = "请输入工单主题"
            this.et_sub.requestFocus()
            this.et_sub.textFocusEnd()
        } else if (contentText.isEmpty()){
            this.et_content.error = "请描述您遇到的问题"
            this.et_content.requestFocus()
            this.et_content.textFocusEnd()
        } else {
            // The request is sent only when both fields are non-empty.
            mPresenter?.ticketAdd(TicketAddRequest().apply {
                subject = subText
                message = contentText
            })
        }
    }

    override fun onTicketAdd(success: Boolean) {
        if (success){
            "提交成功".toastSuccess()
            // Going back returns to the list screen, whose onResume reloads the tickets, so the
            // new one appears there.
            onBackPressed()
        } else {
            "工单提交失败，请重试".toastError()
        }
    }

    override fun onTicketAddError(e: ApiException.RespException) {
        val apiResponse: ApiResponse<*>? = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }
        // Same fallback order as on the list screen: last email error, then last password error,
        // then the response message, then the raw exception message.
        val msg = if (apiResponse != null){
            apiResponse.errors?.email?.last()
                ?: (apiResponse.errors?.password.let { if (it != null) it.last() else apiResponse.message })
                ?: e.message
        } else e.message
        msg.toastError()
    }

    /****************** FORM事件 *******************/
    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onSubFocusChange(v: View, hasFocus: Boolean){
        this.focusItem(hasFocus, this.tv_sub, this.sl_sub)
    }

    fun onContentFocusChange(v: View, hasFocus: Boolean){
        this.focusItem(hasFocus, this.tv_content, this.sl_content)
    }

    // A focused field gets a bold label and a blue_677 outline; losing focus restores the default
    // typeface and a white_dde outline.
    private fun focusItem(focus: Boolean, tv: MyTextView, sl: ShadowLayout){
        if (focus) {
            tv.typeface = Typeface.DEFAULT_BOLD
            sl.setStrokeColor(R.color.blue_677.getAsColor())
        } else {
            tv.typeface = Typeface.DEFAULT
            sl.setStrokeColor(R.color.white_dde.getAsColor())
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_ticket_add
    }

    override fun createPresenter(): TicketAddPresenter {
        return TicketAddPresenter(this)
    }
}
