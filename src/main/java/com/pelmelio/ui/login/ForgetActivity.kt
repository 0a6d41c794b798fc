/*
 * Drives a password-reset screen where the user enters an email, requests a verification code,
 * then submits that code with a new password. doSend and doCommit check the fields before passing
 * request objects to the presenter. The presenter answers through onSend, onSendError, onResetPwd
 * and onResetPwdError. A successful send clears the code field and starts a 60-step countdown that
 * locks the send button. Focus changes on the three inputs go through companion functions to
 * focusItem, which restyles the matching label and outline.
 */
package com.pelmelio.ui.login

import android.graphics.Typeface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.app.getAsColor
import com.pelmelio.app.isEmail
import com.pelmelio.app.startCountdownCoroutines
import com.pelmelio.app.textFocusEnd
import com.pelmelio.app.toastSuccess
import com.pelmelio.base.BaseActivity
import com.pelmelio.mvp.contract.ForgetContract
import com.pelmelio.mvp.presenter.ForgetPresenter
import com.pelmelio.mvp.request.ResetPwdRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import kotlinx.android.synthetic.main.activity_forget.*
import androidx.lifecycle.lifecycleScope

class ForgetActivity : BaseActivity<ForgetPresenter>(), ForgetContract.View, View.OnClickListener {

    /**
     * False means the field is masked, matching the un-look icon that changePwdLook sets in that
     * branch.
     */
    private var mPwdLook = false

    /**
     * Swaps the icon and the transformation together, then flips mPwdLook last, so each call takes
     * the opposite branch from the one before.
     */
    private fun changePwdLook(){
        if(mPwdLook){
            ib_pwd.setImageResource(R.drawable.ic_pwd_un_look)
            et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            et_pwd.textFocusEnd()
            mPwdLook = false
        } else{
            ib_pwd.setImageResource(R.drawable.ic_pwd_look)
            et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_pwd.textFocusEnd()
            mPwdLook = true
        }
    }

    /**
     * Runs the checks in a fixed order: email empty, email format, code empty, password empty. The
     * first failure marks that field, focuses it and returns, so only one error shows at a time
     * and no request is sent.
     */
    private fun doCommit(){
        val email = et_email.editableText.toString()
        val code = et_code.editableText.toString()
        val pwd = et_pwd.editableText.toString()
        if(email.isEmpty()){
            et_email.error = "请输入邮箱"
            et_email.requestFocus()
            et_email.textFocusEnd()
            return
        }
        if(!email.isEmail()){
            et_email.error = "邮箱格式不正确"
            et_email.requestFocus()
            et_email.textFocusEnd()
            return
        }
        if(code.isEmpty()){
            et_code.error = "请输入验证码"
            et_code.requestFocus()
            et_code.textFocusEnd()
            return
        }
        if(pwd.isEmpty()){
            et_pwd.error = "请输入新密码"
            et_pwd.requestFocus()
            et_pwd.textFocusEnd()
            return
        }
        // With a null mPresenter the safe call skips the request and nothing else reacts.
        mPresenter?.resetPwd(ResetPwdRequest().apply {
            this.email = email
            this.password = pwd
            this.email_code = code
        })
    }

    /**
     * Uses the same two email checks as doCommit. The countdown starts only in onSend(true), so a
     * failed send leaves the button usable.
     */
    private fun doSend(){
        val email = et_email.editableText.toString()
        if(email.isEmpty()){
            et_email.error = "请输入邮箱"
            et_email.requestFocus()
            et_email.textFocusEnd()
            return
        }
        if(!email.isEmail()){
            et_email.error = "邮箱格式不正确"
            et_email.requestFocus()
            et_email.textFocusEnd()
            return
        }
        mPresenter?.send(SendEmailVerifyRequest().apply {
            this.email = email
        })
    }

    /**
     * Focused fields get a bold label and a blue_677 outline; unfocused ones return to the default
     * typeface and a white_dde outline.
     */
    private fun focusItem(focus : Boolean, tv : MyTextView, sl : ShadowLayout){
        if(focus){
            tv.typeface = Typeface.DEFAULT_BOLD
            sl.setStrokeColor(R.color.blue_677.getAsColor())
        } else{
            tv.typeface = Typeface.DEFAULT
            sl.setStrokeColor(R.color.white_dde.getAsColor())
        }
    }


