/*
 * Drives an order detail screen for one trade number: it polls the order status, cancels or checks
 * out the order, loads payment methods, and loads user config followed by order detail, passing
 * each result to the view. orderCheck polls by calling itself after each zero status and stops for
 * good on any other status, then refreshes the detail once. orderDetail runs two requests in a
 * chain, so the view always gets the detail together with the config. tradeNo must be set before
 * any call.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.OrderDetailContract
import com.pelmelio.mvp.request.OrderCancelRequest
import com.pelmelio.mvp.request.OrderCheckoutRequest
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import kotlinx.coroutines.delay

class OrderDetailPresenter(view: OrderDetailContract.View) : OrderDetailContract.Presenter(view) {

    var tradeNo: String = ""
    /**
     * Once false, orderCheck does nothing, and this class never sets it back to true, so polling
     * cannot restart on the same instance.
     */
    private var mOpenCheck = true
    /**
     * Lets the first poll run at once; every later poll waits 3 seconds inside its request block.
     */
    private var mFirstCheck = true
    /**
     * While true, every orderCheck pass also requests the payment list again.
     */
    var mPaymentEmpty = true
    /**
     * Only the first failed detail request reaches the view; later failures only dismiss the
     * loading dialog.
     */
    internal var mFirstDetail = true

    override fun orderCheck() {
        if (mOpenCheck) {
            if (mPaymentEmpty) paymentList()

            executeRequest(
                request = {
                    if(!mFirstCheck) {
                        // 3秒后再次查询订单状态
                        delay(3000)
                    }
                    mFirstCheck = false
                    apiService.orderCheck(tradeNo)
                },

                onSuccess = {
                    if(it == 0) { // 状态未变，继续轮询
                        // Each status of 0 starts the next pass, and that pass applies the
                        // 3-second delay.
                        orderCheck()
                    } else { // 其它状态 需要停止轮询订单查询
                        mOpenCheck = false
                        // Refreshes the detail without a loading dialog, because the status has
                        // changed.
                        orderDetail(false)
                    }
                }
            )

        }
    }

    /**
     * On error, the message is parsed as an ApiResponse JSON body; the view shows the last email
     * error, else the last password error, else the response message, else the raw message.
     */
    override fun orderCancel() {
        executeRequest(

            showLoading = true,

            request = {
                val requestModel = OrderCancelRequest()
                requestModel.trade_no = tradeNo

                apiService.orderCancel(requestModel.asRequestBody)
            },

            onSuccess = {
                if (it) orderDetail()
                else mView?.run { showError("订单关闭失败，请重试") }
            },

            onError = {
                mView?.let { v ->
                    v.showError(GsonUtils.instance.json2Bean<ApiResponse<Any>>(it.message)?.let { response ->
                            response.errors?.email?.last() ?: response.errors?.password?.last() ?: response.message
                        } ?: it.message
                    )
                }
            }
        )
    }

    /**
     * A Boolean result refreshes the detail and also serves as its loading flag; a String result
     * hands the whole response to the view; any other type is ignored.
     */
    override fun orderCheckout(request: OrderCheckoutRequest) {
        executeAnyRequest(
            showLoading = true,
            request = {
                apiService.orderCheckout(request.asRequestBody)
            },
            onSuccess = {
                val data = it?.data
                when (data) {
                    is Boolean -> orderDetail(data)
                    is String -> mView?.onOrderCheckout(it)
                }
            },
            onError = {
                mView?.let { v ->
                    v.showError(GsonUtils.instance.json2Bean<ApiResponse<Any>>(it.message)?.let { response ->
                        response.errors?.email?.last() ?: response.errors?.password?.last() ?: response.message
                    } ?: it.message
                    )
                }
            }
        )
    }

    /**
     * The detail is requested only after the config succeeds, so a config failure means no detail
     * request is made.
     */
    override fun orderDetail(loading: Boolean) {
        executeRequest(

            request = { apiService.userConfig() },

            onStart = {
                if(loading) mView?.showLoading(null)
            },

            onSuccess = { config ->
                executeRequest(

                    request = { apiService.orderDetail(tradeNo) },

                    onSuccess = {
                        if(loading) mView?.dismissLoading()
                        mView?.onOrderDetail(it, config)
                    },

                    onError = {
                        if(loading) mView?.dismissLoading()
                        if(mFirstDetail) {
                            mFirstDetail = false
                            mView?.onOrderDetailError(it)
                        }
                    }

                )
            },

            onError = OrderDetailPresenterConfigError(loading, this@OrderDetailPresenter)
        )
    }

    override fun paymentList() {
        executeRequest(

            request = { apiService.paymentList() },

            onSuccess = {
                mView?.run { onPaymentList(it) }
            },

            onError = {
                mView?.run { onPaymentListError(it) }
            }
        )
    }
}
