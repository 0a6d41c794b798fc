package com.pelmelio.mvp.presenter

import com.pelmelio.net.ApiException

internal class OrderDetailPresenterConfigError(val loading: Boolean, val presenter: OrderDetailPresenter) :
    (ApiException.RespException) -> Unit {
    override fun invoke(error: ApiException.RespException) {
        if (loading) {
            presenter.mView?.dismissLoading()
        }
        // Only the first detail request reports its error to the view
        if (presenter.mFirstDetail) {
            presenter.mFirstDetail = false
            presenter.mView?.onOrderDetailError(error)
        }
    }
}
