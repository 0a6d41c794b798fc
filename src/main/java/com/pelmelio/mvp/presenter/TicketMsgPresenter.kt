package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.TicketMsgContract
import com.pelmelio.mvp.request.TicketReplyRequest

/**
 * 工单详情
 */
class TicketMsgPresenter(view: TicketMsgContract.View) : TicketMsgContract.Presenter(view) {

    var id = 0

    override fun onRefresh() {
        super.onRefresh()
        ticketMsg()
    }

    override fun ticketMsg() {
        executeRequest(request = {
            apiService.ticketMsg(id)
        }, success = {
            mView?.onTicketMsg(it)
        }, error = {
            mView?.onTicketMsgError(it)
        })
    }

    override fun ticketReply(request: TicketReplyRequest) {
        executeRequest(isShowLoading = true, request = {
            apiService.ticketReply(request.asRequestBody)
        }, success = {
            mView?.onTicketReply(it)
        }, error = {
            mView?.onTicketReplyError(it)
        })
    }

}
