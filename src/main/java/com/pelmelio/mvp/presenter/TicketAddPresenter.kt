package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.TicketAddContract
import com.pelmelio.mvp.request.TicketAddRequest

/**
 * 添加工单
 */
class TicketAddPresenter(view: TicketAddContract.View) : TicketAddContract.Presenter(view) {

    override fun ticketAdd(request: TicketAddRequest) {
        executeRequest(isShowLoading = true, request = {
            apiService.ticketAdd(request.asRequestBody)
        }, success = {
            mView?.onTicketAdd(it)
        }, error = {
            mView?.onTicketAddError(it)
        })
    }
}
