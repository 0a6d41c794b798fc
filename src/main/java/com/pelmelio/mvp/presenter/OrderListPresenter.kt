/*
 * Loads the order list through the shared executeRequest helper and passes the data or the error
 * to the view, skipping the call when mView is null.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.OrderListContract

class OrderListPresenter(view: OrderListContract.View) : OrderListContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh()
        // Reloads after the parent's refresh step has run.
        orderList()
    }

    override fun orderList() {
        executeRequest(
            request = {
                apiService.orderList()
            },
            onSuccess = { data ->
                mView?.onOrderList(data)
            },
            onError = { e ->
                mView?.onOrderListError(e)
            }
        )
    }
}
