/*
 * Runs the email registration screen: it asks the presenter for the registration config, then
 * fills in or hides the code row, invite label, email-suffix picker and agreement row to match the
 * reply. Button clicks go through onClick to local methods that check the inputs and build
 * RegisterRequest or SendEmailVerifyRequest for the presenter. The presenter reports back through
 * the on* callbacks. The flag fields hold the config between those calls, so doSend and doRegister
 * validate against whatever onConfig last set, or against the defaults if config has not arrived.
 */
package com.pelmelio.ui.login

import android.graphics.Typeface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.getAsColor
import com.pelmelio.app.isEmail
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.startCountdownCoroutines
import com.pelmelio.app.textFocusEnd
import com.pelmelio.app.toastSuccess
import com.pelmelio.app.toastWarning
import com.pelmelio.base.BaseActivity
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.mvp.contract.RegisterContract
import com.pelmelio.mvp.presenter.RegisterPresenter
import com.pelmelio.mvp.request.RegisterRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import androidx.lifecycle.lifecycleScope
import picker.OptionPickerDialog

class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterContract.View, View.OnClickListener {

    /**
     * Tracks whether the password is currently shown as plain text; changePwdLook flips it
     * together with the icon and transformation method.
     */
    private var mPwdLook = false
    /**
     * These flags start true, so before onConfig runs a code is required, an invite code is
     * required and the suffix text is appended to the typed email.
     */
    private var mEmailVerify = true
    private var mInviteForce = true
    private var mEmailSuffix = true
    /**
     * Holds the suffix options, each stored with a leading "@"; it is filled only by onConfig and
     * read by the picker and by index 0 as the default.
     */
    private val mEmailSuffixList: ArrayList<String> = arrayListOf()

