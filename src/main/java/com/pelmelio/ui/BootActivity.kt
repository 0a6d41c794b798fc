/*
 * Runs the app's startup sequence as a chain of presenter calls and callbacks: initView asks for
 * the API address, onApi or onApiError then requests the cloud control data, onControl or
 * onControlError checks the license and routes onward, and checkLogin decides between the main and
 * login screens. ConfigHelper holds the shared startup state (base URL, control data, first-start
 * flag) and UserHelper holds the stored auth and token. Each step either calls the next presenter
 * method, shows a TipsDialog, or starts another activity and finishes. The shimmer runs while
 * requests are pending and is stopped before any dialog or screen change.
 */
package com.pelmelio.ui

import android.content.Intent
import androidx.core.os.bundleOf
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.facebook.shimmer.ShimmerFrameLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.R
import com.pelmelio.app.AppManager
import com.pelmelio.base.BaseActivity
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.BootContract
import com.pelmelio.mvp.presenter.BootPresenter
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.net.ApiException
import com.pelmelio.ui.login.LoginActivity
import com.pelmelio.utils.Des3Utils
import com.pelmelio.utils.base64DecodeToString
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog

/**
 * 启动界面
 */
class BootActivity : BaseActivity<BootPresenter>(), BootContract.View {

    /**
     * Looked up again on every access rather than cached in a field.
     */
    private val shimmer: ShimmerFrameLayout
        get() = findViewById(R.id.shimmer)

    override fun createPresenter() = BootPresenter(this)

    override fun initLayoutId(): Int {
        setTheme(com.pelmelio.liuliugo.R.style.Theme_Pelmelio)
        return com.pelmelio.liuliugo.R.layout.activity_boot
    }

