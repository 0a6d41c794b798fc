/*
 * Shows and answers one ticket: onRefresh() reloads its messages through ticketMsg() using id,
 * while ticketReply() posts a reply with loading shown; each response or error goes to the view's
 * matching callback.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.TicketMsgContract
import com.pelmelio.mvp.request.TicketReplyRequest

/**
 * 工单详情
 */
class TicketMsgPresenter(view: TicketMsgContract.View) : TicketMsgContract.Presenter(view) {

    /**
     * ticketMsg() reads this when its request runs, so set it before refreshing.
     */
    var id = 0

    override fun onRefresh() {
        super.onRefresh()
        ticketMsg()
    }

    override fun ticketMsg() {
        executeRequest(request = {
            apiService.ticketMsg(id)
        }, onSuccess = {
            mView?.onTicketMsg(it)
        }, onError = {
            mView?.onTicketMsgError(it)
        })
    }

    override fun ticketReply(request: TicketReplyRequest) {
        executeRequest(showLoading = true, request = {
            apiService.ticketReply(request.getAsRequestBody())
        }, onSuccess = {
            mView?.onTicketReply(it)
        }, onError = {
            mView?.onTicketReplyError(it)
        })
    }

}