    /**
     * Links used by the agreement text views; they stay empty unless the control data says to show
     * agreements with both links non-empty.
     */
    private var mServiceLink = ""
    private var mPrivacyLink = ""

    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter(this)
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_register
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "注册"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE

        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_email_suffix).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_send).setOnClickListener(this)
        findViewById<MyImageButton>(R.id.ib_pwd).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_register).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_agreement_privacy).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_agreement_service).setOnClickListener(this)

        // Each focus listener routes through a companion function that bolds the matching label
        // and recolors its ShadowLayout stroke.
        findViewById<AppCompatEditText>(R.id.et_email).onFocusChangeListener =
            View.OnFocusChangeListener { view, b -> onEmailFocusChanged(this, view, b) }

        findViewById<AppCompatEditText>(R.id.et_code).onFocusChangeListener =
            View.OnFocusChangeListener { view, b -> onCodeFocusChanged(this, view, b) }

        findViewById<AppCompatEditText>(R.id.et_pwd).onFocusChangeListener =
            View.OnFocusChangeListener { view, b -> onPwdFocusChanged(this, view, b) }

        findViewById<AppCompatEditText>(R.id.et_invite).onFocusChangeListener =
            View.OnFocusChangeListener { view, b -> onInviteFocusChanged(this, view, b) }

        // Config
        mPresenter?.config()

        // Control
        val control = ConfigHelper.instance.getControlData()
        // The agreement row is hidden first and shown again only when every condition holds. When
        // getControlData returns null the row keeps whatever visibility the layout gives it, and
        // the links stay empty.
        if (null != control) {
            findViewById<LinearLayoutCompat>(R.id.ll_agreement).visibility = View.GONE
            val agreements = control.agreements
            if (null != agreements
                && agreements.show == true
                && agreements.serviceLink?.isNotEmpty() == true
                && agreements.privacyLink?.isNotEmpty() == true
            ) {
                findViewById<LinearLayoutCompat>(R.id.ll_agreement).visibility = View.VISIBLE
                this.mPrivacyLink = agreements.privacyLink ?: ""
                this.mServiceLink = agreements.serviceLink ?: ""
            }
        }
    }

    override fun onClick(v: View) {
        // Each branch looks its view up again and compares identity, so a new clickable view needs
        // both a setOnClickListener call in initView and a branch here.
        when {
            v == findViewById<MyImageButton>(R.id.ib_back) -> {
                onBackPressed()
            }
            v == findViewById<MyTextView>(R.id.tv_email_suffix) -> {
                selectEmailSuffix()
            }
            v == findViewById<MyTextView>(R.id.tv_send) -> {
                doSend()
            }
            v == findViewById<MyImageButton>(R.id.ib_pwd) -> {
                changePwdLook()
            }
            v == findViewById<ShadowLayout>(R.id.sl_register) -> {
                doRegister()
            }
            v == findViewById<MyTextView>(R.id.tv_agreement_privacy) -> {
                openBrowserUrl(this.mPrivacyLink)
            }
            v == findViewById<MyTextView>(R.id.tv_agreement_service) -> {
                openBrowserUrl(this.mServiceLink)
            }
        }
    }

    private fun selectEmailSuffix() {
        // 选中的index
        var selectedPosition = 0
        // The loop does not break, so if the same suffix appears more than once the last matching
        // index wins; with no match the picker opens at index 0.
        for (j in mEmailSuffixList.indices) {
            val item = mEmailSuffixList[j]
            val emailSuffix = findViewById<MyTextView>(R.id.tv_email_suffix)
            if (emailSuffix.text == item) {
                selectedPosition = j
            }
        }
        OptionPickerDialog(this).apply {
            setTitle("请选择")
            setOptions(mEmailSuffixList)
            setSelectedIndex(selectedPosition)
            // Only the label text is updated on pick; doRegister and doSend read that text back
            // when they build the address.
            setOnOptionPickedListener { position, _ ->
                this@RegisterActivity.findViewById<MyTextView>(R.id.tv_email_suffix).text = mEmailSuffixList[position]

            }
        }.show()
    }

    private fun doRegister() {
        val etEmail = findViewById<AppCompatEditText>(R.id.et_email)
        val emailValue = etEmail.editableText.toString()
        if (emailValue.isEmpty()) {
            etEmail.apply {
                error = "请输入邮箱"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        var useEmail = emailValue
        if (mEmailSuffix) {
            useEmail += findViewById<MyTextView>(R.id.tv_email_suffix).text.toString()
        }
        if (!useEmail.isEmail()) {
            etEmail.apply {
                error = "邮箱格式不正确"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        val etCode = findViewById<AppCompatEditText>(R.id.et_code)
        val codeValue = etCode.editableText.toString()
        // The code is only required when the config turned on email verification.
        if (mEmailVerify && codeValue.isEmpty()) {
            etCode.apply {
                error = "请输入验证码"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        val etPwd = findViewById<AppCompatEditText>(R.id.et_pwd)
        val pwdValue = etPwd.editableText.toString()
        if (pwdValue.isEmpty()) {
            etPwd.apply {
                error = "请输入密码"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        val etInvite = findViewById<AppCompatEditText>(R.id.et_invite)
        val inviteValue = etInvite.editableText.toString()
        // When invites are optional an empty invite code still passes, and it is sent as an empty
        // string below.
        if (mInviteForce && inviteValue.isEmpty()) {
            etInvite.apply {
                error = "请输入邀请码"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        val agreement = findViewById<LinearLayoutCompat>(R.id.ll_agreement)
        // The checkbox only blocks registration while the agreement row is visible, so a hidden
        // row skips the consent check.
        if (agreement.visibility == View.VISIBLE) {
            val cb = findViewById<AppCompatCheckBox>(R.id.cb_agreement)
            if (!cb.isChecked) {
                "请阅读并同意隐私政策及用户协议".toastWarning()
                return
            }
        }

        mPresenter?.apply {
            val request = RegisterRequest()
            request.email = useEmail
            request.password = pwdValue
            // email_code is left unset when verification is off, even if the field holds text from
            // earlier.
            if (mEmailVerify) {
                request.email_code = codeValue
            }
            request.invite_code = inviteValue
            register(request)
        }
    }

    override fun onRegister(bean: LoginBean, email: String) {
        // The dialog buttons get handler objects built with this activity, and the login handler
        // also gets the returned bean and email.
        TipsDialog(this)
            .show {
                title("温馨提示")
                content("恭喜！注册成功")
                negative("返回", block = RegisterActivityRegisteredBack(this@RegisterActivity))
                positive("立即登录", block = RegisterActivityRegisteredLogin(this@RegisterActivity, bean, email))
            }
    }

    override fun onRegisterError(e: ApiException.RespException) {
        // The exception message is parsed as an ApiResponse JSON body. If parsing throws, the raw
        // message is shown instead.
        val respBean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        // Picks the first text that exists: the last email error, then the last password error,
        // then the top-level message, and finally e.message.
        val msg = if (respBean != null) {
            respBean.errors?.email?.last() ?: (respBean.errors?.password?.last()
                ?: respBean.message)
        } else e.message
        showError(msg ?: e.message)
    }

    /**
     * Uses the same email and suffix checks as doRegister so that the code is requested for the
     * exact address that will be registered.
     */
    private fun doSend() {
        val etEmail = findViewById<AppCompatEditText>(R.id.et_email)
        val emailValue = etEmail.editableText.toString()
        if (emailValue.isEmpty()) {
            etEmail.apply {
                error = "请输入邮箱"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        var useEmail = emailValue
        if (mEmailSuffix) {
            useEmail += findViewById<MyTextView>(R.id.tv_email_suffix).text.toString()
        }
        if (!useEmail.isEmail()) {
            etEmail.apply {
                error = "邮箱格式不正确"
                requestFocus()
                textFocusEnd()
            }
            return
        }

        mPresenter?.apply {
            val request = SendEmailVerifyRequest()
            request.email = useEmail
            send(request)
        }
    }

    override fun onSend(success: Boolean) {
        // A reply that is not a success shows the same error text as onSendError, and the
        // countdown is not started.
        if (!success) {
            showError("发送失败，请重试")
            return
        }
        "验证码已发送至邮箱，请查收".toastSuccess()
        val etEmailCode = findViewById<AppCompatEditText>(R.id.et_code)
        // Clears any old code and moves focus to the code field before the resend countdown
        // starts.
        etEmailCode.setText("")
        etEmailCode.requestFocus()
        etEmailCode.textFocusEnd()
        startCountdown()
    }

    override fun onSendError(e: ApiException.RespException) {
        showError("发送失败，请重试")
    }

    private fun startCountdown() {
        val tv = findViewById<MyTextView>(R.id.tv_send)
        // While a countdown is running the button is disabled, so this guard stops a second
        // countdown from overlapping the first.
        if (!tv.isEnabled) return
        // Counts from 60 in lifecycleScope, so the work ends when the activity is destroyed.
        // Judging by the lambdas, one writes the remaining seconds such as "59s", one disables the
        // button, and one restores the label and enables it again.
        60.startCountdownCoroutines(
            lifecycleScope,
            {
                findViewById<MyTextView>(R.id.tv_send).text = "${it}s"
            },
            { findViewById<MyTextView>(R.id.tv_send).isEnabled = false },
            {
                findViewById<MyTextView>(R.id.tv_send).text = "发送"
                findViewById<MyTextView>(R.id.tv_send).isEnabled = true
            })
    }

    override fun onConfig(bean: ConfigBean) {
        // Only the value 1 turns a flag on; 0, any other number or an absent value leaves the
        // feature off.
        mEmailVerify = bean.is_email_verify == 1
        mInviteForce = bean.is_invite_force == 1

        if (mEmailVerify) {
            findViewById<MyTextView>(R.id.tv_code).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.sl_code).visibility = View.VISIBLE
        } else {
            findViewById<MyTextView>(R.id.tv_code).visibility = View.GONE
            findViewById<ShadowLayout>(R.id.sl_code).visibility = View.GONE
        }

        if (mInviteForce) {
            findViewById<MyTextView>(R.id.tv_invite).text = "邀请码"
        } else {
            findViewById<MyTextView>(R.id.tv_invite).text = "邀请码（没有可不填）"
        }

        val emailSuffix = bean.email_whitelist_suffix
        // The suffix picker is used only when the whitelist is a non-empty ArrayList. Null or any
        // other type turns suffix mode off and hides the picker, so the typed email must then be a
        // full address.
        if (emailSuffix is ArrayList<*> && emailSuffix.isNotEmpty()) {
            mEmailSuffix = true
            for (item in emailSuffix) {
                // Each entry gets a leading "@", so an entry "example.com" shows as "@example.com"
                // and can be appended directly to the local part.
                mEmailSuffixList.add("@$item")
            }
            findViewById<MyTextView>(R.id.tv_email_suffix).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_email_suffix).text = mEmailSuffixList[0]
        } else {
            mEmailSuffix = false
            findViewById<MyTextView>(R.id.tv_email_suffix).visibility = View.GONE
        }
    }

    override fun onConfigError(e: ApiException.RespException) {
        // Error text is chosen the same way as in onRegisterError, but here it is shown in a
        // TipsDialog built with this activity rather than through showError.
        val respBean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        val msg = if (respBean != null) {
            respBean.errors?.email?.last() ?: (respBean.errors?.password?.last()
                ?: respBean.message)
        } else e.message
        val dialog = TipsDialog(this)
        dialog.show(RegisterActivityConfigErrorTips(msg ?: e.message, this))
    }

    /**
     * Marks the focused field with a bold label and a colored stroke, and restores the plain
     * typeface and light stroke when focus leaves.
     */
    private fun focusItem(focus: Boolean, tv: MyTextView, sl: ShadowLayout) {
        if (focus) {
            tv.typeface = Typeface.DEFAULT_BOLD
            sl.setStrokeColor(com.pelmelio.liuliugo.R.color.blue_677.getAsColor())
        } else {
            tv.typeface = Typeface.DEFAULT
            sl.setStrokeColor(com.pelmelio.liuliugo.R.color.white_dde.getAsColor())
        }
    }

    private fun changePwdLook() {
        val ibPwd = findViewById<MyImageButton>(R.id.ib_pwd)
        val etPwd = findViewById<AppCompatEditText>(R.id.et_pwd)
        if (mPwdLook) {
            ibPwd.setImageResource(com.pelmelio.liuliugo.R.drawable.ic_pwd_un_look)
            // PasswordTransformationMethod masks the characters and
            // HideReturnsTransformationMethod shows them. The cursor is moved to the end after
            // each switch.
            etPwd.transformationMethod =
                PasswordTransformationMethod.getInstance()
            etPwd.textFocusEnd()
            mPwdLook = false
        } else {
            ibPwd.setImageResource(com.pelmelio.liuliugo.R.drawable.ic_pwd_look)
            etPwd.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            etPwd.textFocusEnd()
            mPwdLook = true
        }
    }

    companion object {
        /**
         * These static handlers take the activity as a parameter and ignore the view argument;
         * each one only chooses which label and ShadowLayout pair to pass to focusItem.
         */
        @JvmStatic
        fun onEmailFocusChanged(activity: RegisterActivity, view: View, hasFocus: Boolean) {
            activity.focusItem(hasFocus, activity.findViewById(R.id.tv_email), activity.findViewById(R.id.sl_email))
        }

        @JvmStatic
        fun onCodeFocusChanged(activity: RegisterActivity, view: View, hasFocus: Boolean) {
            activity.focusItem(hasFocus, activity.findViewById(R.id.tv_code), activity.findViewById(R.id.sl_code))
        }

        @JvmStatic
        fun onPwdFocusChanged(activity: RegisterActivity, view: View, hasFocus: Boolean) {
            activity.focusItem(hasFocus, activity.findViewById(R.id.tv_pwd), activity.findViewById(R.id.sl_pwd))
        }

        @JvmStatic
        fun onInviteFocusChanged(activity: RegisterActivity, view: View, hasFocus: Boolean) {
            activity.focusItem(hasFocus, activity.findViewById(R.id.tv_invite), activity.findViewById(R.id.sl_invite))
        }
    }
}
