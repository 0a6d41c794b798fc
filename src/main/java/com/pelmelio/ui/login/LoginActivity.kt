/*
 * Runs the email and password sign-in screen. initView wires the click and focus listeners,
 * prefills the last used email, and asks the presenter for app config. It also shows the agreement
 * row only when stored control data supplies both links. Tapping login runs doLogin, which checks
 * the input before passing a LoginRequest to LoginPresenter; the presenter answers through onLogin
 * or onLoginError. onLogin is also reached from the activity-result callback, so both paths store
 * credentials and the email before replacing this screen with MainActivity.
 */
package com.pelmelio.ui.login

import android.content.Intent
import android.graphics.Typeface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.R.id
import com.pelmelio.app.AppManager
import com.pelmelio.app.getAsColor
import com.pelmelio.app.getAsString
import com.pelmelio.app.isEmail
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.textFocusEnd
import com.pelmelio.app.toastWarning
import com.pelmelio.app.MyApp
import com.pelmelio.base.BaseActivity
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.LoginContract
import com.pelmelio.mvp.presenter.LoginPresenter
import com.pelmelio.mvp.request.LoginRequest
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.ui.MainActivity
import com.pelmelio.utils.DateUtils
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

import im.crisp.client.Crisp

class LoginActivity : BaseActivity<LoginPresenter>(), LoginContract.View, View.OnClickListener {

    companion object {
        /**
         * Result code a launched screen returns to hand back a finished login;
         * initActivityResultCallback compares against it.
         */
        const val ACTION_LOGIN_SUCCESS = 1

        /**
         * Focus-change hook for the email input: looks up the email label and its ShadowLayout
         * frame by id and restyles them through focusItem.
         */
        @JvmStatic
        fun focusEmailField(
            activity: LoginActivity,
            view: View,
            focus: Boolean
        ) {
            activity.focusItem(
                focus,
                activity.findViewById(id.tv_email),
                activity.findViewById(id.sl_email)
            )
        }

        /**
         * Same as focusEmailField, but for the password label and its frame.
         */
        @JvmStatic
        fun focusPwdField(
            activity: LoginActivity,
            view: View,
            focus: Boolean
        ) {
            activity.focusItem(
                focus,
                activity.findViewById(id.tv_pwd),
                activity.findViewById(id.sl_pwd)
            )
        }
    }

    /**
     * Time of the last back press that showed the exit warning; zero means no warning has been
     * shown yet.
     */
    private var mExitTime: Long = 0

    /**
     * True while the password is shown as plain text; only changePwdLook flips it.
     */
    private var mPwdLook = false

    /**
     * Set in initView only when control data carries both agreement links; otherwise it stays
     * empty.
     */
    private var mServiceLink = ""

    private var mPrivacyLink = ""