    private fun startCountdown(){
        // A disabled button means a countdown is already running, so a second one is not stacked
        // on top. A disabled view also gets no clicks.
        if(!tv_send.isEnabled)return
        // Runs in lifecycleScope, so the countdown is cancelled along with the activity. From
        // their bodies, the first lambda shows each remaining value, such as "59s". The second
        // disables the button, and the third restores the label and enables the button again.
        60.startCountdownCoroutines(
            lifecycleScope,
            {
                tv_send.text = "${it}s"
            },
            {
                tv_send.isEnabled = false
            },
            {
                tv_send.text = "发送"
                tv_send.isEnabled = true
            })
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, status_bar_view)
    }

    override fun initView() {
        tv_title.text = "重置密码"
        ib_right.visibility = View.GONE
        ib_back.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        ib_pwd.setOnClickListener(this)
        sl_commit.setOnClickListener(this)
        // Each listener passes this activity so the static companion function can find the
        // matching label and ShadowLayout.
        et_email.setOnFocusChangeListener { view, focus -> onEmailFocusChanged(this, view, focus) }
        et_code.setOnFocusChangeListener { view, focus -> onCodeFocusChanged(this, view, focus) }
        et_pwd.setOnFocusChangeListener { view, focus -> onPwdFocusChanged(this, view, focus) }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the synthetic view properties; views not listed are
        // ignored.
        when(v){
            ib_back -> onBackPressed()
            tv_send -> doSend()
            ib_pwd -> changePwdLook()
            sl_commit -> doCommit()
        }
    }

    /**
     * On success, empties the code field so an earlier code is not resubmitted, moves focus there
     * and starts the resend countdown.
     */
    override fun onSend(success: Boolean) {
        if(!success){
            showError("发送失败，请重试")
            return
        }
        "验证码已发送至邮箱，请查收".toastSuccess()
        et_code.setText("")
        et_code.requestFocus()
        et_code.textFocusEnd()
        startCountdown()
    }

    override fun onSendError(e: ApiException.RespException) {
        showError("发送失败，请重试")
    }

    override fun onResetPwd(success: Boolean) {
        if(!success){
            showError("密码重置失败，请重试")
            return
        }
        // The dialog has only a positive button, and it leaves this screen through onBackPressed.
        TipsDialog(this).show {
            title("温馨提示")
            content("密码重置成功！")
            hideNegative()
            positive("去登陆"){
                this@ForgetActivity.onBackPressed()
            }
        }
    }

    override fun onResetPwdError(e: ApiException.RespException) {
        // The exception message carries the server's JSON error body
        val response = try {
            // A parse failure falls through to null, so the raw message is still shown.
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }
        // Picks the first available text in this order: the last email error, then the last
        // password error, then the response message, then the raw exception message. For example,
        // if errors.email is ["a","b"], "b" is shown.
        showError(response?.errors?.email?.last()
            ?: response?.errors?.password?.last()
            ?: response?.message ?: e.message)
    }

    override fun initLayoutId() : Int = R.layout.activity_forget

    override fun createPresenter(): ForgetPresenter = ForgetPresenter(this)

    companion object {
        // Each of the three functions looks up one label and outline pair by id and forwards the
        // focus state to focusItem.
        @JvmStatic
        fun onEmailFocusChanged(activity: ForgetActivity, view: View, hasFocus: Boolean){
            val v = activity.findViewById<MyTextView>(com.pelmelio.R.id.tv_email)
            val sl = activity.findViewById<ShadowLayout>(com.pelmelio.R.id.sl_email)
            activity.focusItem(hasFocus,v,sl)
        }
        @JvmStatic
        fun onCodeFocusChanged(activity: ForgetActivity, view: View, hasFocus: Boolean){
            val v = activity.findViewById<MyTextView>(com.pelmelio.R.id.tv_code)
            val sl = activity.findViewById<ShadowLayout>(com.pelmelio.R.id.sl_code)
            activity.focusItem(hasFocus,v,sl)
        }
        @JvmStatic
        fun onPwdFocusChanged(activity: ForgetActivity, view: View, hasFocus: Boolean){
            val v = activity.findViewById<MyTextView>(com.pelmelio.R.id.tv_pwd)
            val sl = activity.findViewById<ShadowLayout>(com.pelmelio.R.id.sl_pwd)
            activity.focusItem(hasFocus,v,sl)
        }

    }
}
