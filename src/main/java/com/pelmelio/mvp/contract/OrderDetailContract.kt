/*
 * The order detail screen's presenter loads the order and the payment methods, and checks, cancels
 * and checks out the order. The view receives results or a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.OrderCheckoutRequest
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.mvp.response.PaymentBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException.RespException
import com.pelmelio.net.ApiResponse

interface OrderDetailContract {
    interface View : BaseView {
        fun onPaymentList(list: List<PaymentBean>)
        fun onPaymentListError(e: RespException)
        fun onOrderDetail(bean: OrderBean,config:UserConfigBean)
        fun onOrderDetailError(e: RespException)

        /**
         * Receives the raw ApiResponse<Any> rather than an unwrapped bean.
         */
        fun onOrderCheckout(bean: ApiResponse<Any>)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        /**
         * isLoading defaults to true, so a caller may omit it.
         */
        abstract fun orderDetail(isLoading:Boolean=true)
        abstract fun paymentList()
        abstract fun orderCheck()
        abstract fun orderCancel()
        abstract fun orderCheckout(request: OrderCheckoutRequest)
    }
}
