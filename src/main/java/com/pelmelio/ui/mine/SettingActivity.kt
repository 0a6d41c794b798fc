/*
 * Runs the settings screen: two reminder switches, a password change dialog, a version check, and
 * links to a group chat and to the service and privacy agreements. initView reads the intent
 * extras and ConfigHelper's control data. From these it sets the starting switch states and
 * decides which rows are visible. It then makes this activity the single click and checked-change
 * listener. User actions go to SettingPresenter. Its results come back through the
 * SettingContract.View callbacks below, which show toasts, close the password dialog or put a
 * switch back to its earlier state.
 */
package com.pelmelio.ui.mine

import android.view.Gravity
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat

import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.ENV
import com.pelmelio.app.getAsString
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.compareVersion
import com.pelmelio.app.toastError
import com.pelmelio.app.toastSuccess
import com.pelmelio.base.BaseActivity
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.mvp.contract.SettingContract
import com.pelmelio.mvp.presenter.SettingPresenter
import com.pelmelio.mvp.request.ChangePwdRequest
import com.pelmelio.mvp.request.UserUpdateRequest
import com.pelmelio.mvp.response.VersionBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.DateUtils
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog

import model.UiConfig
import model.UpdateConfig

import update.UpdateAppUtils

class SettingActivity : BaseActivity<SettingPresenter>(), SettingContract.View,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //是否开启到期提醒
    private val mRemindExpire by lazy { intent.getIntExtra("remind_expire", 0) }

    //是否开启流量提醒
    private val mRemindTraffic by lazy { intent.getIntExtra("remind_traffic", 0) }

    //群聊链接
    private val mTgGroup by lazy { intent.getStringExtra("tg_group") ?: "" }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_setting
    }

    /**
     * Filled in by initView only when the agreements config has show == true and a non-empty link.
     * Otherwise it stays empty and its row stays hidden, so the click handler cannot be reached
     * for it.
     */
    private var mServiceLink: String = ""
    private var mPrivacyLink: String = ""

    override fun initStatusBar() {
        super.initStatusBar()
        // ImmersionBar uses the placeholder view from this layout to fill the status bar area.
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "其他设置"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE
        // A missing extra reads as 0, so each switch starts off unless the caller passed 1. This
        // runs before the checked-change listeners are attached further down, so setting it sends
        // no update.
        findViewById<SwitchCompat>(R.id.switch_expired).isChecked = (mRemindExpire == 1)
        findViewById<SwitchCompat>(R.id.switch_traffic).isChecked = (mRemindTraffic == 1)
        // The group chat row is shown only when the caller passed a non-empty tg_group link.
        findViewById<LinearLayoutCompat>(R.id.ll_other).visibility =
            if (mTgGroup.isEmpty()) View.GONE else View.VISIBLE
        findViewById<MyTextView>(R.id.tv_version).text = "1.2.4"
        findViewById<MyTextView>(R.id.tv_build_time).text = getAsString(com.pelmelio.liuliugo.R.string.build_time)
        // Both agreement rows start hidden. Only the config check below shows a row, and it stores
        // the link that row opens at the same time.
        findViewById<MyTextView>(R.id.tv_agreement_service).visibility = View.GONE
        findViewById<MyTextView>(R.id.tv_agreement_privacy).visibility = View.GONE
        ConfigHelper.getInstance().controlData?.let { data ->
            data.agreements?.takeIf { it.show == true }?.let { agreement ->
                if (!agreement.serviceLink.isNullOrEmpty()) {
                    mServiceLink = agreement.serviceLink ?: ""
                    findViewById<MyTextView>(R.id.tv_agreement_service).visibility = View.VISIBLE
                }
                if (!agreement.privacyLink.isNullOrEmpty()) {
                    mPrivacyLink = agreement.privacyLink ?: ""
                    findViewById<MyTextView>(R.id.tv_agreement_privacy).visibility = View.VISIBLE
                }
            }
        }
        // Every listener is this activity. onClick and onCheckedChanged tell the sources apart by
        // comparing the view with a fresh findViewById lookup.
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_change_pwd).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.ll_version).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_tg_group).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_agreement_service).setOnClickListener(this)
        findViewById<MyTextView>(R.id.tv_agreement_privacy).setOnClickListener(this)
        findViewById<SwitchCompat>(R.id.switch_expired).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.switch_traffic).setOnCheckedChangeListener(this)
        //长按构建时间显示授权信息
        findViewById<LinearLayoutCompat>(R.id.ll_build_time).setOnLongClickListener {
            val text =
                "包名：com.pelmelio.liuliugo\n授权类型：永久版\n授权域名：${ConfigHelper.getInstance().baseUrl}\n配置地址：https://gitee.com/example-user/example-repo/raw/master/example-config"
            TipsDialog(this).show {
                title("授权信息")
                content(text)
                hidePositive()
                negative("好的")
                // Makes the content text start-aligned and selectable so it can be copied.
                findViewById<MyTextView>(R.id.tv_content).gravity = Gravity.START
                findViewById<MyTextView>(R.id.tv_content).setTextIsSelectable(true)
            }
            // Returning true marks the long press as consumed.
            true
        }
    }

    /**
     * Each switch change is sent at once. The third argument is the opposite state, which comes
     * back to onUserUpdate or onUserUpdateError so the switch can be restored. For example,
     * turning the expiry switch on sends remind_expire = 1 with false, and a failure sets the
     * switch back to off.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView == findViewById<SwitchCompat>(R.id.switch_expired)) {
            mPresenter?.userUpdate(UserUpdateRequest().apply { remind_expire = if (isChecked) 1 else 0 },
                buttonView, !isChecked)
        } else if (buttonView == findViewById<SwitchCompat>(R.id.switch_traffic)) {
            mPresenter?.userUpdate(UserUpdateRequest().apply { remind_traffic = if (isChecked) 1 else 0 },
                buttonView, !isChecked)
        }
    }

    override fun onClick(v: View) {
        if (v == findViewById<MyImageButton>(R.id.ib_back)) {
            onBackPressed()
        } else if (v == findViewById<MyTextView>(R.id.tv_change_pwd)) {
            // Both passwords need at least 8 characters before any request is made. A short one
            // only shows a toast and leaves the dialog open. The dialog is passed to changePwd so
            // that onChangePwd can close it after a success.
            ChangePwdDialog(this).show {
                positive { dialog, old, new ->
                    if (old.length < 8) {
                        toastError("旧密码位数不正确")
                    } else if (new.length < 8) {
                        toastError("新密码至少8位字符")
                    } else {
                        this@SettingActivity.mPresenter?.changePwd(
                            ChangePwdRequest().apply {
                                old_password = old
                                new_password = new
                            }, dialog
                        )
                    }
                }
            }
        } else if (v == findViewById<LinearLayoutCompat>(R.id.ll_version)) {
            // The result arrives in onVersion or onVersionError.
            mPresenter?.version()
        } else if (v == findViewById<ShadowLayout>(R.id.sl_tg_group)) {
            // The row is visible only when mTgGroup is non-empty, so this opens the link passed in
            // the intent.
            openBrowserUrl(mTgGroup)
        } else if (v == findViewById<MyTextView>(R.id.tv_agreement_service)) {
            openBrowserUrl(mServiceLink)
        } else if (v == findViewById<MyTextView>(R.id.tv_agreement_privacy)) {
            openBrowserUrl(mPrivacyLink)
        }
    }

    /**
     * On success nothing changes, since the switch already shows the new state. On failure it is
     * set back to the state passed from onCheckedChanged.
     */
    override fun onUserUpdate(success: Boolean, cb: CompoundButton?, isChecked: Boolean) {
        if (!success) {
            toastError("操作失败，请重试")
            revertSwitch(cb, isChecked)
        }
    }

    override fun onUserUpdateError(e: ApiException.RespException, cb: CompoundButton?, isChecked: Boolean) {
        // The exception message is parsed as an ApiResponse JSON body. The first field error found
        // wins, using the last entry of its list; then comes the top-level message, and finally
        // the raw exception text. For example, a body with errors.email = ["a", "b"] shows "b".
        val responseBean = GsonUtils.getInstance().gson.fromJson(e.message, ApiResponse::class.java)
        val message = responseBean?.errors?.email?.last()
            ?: responseBean?.errors?.password?.last()
            ?: responseBean?.message
            ?: e.message
        toastError(message)
        revertSwitch(cb, isChecked)
    }

    /** Sets the switch back without sending the change again. */
    private fun revertSwitch(cb: CompoundButton?, isChecked: Boolean) {
        cb?.setOnCheckedChangeListener(null)
        cb?.isChecked = isChecked
        cb?.setOnCheckedChangeListener(this)
    }

    /**
     * On failure the dialog stays open, so the user can correct the input and try again.
     */
    override fun onChangePwd(success: Boolean, dialog: ChangePwdDialog) {
        if (!success) {
            toastError("修改失败，请重试")
        } else {
            toastSuccess("修改成功")
            dialog.dismiss()
        }
    }

    override fun onChangePwdError(e: ApiException.RespException) {
        val responseBean = GsonUtils.getInstance().gson.fromJson(e.message, ApiResponse::class.java)
        // Same lookup order as onUserUpdateError, but the old_password and new_password field
        // errors are read first.
        val message =
            responseBean?.errors?.old_password?.last()
                ?: responseBean?.errors?.new_password?.last()
                ?: responseBean?.message
                ?: e.message
        toastError(message)
    }

    /**
     * compareVersion receives the server's version. When it returns true, an update is offered;
     * otherwise a toast says the app is already current.
     */
    override fun onVersion(bean: VersionBean) {
        if (compareVersion(bean.android_version)) {
            // With versionUpdateJump, the update is a browser link to the download URL. Otherwise
            // UpdateAppUtils downloads the APK inside the app.
            if (ConfigHelper.getInstance().controlData?.versionUpdateJump == true) {
                TipsDialog(this).show {
                    title("发现新版本")
                    content("当前版本：1.2.4\n最新版本：${bean.android_version}\n是否跳转至下载页？")
                    // When no control data is loaded this value is true. The negative button still
                    // stays visible, because the check below needs an explicit true.
                    val cancelable = ConfigHelper.getInstance().controlData?.versionUpdateForce ?: true
                    positive(confirmForce = cancelable) {
                        this@SettingActivity.openBrowserUrl(
                            bean.android_download_url
                        )
                    }
                    // Hiding the negative button under versionUpdateForce leaves the download jump
                    // as the only choice in the dialog.
                    if (ConfigHelper.getInstance().controlData?.versionUpdateForce == true) {
                        hideNegative()
                    }
                }
            } else {
                UpdateAppUtils.getInstance()
                    .apkUrl(bean.android_download_url)
                    .updateTitle("发现新版本")
                    .updateContent("当前版本：1.2.4\n最新版本：${bean.android_version}")
                    .updateConfig(UpdateConfig().apply {
                        isDebug = false
                        // Without control data the in-app update is not forced.
                        isForce = ConfigHelper.getInstance().controlData?.versionUpdateForce ?: false
                        apkSavePath = ENV.APP.UPDATE_APK_CACHE_FOLDER
                        // The APK is saved in the update cache folder from ENV, named after the
                        // current time in milliseconds from DateUtils.
                        apkSaveName = DateUtils.currentTimeMillis().toString()
                        isShowNotification = false
                        notifyImgRes = com.pelmelio.liuliugo.R.mipmap.ic_launcher
                        isShowDownloadingToast = true
                        isAlwaysShowDownLoadDialog = true
                    })
                    .uiConfig(UiConfig().apply {
                        uiType = "PLENTIFUL"
                        titleTextSize = 18f
                    })
                    .update()
            }
        } else {
            toastSuccess("已是最新版本")
        }
    }

    /**
     * Shows the same error message lookup as onUserUpdateError; no screen state changes here.
     */
    override fun onVersionError(e: ApiException.RespException) {
        val responseBean = GsonUtils.getInstance().gson.fromJson(e.message, ApiResponse::class.java)
        val message = responseBean?.errors?.email?.last()
            ?: responseBean?.errors?.password?.last()
            ?: responseBean?.message
            ?: e.message
        toastError(message)
    }

    /**
     * Passes this activity as the view the presenter reports back to.
     */
    override fun createPresenter(): SettingPresenter {
        return SettingPresenter(this)
    }

}
