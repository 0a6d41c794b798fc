/*
 * Submits a new ticket: ticketAdd() turns the request into a body, sends it with loading shown,
 * and forwards the response or error to the view's matching callback.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.TicketAddContract
import com.pelmelio.mvp.request.TicketAddRequest

/**
 * 添加工单
 */
class TicketAddPresenter(view: TicketAddContract.View) : TicketAddContract.Presenter(view) {

    override fun ticketAdd(request: TicketAddRequest) {
        executeRequest(showLoading = true, request = {
            apiService.ticketAdd(request.getAsRequestBody())
        }, onSuccess = {
            mView?.onTicketAdd(it)
        }, onError = {
            mView?.onTicketAddError(it)
        })
    }
}
