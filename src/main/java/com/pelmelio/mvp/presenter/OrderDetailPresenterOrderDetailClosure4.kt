package com.pelmelio.mvp.presenter

import com.pelmelio.net.ApiException

internal class OrderDetailPresenterOrderDetailClosure4(val loading: Boolean, val presenter: OrderDetailPresenter) :
    (ApiException.RespException) -> Unit {
    override fun invoke(it: ApiException.RespException) {
        if (loading) {
            presenter.mView?.dismissLoading()
        }
        // Only the first detail request reports its error to the view
        if (presenter.mFirstDetail) {
            presenter.mFirstDetail = false
            presenter.mView?.onOrderDetailError(it)
        }
    }
}
