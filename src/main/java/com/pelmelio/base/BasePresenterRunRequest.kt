/*
 * Runs one API request for a presenter as a suspend block over the caller's CoroutineScope,
 * driving the view's loading, refresh and error UI around it. The request itself runs on
 * Dispatchers.IO. Afterwards the refresh and loading indicators are closed, and onSuccess receives
 * the response data; null data goes to onEmpty when allowed. No connectivity and disallowed empty
 * data are raised as exceptions, so any Exception ends in one catch. That catch cancels the scope,
 * closes the indicators and routes the mapped ApiException code either to re-login or to showError
 * and onError.
 */
package com.pelmelio.base

import com.pelmelio.app.ENV
import com.pelmelio.app.isConnected
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import java.net.ConnectException
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * 网络请求
 *
 * @param onStart 开始回掉
 * @param showLoading 是否显示默认的loading
 * @param hasRefresh 是否有下拉刷新
 * @param request 请求
 * @param onSuccess 成功回掉
 * @param allowEmpty 是否允许为空
 * @param onEmpty 空数据回掉
 * @param showError 是否显示默认的错误提示
 * @param onError 错误回调 [ApiException.RespException]
 */
internal class BasePresenterRunRequest<T, P : BaseView>(
    private val onStart: () -> Unit,
    private val showLoading: Boolean,
    private val presenter: BasePresenter<P>,
    private val loadingText: String,
    private val hasRefresh: Boolean,
    private val request: suspend () -> ApiResponse<T>,
    private val onSuccess: T.() -> Unit,
    private val allowEmpty: Boolean,
    private val onEmpty: () -> Unit,
    private val showError: Boolean,
    private val onError: (ApiException.RespException) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            onStart()
            if (showLoading) presenter.mView?.showLoading(loadingText)
            // Connectivity is checked before the request. Throwing ConnectException sends the
            // offline case through the same error mapping as failures during the request.
            if (isConnected()) {
                withContext(Dispatchers.IO, BasePresenterRequestOnIo(request))?.run {
                    if (hasRefresh) {
                        presenter.mView?.refreshFinish()
                    }
                    if (showLoading) {
                        presenter.mView?.dismissLoading()
                    }
                    // 提取数据
                    data?.run {
                        onSuccess.invoke(this)
                    } ?: let {
                        // With allowEmpty false, the thrown NoSuchElementException is caught below
                        // and handled like any other request error.
                        if (allowEmpty) onEmpty.invoke()
                        else throw NoSuchElementException("暂无数据")
                    }

                }
            } else {
                throw ConnectException()
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()

            // Cancels the caller's scope and its other children. The handling below does not
            // suspend, so it still runs.
            scope.cancel()
            // 刷新结束
            if (hasRefresh) {
                presenter.mView?.refreshFinish()
            }

            if (showLoading) {
                presenter.mView?.dismissLoading()
            }
            // 错误处理
            ApiException.handleException(throwable).run {
                when (code) {
                    // 退出登录
                    ENV.ERROR.AUTH_FAILED -> presenter.mView?.toLogin("认证失败，请重新登录")
                    else -> {
                        if (showError) {
                            presenter.mView?.showError(message)
                        }
                        // Once the presenter's context is null, onError is skipped, although
                        // showError above has already been attempted.
                        presenter.mContext ?: return // Activity 销毁了，直接返回
                        onError.invoke(this)
                    }
                }
            }
        }
    }
}