    override fun initStatusBar() {
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }.init()
    }

    override fun initView() {

        val iv = findViewById<MyImageView>(R.id.iv)
        val loader: ImageLoader = Coil.imageLoader(iv.context)
        // The second crossfade call sets the fade duration to 1000 milliseconds.
        val request = ImageRequest.Builder(iv.context)
            .data(com.pelmelio.liuliugo.R.mipmap.ic_launcher_round)
            .target(iv)
            .crossfade(true)
            .crossfade(1000)
            .build()
        loader.enqueue(request)

        shimmer.startShimmer()

        // Starts the startup chain; every later step is driven from the presenter callbacks below.
        mPresenter?.api()

    }

    /**
     * The url arrives Base64-encoded and is decoded and trimmed. The failure dialog appears only
     * when both the decoded value and the stored base URL are empty. If url is null but a base URL
     * is already stored, execution falls through to saveBaseUrl with that null value, and
     * saveBaseUrl's result decides whether startup continues.
     */
    override fun onApi(url: String?) {
        val apiUrl = url?.base64DecodeToString()?.trim()
        if (apiUrl.isNullOrEmpty() && ConfigHelper.instance.baseUrl.isEmpty()) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("接口地址获取失败，请重试")
                negative("退出") { AppManager.exit(this@BootActivity) }
                // Retry restarts the shimmer and calls api again, which re-enters onApi or
                // onApiError.
                positive("重试") { shimmer.startShimmer();this@BootActivity.mPresenter?.api() }
            }
            return
        }

        if (!ConfigHelper.instance.saveBaseUrl(apiUrl)) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("接口地址获取失败，请重试")
                negative("退出") { AppManager.exit(this@BootActivity) }
                positive("重试") { shimmer.startShimmer();this@BootActivity.mPresenter?.api() }
            }
            return
        }
        mPresenter?.control()

    }

    /**
     * A failed address request is tolerated when a base URL was stored on an earlier launch, so
     * startup continues with that stored address.
     */
    override fun onApiError(e: ApiException.RespException) {
        if (ConfigHelper.instance.baseUrl.isEmpty()) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("接口地址获取失败，请重试")
                negative("退出") { AppManager.exit(this@BootActivity) }
                positive("重试") { shimmer.startShimmer();this@BootActivity.mPresenter?.api() }
            }
            return
        }
        mPresenter?.control()
    }

    /**
     * The license is decrypted first. An empty result means the client is unauthorized, and any
     * value other than the one fixed expected address means the license is invalid. Both of those
     * dialogs offer only the positive button.
     */
    override fun onControl(bean: ControlBean?) {
        val licenseUrl = Des3Utils.decrypt(bean?.license)
        // 授权地址
        if (licenseUrl.isEmpty()) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("当前客户端未授权，请联系客服")
                hideNegative()
                positive("好的") { BootActivityOnControlClosure1x1(this@BootActivity).invoke(it) }
            }
            return
        }

        if (licenseUrl != "https://gitee.com/sample-user/cnmdb/raw/master/sample-user") {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("客户端授权无效，请联系客服")
                hideNegative()
                positive("好的") { BootActivityOnControlClosure2x1(this@BootActivity).invoke(it) }
            }
            return
        }

        // Once saved, this control data is what onControlError reads back on a later launch.
        if (!ConfigHelper.instance.saveControlData(bean)) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("云端配置处理失败，请重试")
                negative("退出") { BootActivitySaveControlFailedExit(this@BootActivity).invoke(it) }
                positive("重试") { BootActivitySaveControlFailedRetry(this@BootActivity).invoke(it) }
            }
            return
        }

        // On a first start, the agreement dialog is shown only when agreements exist, show is not
        // explicitly false, and content is non-empty. A null show value counts as showing. In
        // every other case the app goes straight to the welcome screen.
        if (ConfigHelper.instance.firstStart) {

            shimmer.stopShimmer()

            val agreements = bean?.agreements
            if (agreements != null && agreements.show != false && !agreements.content.isNullOrEmpty()) {
                TipsDialog(this).show(BootActivityAgreementsTips(agreements, this))
            } else {
                startActivity(Intent(this, WelcomeActivity::class.java).putExtras(bundleOf()))
                finish()
            }
        } else {

            // 是否请登录
            if (UserHelper.instance.auth.isEmpty()) {
                // With no stored auth there is nothing to verify, so the server login check is
                // skipped.
                shimmer.stopShimmer()
                startActivity(Intent(this, LoginActivity::class.java).putExtras(bundleOf()))
                finish()
            } else {
                mPresenter?.checkLogin()
            }
        }

    }

    /**
     * Serves as an offline fallback. The license stored from an earlier successful onControl is
     * checked in place of fresh data. Unlike onControl, this path never saves control data and
     * never runs the first-start agreement step.
     */
    override fun onControlError(e: ApiException.RespException) {
        if (ConfigHelper.instance.baseUrl.isEmpty()) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                findViewById<MyTextView>(R.id.tv_content).text = "接口地址获取失败，请重试"
                negative("退出") { BootActivityApiFailedExit(this@BootActivity).invoke(it) }
                positive("重试") { BootActivityApiFailedRetry(this@BootActivity).invoke(it) }
            }
            return
        }

        val licenseUrl = Des3Utils.decrypt(ConfigHelper.instance.controlData?.license)
        // 授权地址
        if (licenseUrl.isEmpty()) {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("接口数据获取失败，请重试")
                hideNegative()
                positive("好的") { BootActivityOnControlErrorClosure2x1(this@BootActivity).invoke(it) }
            }
            return
        }

        if (licenseUrl != "https://gitee.com/sample-user/cnmdb/raw/master/sample-user") {
            shimmer.stopShimmer()
            TipsDialog(this).show {
                content("客户端授权无效，请联系客服")
                hideNegative()
                positive("好的") { BootActivityOnControlErrorClosure3x1(this@BootActivity).invoke(it) }
            }
            return
        }

        if (UserHelper.instance.auth.isEmpty()) {
            shimmer.stopShimmer()
            startActivity(Intent(this, LoginActivity::class.java).putExtras(bundleOf()))
            finish()
        } else {
            mPresenter?.checkLogin()
        }
    }

    /**
     * Both outcomes end this activity, so back navigation never returns to the boot screen.
     */
    override fun onCheckLogin(isLogin: Boolean) {

        shimmer.stopShimmer()

        if (isLogin) {
            startActivity(Intent(this, MainActivity::class.java).putExtras(bundleOf()))
        } else {
            startActivity(Intent(this, LoginActivity::class.java).putExtras(bundleOf()))
        }
        finish()
    }

    /**
     * If the login check fails while both auth and token are stored, the local session is trusted
     * and the app enters the main screen. Otherwise the dialog is built from the error.
     */
    override fun onCheckLoginError(e: ApiException.RespException) {
        shimmer.stopShimmer()
        if (UserHelper.instance.auth.isNotEmpty()
            && UserHelper.instance.token.isNotEmpty()
        ) {
            startActivity(Intent(this, MainActivity::class.java).putExtras(bundleOf()))
            finish()
        } else {
            TipsDialog(this).show(BootActivityCheckLoginErrorTips(e, this))
        }

    }

    /**
     * Also stops the shimmer when the activity is destroyed mid-request, for example after
     * AppManager.exit.
     */
    override fun onDestroy() {
        super.onDestroy()
        shimmer.stopShimmer()
    }

}