    /**
     * A bold label and blue stroke mark the focused field; a plain label and light stroke restore
     * the idle look.
     */
    private fun focusItem(focus: Boolean, tv: MyTextView, sl: ShadowLayout) {
        if (focus) {
            tv.typeface = Typeface.DEFAULT_BOLD
            sl.setStrokeColor(R.color.blue_677.getAsColor())
        } else {
            tv.typeface = Typeface.DEFAULT
            sl.setStrokeColor(R.color.white_dde.getAsColor())
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(id.status_bar_view))
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    /**
     * Acts only on ACTION_LOGIN_SUCCESS. Token, auth data and admin flag come from the result
     * extras, with the admin flag defaulting to -1 when absent. If no Intent came back, all of
     * them are null and the email is an empty string.
     */
    override fun initActivityResultCallback(): ActivityResultCallback<ActivityResult> {
        return ActivityResultCallback { result ->
            if (result.resultCode == ACTION_LOGIN_SUCCESS) {
                onLogin(
                    LoginBean(
                        result.data?.getStringExtra("token"),
                        result.data?.getStringExtra("auth_data"),
                        result.data?.getIntExtra("is_admin", -1),
                    ),
                    result.data?.getStringExtra("email") ?: ""
                )
            }
        }
    }

    /**
     * Exits on a double press. A press more than 2000 ms after the last warned press only warns
     * and records the time; a quicker one exits. Example: warning at 10000 ms and next press at
     * 11500 ms gives 1500, so AppManager.exit runs; a press at 12500 instead gives 2500 and warns
     * again.
     */
    override fun onBackPressed() {
        val now = DateUtils.currentTimeMillis()
        if (now - mExitTime > 2000L) {
            R.string.on_more_click_exit.getAsString().toastWarning()
            mExitTime = now
        } else {
            AppManager.exit(this)
        }
    }

    override fun initView() {
        // The footer shows the current year, formatted as yyyy, followed by the app name.
        findViewById<MyTextView>(id.tv_cr).text = "© ${
            DateUtils.format(
                type = "yyyy"
            )
        } · ${R.string.app_name.getAsString()}"
        findViewById<MyImageButton>(id.ib_pwd).setOnClickListener(this)
        findViewById<MyTextView>(id.tv_forget).setOnClickListener(this)
        findViewById<ShadowLayout>(id.sl_login).setOnClickListener(this)
        findViewById<MyTextView>(id.tv_register).setOnClickListener(this)
        findViewById<MyTextView>(id.tv_agreement_privacy).setOnClickListener(this)
        findViewById<MyTextView>(id.tv_agreement_service).setOnClickListener(this)
        // Both inputs report focus changes to the companion helpers, which restyle the matching
        // label and frame.
        findViewById<AppCompatEditText>(id.et_email).setOnFocusChangeListener { view, hasFocus ->
            focusEmailField(this, view, hasFocus)
        }
        findViewById<AppCompatEditText>(id.et_pwd).setOnFocusChangeListener { view, hasFocus ->
            focusPwdField(this, view, hasFocus)
        }
        // Prefill latest email if present
        val lastEmail = ConfigHelper.instance.lastLoggedEmail
        // An empty stored email leaves the field as the layout defines it.
        if (lastEmail.isNotEmpty()) {
            findViewById<AppCompatEditText>(id.et_email).setText(lastEmail)
        }
        // Requests the config; its answer comes back through onConfig.
        mPresenter?.config()
        val control = ConfigHelper.instance.getControlData()
        if (control != null) {
            // Any non-empty Crisp id resets the Crisp chat session for the app context.
            control.crispId?.let { v ->
                if (v.isNotEmpty()) Crisp.resetChatSession(MyApp.context)
            }
            // The row is hidden first and shown only if agreements are enabled and both links are
            // non-empty. A missing or partial agreements block leaves it hidden. With no control
            // data at all, the row keeps its layout visibility and both links stay empty.
            findViewById<LinearLayoutCompat>(id.ll_agreement).visibility = View.GONE
            control.agreements?.let { a ->
                if (a.show == true && !a.serviceLink.isNullOrEmpty() && !a.privacyLink.isNullOrEmpty()) {
                    findViewById<LinearLayoutCompat>(id.ll_agreement).visibility = View.VISIBLE
                    mPrivacyLink = a.privacyLink ?: ""
                    mServiceLink = a.serviceLink ?: ""
                }
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with each listener-registered view, looked up again
     * by id; any other view does nothing.
     */
    override fun onClick(v: View) {
        if (v == findViewById<MyImageButton>(id.ib_pwd)) {
            changePwdLook()
        } else if (v == findViewById<MyTextView>(id.tv_forget)) {
            val bundle = bundleOf()
            startActivity(Intent(this, ForgetActivity::class.java).putExtras(bundle))
        } else if (v == findViewById<ShadowLayout>(id.sl_login)) {
            doLogin()
        } else if (v == findViewById<MyTextView>(id.tv_register)) {
            val bundle = bundleOf()
            // Registration starts through startActivityCallback, so a successful sign-up can come
            // back through the result callback above.
            startActivityCallback(Intent(this, RegisterActivity::class.java).putExtras(bundle))
        } else if (v == findViewById<MyTextView>(id.tv_agreement_privacy)) {
            // Open privacy policy page in browser
            openBrowserUrl(mPrivacyLink)
        } else if (v == findViewById<MyTextView>(id.tv_agreement_service)) {
            // Open service agreement page in browser
            openBrowserUrl(mServiceLink)
        }
    }

    /**
     * Swaps between the masked and plain transformation methods, updates the eye icon to match,
     * and calls textFocusEnd on the field after each swap.
     */
    private fun changePwdLook() {
        if (mPwdLook) {
            findViewById<MyImageButton>(id.ib_pwd).setImageResource(R.drawable.ic_pwd_un_look)
            findViewById<AppCompatEditText>(id.et_pwd).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<AppCompatEditText>(id.et_pwd).textFocusEnd()
            mPwdLook = false
        } else {
            findViewById<MyImageButton>(id.ib_pwd).setImageResource(R.drawable.ic_pwd_look)
            findViewById<AppCompatEditText>(id.et_pwd).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<AppCompatEditText>(id.et_pwd).textFocusEnd()
            mPwdLook = true
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty email, email failing isEmail,
     * empty password, then agreement consent. Each field failure sets an inline error on that
     * field and moves focus to it.
     */
    private fun doLogin() {
        val email = findViewById<AppCompatEditText>(id.et_email).editableText.toString()
        val pwd = findViewById<AppCompatEditText>(id.et_pwd).editableText.toString()
        if (email.isEmpty()) {
            findViewById<AppCompatEditText>(id.et_email).error = "请输入邮箱"
            findViewById<AppCompatEditText>(id.et_email).requestFocus()
            findViewById<AppCompatEditText>(id.et_email).textFocusEnd()
            return
        }
        if (!email.isEmail()) {
            findViewById<AppCompatEditText>(id.et_email).error = "邮箱格式不正确"
            findViewById<AppCompatEditText>(id.et_email).requestFocus()
            findViewById<AppCompatEditText>(id.et_email).textFocusEnd()
            return
        }
        if (pwd.isEmpty()) {
            findViewById<AppCompatEditText>(id.et_pwd).error = "请输入密码"
            findViewById<AppCompatEditText>(id.et_pwd).requestFocus()
            findViewById<AppCompatEditText>(id.et_pwd).textFocusEnd()
            return
        }
        // Check agreement consent only if the agreement section is displayed
        val llAgreement = findViewById<LinearLayoutCompat>(id.ll_agreement)
        // The checkbox counts only while the agreement row is visible, so a hidden row never
        // blocks login.
        if (llAgreement.visibility == View.VISIBLE) {
            val cb = findViewById<AppCompatCheckBox>(id.cb_agreement)
            if (!cb.isChecked) {
                "请阅读并同意隐私政策及用户协议".toastWarning()
                return
            }
        }
        // The request is built only after every check has passed.
        mPresenter?.login(
            LoginRequest().apply {
                this.email = email
                password = pwd
            }
        )
    }

    /**
     * Replaces the description only with non-empty server text, otherwise keeping the layout text,
     * and always stores the app URL in ConfigHelper.
     */
    override fun onConfig(bean: ConfigBean) {
        // Apply dynamic description if provided
        bean.app_description?.let {
            if (it.isNotEmpty()) findViewById<MyTextView>(id.tv_ad).text = it
        }
        ConfigHelper.instance.saveAppUrl(bean.app_url)
    }

    /**
     * Saves auth data and token before starting MainActivity. The email is saved as well, and
     * initView prefills it next time. finish() then removes the login screen from the back stack.
     */
    override fun onLogin(
        bean: LoginBean,
        email: String
    ) {
        // Save credentials, then open main
        UserHelper.instance
            .saveAuth(bean.auth_data)
        UserHelper.instance
            .saveToken(bean.token)
        // Persist last logged-in email for prefill next time
        ConfigHelper.instance.saveLastLoggedEmail(email)
        val bundle = bundleOf()
        startActivity(Intent(this, MainActivity::class.java).putExtras(bundle))
        finish()
    }

    /**
     * The exception message may hold a JSON API response. When it parses, the last email error
     * wins, then the last password error, then the response message, then the raw message.
     * Example: errors.email of [taken, invalid] shows invalid even when a password error also
     * exists.
     */
    override fun onLoginError(e: ApiException.RespException) {
        var errMsg: String? = e.message
        val response = try {
            GsonUtils.instance.gson.fromJson(
                e.message,
                ApiResponse::class.java
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            // A message that is not valid JSON leaves errMsg as the raw message.
            null
        }
        if (null != response) {
            errMsg = response.errors?.email?.last()
            if (errMsg == null) errMsg = response.errors?.password?.last()
            if (errMsg == null) errMsg = response.message
            if (errMsg == null) errMsg = e.message
        }
        // The raw message is the final fallback when nothing else produced text.
        showError(errMsg ?: e.message)
    }

}
