/*
 * Provides a generic activity base that wires a presenter, pull-to-refresh, a loading dialog,
 * result launching and a forced return to login into one lifecycle. onCreate registers the
 * optional result launcher, inflates initLayoutId, creates the presenter and gives it this
 * activity as mContext, then registers with AppManager. initView is called last, so subclasses can
 * rely on both the views and the presenter there. The presenter reports back through the BaseView
 * methods, and onDestroy undoes these registrations.
 */
package com.pelmelio.base

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.app.AppManager
import com.pelmelio.app.toastError
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.ui.login.LoginActivity
import com.pelmelio.utils.stopClashService
import com.pelmelio.view.LoadingDialog

/**
 * Activity 基类
 */
abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity(), BaseView {

  /**
   * Stays null unless initActivityResultCallback returns a callback; startActivityCallback then
   * does nothing and returns null.
   */
  var mLauncher: ActivityResultLauncher<Intent>? = null
  var mSavedInstanceState: Bundle? = null
  var mPresenter: P? = null
  var mRefreshLayout: SwipeRefreshLayout? = null
  private var mLoadingDialog: LoadingDialog? = null

  /**
   * 创建 Presenter 对象
   */
  abstract fun createPresenter(): P?

  /**
   * 初始化 ActivityResult 监听器
   * 要支持 ActivityResult，请覆盖该方法
   */
  open fun initActivityResultCallback(): ActivityResultCallback<ActivityResult>? {
    return null
  }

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
      // Pulling down hands the reload to the presenter; the spinner keeps spinning until
      // refreshFinish is called.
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
    // The dialog is created on first use and reused for later calls.
    if (mLoadingDialog == null) {
      mLoadingDialog = LoadingDialog(this)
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
   * 跳转到登录页面
   */
  override fun toLogin(msg: String?) {
    // Logout happens even when AppManager has no top activity; in that case no toast or navigation
    // follows.
    UserHelper.getInstance().logout()
    AppManager.stackTopActivity?.let {
      it.stopClashService()
      msg?.let { msg ->
        showError(msg)
      }
      // Avoids stacking a second login screen when the user is already on it.
      if (it is LoginActivity) {
        return
      }
      val bundle = bundleOf()
      Intent(it, LoginActivity::class.java)
        .putExtras(bundle)
        .apply {
          // These flags clear the existing task, so the login screen becomes its only activity and
          // back cannot return to logged-in screens.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also { intent -> it.startActivity(intent) }
    }
  }

  /**
   * 启动一个 Activity 来寻求结果并获取结果回调
   */
  fun startActivityCallback(intent: Intent): Unit? {
    return mLauncher?.launch(intent)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mSavedInstanceState = savedInstanceState
    // Registration must happen here, before the activity is started, as the Activity Result API
    // requires.
    mLauncher = initActivityResultCallback()?.let {
      registerForActivityResult(ActivityResultContracts.StartActivityForResult(), it)
    }
    setContentView(initLayoutId())
    createPresenter()?.let {
      mPresenter = it
      it.mContext = this
    }
    AppManager.addActivity(this)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    initStatusBar()
    initView()
  }

  /**
   * Skips the default back dispatch and simply finishes this activity.
   */
  override fun onBackPressed() {
    finish()
  }

  override fun onDestroy() {
    dismissLoading()
    AppManager.finishActivity(this)
    mPresenter?.unregister()
    mLauncher?.unregister()
    super.onDestroy()
  }

  open fun initStatusBar() {
    ImmersionBar.with(this, false).apply {
      transparentStatusBar()
      statusBarDarkFont(true)
      navigationBarDarkIcon(true)
      init()
    }
  }

}
