/*
 * Order list loading: orderList pairs with onOrderList, carrying the OrderBean list, or with
 * onOrderListError, carrying a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.net.ApiException.RespException

interface OrderListContract {
    interface View : BaseView {
        fun onOrderList(list: List<OrderBean>)
        fun onOrderListError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun orderList()
    }
}
