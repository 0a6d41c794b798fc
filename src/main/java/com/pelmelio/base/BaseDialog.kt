/*
 * Gives dialogs the same presenter, refresh, loading and login-redirect plumbing as the activity
 * base, bound to the owning mActivity rather than to the dialog. onCreate applies the cancel
 * settings, inflates the layout, attaches a presenter and calls initView. The presenter is
 * unregistered when the window detaches, and a new one is created on the next attach if it has no
 * mView. show and dismiss are guarded, so repeated calls do nothing.
 */
package com.pelmelio.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelmelio.app.AppManager
import com.pelmelio.app.toastError
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.ui.login.LoginActivity
import com.pelmelio.utils.stopClashService
import com.pelmelio.view.LoadingDialog

/**
 * Dialog 基类
 */
abstract class BaseDialog<P : BasePresenter<*>>
(
  val mActivity: Activity,
  themeId: Int = R.style.dialog_base,
  val mFullscreen: Boolean = true,
  val mCancelable: Boolean = false
) : Dialog(mActivity, themeId), BaseView {

  var mSavedInstanceState: Bundle? = null
  var mPresenter: P? = null
  var mRefreshLayout: SwipeRefreshLayout? = null
  private var mLoadingDialog: LoadingDialog? = null

  /**
   * 创建 Presenter 对象
   */
  abstract fun createPresenter(): P?

  /**
   * 初始化布局
   */
  abstract fun initLayoutId(): Int

  /**
   * 初始化 View
   */
  abstract fun initView()

  /**
   * 显示异常信息
   */
  override fun showError(msg: String) {
    toastError(msg)
  }

  /**
   * 刷新
   */
  fun initRefreshLayout(refreshLayout: SwipeRefreshLayout) {
    // 下拉进度球样式
    refreshLayout.setColorSchemeResources(
      R.color.purple_700,
      R.color.purple_200,
      R.color.purple_500
    )
    // 下拉刷新监听器
    refreshLayout.setOnRefreshListener {
      mPresenter?.onRefresh()
    }
    mRefreshLayout = refreshLayout
  }

  /**
   * 刷新完成
   */
  override fun refreshFinish() {
    mRefreshLayout?.let {
      if (it.isRefreshing) {
        it.isRefreshing = false
      }
    }
  }

  /**
   * 上拉加载完成
   */
  override fun onLoadMoreComplete() {
  }

  /**
   * 上拉到达底部
   */
  override fun onLoadMoreEnd() {
  }

  /**
   * 上拉加载失败
   */
  override fun onLoadMoreFail() {
  }

  /**
   * 显示加载
   */
  override fun showLoading(msg: String?) {
    if (mLoadingDialog == null) {
      // Uses the activity, not this dialog, as the loading dialog's context.
      mLoadingDialog = LoadingDialog(mActivity)
    }
    mLoadingDialog?.show(msg)
  }

  /**
   * 取消加载
   */
  override fun dismissLoading() {
    mLoadingDialog?.dismiss()
  }

  /**
   * 跳转到登录界面
   */
  override fun toLogin(msg: String?) {
    UserHelper.getInstance().logout()
    AppManager.stackTopActivity?.let {
      it.stopClashService()
      msg?.let { msg ->
        showError(msg)
      }
      // Starts LoginActivity even if it is already on top; the clear-task flags still leave login
      // alone in its task.
      val bundle = bundleOf()
      Intent(it, LoginActivity::class.java)
        .putExtras(bundle)
        .apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also { intent -> it.startActivity(intent) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // One flag controls both cancelling with the back key and cancelling on an outside touch; by
    // default only code can close the dialog.
    setCancelable(mCancelable)
    setCanceledOnTouchOutside(mCancelable)
    mSavedInstanceState = savedInstanceState
    setContentView(initLayoutId())
    attachPresenter()
    initView()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // True both when no presenter exists and when the existing one has a null mView; either way a
    // new presenter replaces it.
    if (mPresenter?.mView == null) {
      attachPresenter()
    }
  }

  private fun attachPresenter() {
    createPresenter()?.let {
      mPresenter = it
      // The presenter gets the activity as its context, not the dialog.
      it.mContext = mActivity
    }
  }

  override fun onDetachedFromWindow() {
    dismissLoading()
    mPresenter?.unregister()
    super.onDetachedFromWindow()
  }

  override fun dismiss() {
    // Guards against dismissing a dialog that is not showing.
    if (this.isShowing()) {
      super.dismiss()
    }
  }

  override fun show() {
    // Prevents a second show call while the dialog is already visible.
    if (!this.isShowing()) {
      super.show()
    }
  }

}
