/*
 * Base presenter that runs network calls as coroutines for a nullable view and context, and keeps
 * paging state for refresh and load-more. The API services come lazily from a Hilt entry point on
 * the application context. Each request is launched with this presenter's MainScope context, so
 * its job is a child of that scope and unregister cancels it. executeRequest hands all its options
 * and callbacks to BasePresenterRunRequest, while executeAnyRequest runs the request on IO and
 * handles loading, refresh and errors inline.
 */
package com.pelmelio.base

import android.content.Context
import com.pelmelio.app.MyApp
import com.pelmelio.app.asString
import com.pelmelio.app.isConnected
import com.pelmelio.liuliugo.R
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.net.ApiService
import com.pelmelio.net.ApiServicePoint
import com.pelmelio.net.ControlApiService
import dagger.hilt.android.EntryPointAccessors
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BasePresenter<V : BaseView>(var mView: V? = null) :
    CoroutineScope by MainScope() {
    var mContext: Context? = null

    /**
     * The entry point is resolved only on the first use of either service, and both services share
     * it.
     */
    private val apiServicePoint: ApiServicePoint by lazy {
        EntryPointAccessors.fromApplication(
            MyApp.context,
            ApiServicePoint::class.java
        )
    }

    val apiService: ApiService by lazy(apiServicePoint::apiService)

    val controlApiService: ControlApiService by lazy(apiServicePoint::controlApiService)

    /**
     * Pages start at 1: two onLoadMore calls give 3 with mLoadMore true, and onRefresh goes back
     * to 1 and false.
     */
    var mPageIndex: Int = 1
    var mLoadMore: Boolean = false

    open fun onLoadMore() {
        mPageIndex++
        mLoadMore = true
    }

    open fun onRefresh() {
        mPageIndex = 1
        mLoadMore = false
    }

    /**
     * With mView null, the later mView?. calls do nothing, and with mContext null the catch block
     * returns before onError.
     */
    open fun unregister() {
        mView = null
        mContext = null
        cancel()
    }

    fun <T> executeRequest(
        showLoading: Boolean = false,
        showError: Boolean = false,
        hasRefresh: Boolean = true,
        loadingText: String = R.string.please_wait.asString,
        allowEmpty: Boolean = false,
        request: suspend () -> ApiResponse<T>,
        onStart: (() -> Unit) = {

        },
        onSuccess: ((T) -> Unit) = {

        },
        onEmpty: (() -> Unit) = {

        },
        onError: ((ApiException.RespException) -> Unit) = {

        }
    ) = CoroutineScope(Dispatchers.Main).launch(
        coroutineContext,
        block = BasePresenterRunRequest(
            onStart,
            showLoading,
            this,
            loadingText,
            hasRefresh,
            request,
            onSuccess,
            allowEmpty,
            onEmpty,
            showError,
            onError
        )
    )

    fun <T> executeAnyRequest(
        showLoading: Boolean = false,
        showError: Boolean = false,
        loadingText: String = R.string.please_wait.asString,
        request: suspend () -> T,
        onStart: (() -> Unit) = {

        },
        onSuccess: ((T) -> Unit) = {

        },
        onError: ((ApiException.RespException) -> Unit) = {

        }
    ) = CoroutineScope(Dispatchers.Main).launch(coroutineContext) {
        try {
            onStart()
            if (showLoading) {
                mView?.showLoading(loadingText)
            }
            // Throwing here sends offline cases through the same catch path, so handleException
            // maps them like any other failure.
            if (isConnected().not()) {
                throw ConnectException()
            }
            withContext(Dispatchers.IO) {
                request()
            }.also {
                mView?.refreshFinish()
                if (showLoading) {
                    mView?.dismissLoading()
                }
            }?.let {
                onSuccess(it)
            }
        } catch (t: Exception) {
            // This cancels only the launched coroutine's own job, not the presenter scope, and the
            // rest of the handler still runs.
            cancel()
            mView?.refreshFinish()
            if (showLoading) {
                mView?.dismissLoading()
            }
            // Any exception is turned into a RespException, whose message is shown only when
            // showError is true.
            val respException = ApiException.handleException(t)
            if (showError) {
                mView?.showError(respException.message)
            }
            mContext ?: return@launch // Activity 销毁了，直接返回
            onError(respException)
            t.printStackTrace()
        }
    }

}
