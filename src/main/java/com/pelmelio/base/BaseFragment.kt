/*
 * Provides a fragment base with the same presenter, refresh, loading and login-redirect hooks,
 * spread across the fragment lifecycle. onAttach caches the host activity and registers the
 * optional result launcher. onCreateView inflates the layout, creates the presenter and passes the
 * arguments to initData, and onViewCreated then calls initView. The first onResume after each view
 * creation calls fetchData once. onDestroyView releases the presenter and resets the first-load
 * flag, while the launcher lasts until onDestroy.
 */
package com.pelmelio.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelmelio.app.AppManager
import com.pelmelio.app.toastError
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.ui.login.LoginActivity
import com.pelmelio.utils.stopClashService
import com.pelmelio.view.LoadingDialog

/**
 * Fragment 基类
 */
abstract class BaseFragment<P : BasePresenter<*>> : Fragment(),
  BaseView {

  var mSavedInstanceState: Bundle? = null
  /**
   * Set back to true in onDestroyView, so fetchData runs once per created view, not once per
   * fragment instance.
   */
  var mIsFirstLoad = true

  var mActivity: FragmentActivity? = null
  var mLauncher: ActivityResultLauncher<Intent>? = null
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
   * 初始化数据
   */
  open fun initData(arguments: Bundle?) {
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
   * 获取数据
   */
  open fun fetchData() {
  }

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
      // Requires the fragment to be attached, since mActivity is only assigned in onAttach and the
      // !! throws on null.
      mLoadingDialog = LoadingDialog(mActivity!!)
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
    UserHelper.getInstance().logout()
    AppManager.stackTopActivity?.let {
      it.stopClashService()
      msg?.let { msg ->
        showError(msg)
      }
      // Does not check whether LoginActivity is already on top; the clear-task flags still make
      // login the only activity in its task.
      val bundle = bundleOf()
      Intent(it, LoginActivity::class.java)
        .putExtras(bundle)
        .apply {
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

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mActivity = activity
    // Registered in onAttach because the Activity Result API needs registration before the
    // fragment reaches the created state.
    mLauncher = initActivityResultCallback()?.let {
      registerForActivityResult(ActivityResultContracts.StartActivityForResult(), it)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    mSavedInstanceState = savedInstanceState
    // The return inside also exits onCreateView with the inflated view after the presenter exists
    // and initData has run, so initView in onViewCreated sees both.
    inflater.inflate(initLayoutId(), container, false).also { view ->
      createPresenter()?.let {
        mPresenter = it
        // The presenter receives the host activity captured in onAttach, not the fragment.
        it.mContext = mActivity
      }
      initData(arguments)
      return view
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  /**
   * Fragment 第一次可见时调用 fetchData 加载数据
   */
  override fun onResume() {
    super.onResume()
    // Example: the first resume after the view is created calls fetchData, while coming back from
    // another screen resumes again but skips it.
    if (mIsFirstLoad) {
      mIsFirstLoad = false
      fetchData()
    }
  }

  override fun onDestroyView() {
    dismissLoading()
    mIsFirstLoad = true
    mPresenter?.unregister()
    super.onDestroyView()
  }

  override fun onDestroy() {
    mLauncher?.unregister()
    super.onDestroy()
  }

}
