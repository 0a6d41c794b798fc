package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.TicketContract
import com.pelmelio.mvp.request.TicketCloseRequest
import com.pelmelio.mvp.response.TicketBean

class TicketPresenter(view: TicketContract.View) : TicketContract.Presenter(view) {
    override fun onRefresh() {
        super.onRefresh()
        ticketList()
    }

    override fun ticketList() {

        executeRequest<List<TicketBean>>(
            request = suspend { apiService.ticketList() },
            onLiveSuccess = { mView?.onTicketList(it) },
            onLiveError = { mView?.onTicketListError(it) }
        )
    }

    override fun ticketClose(request: TicketCloseRequest) {
        executeRequest<Boolean>(
            true,
            request = suspend { apiService.ticketClose(request.asRequestBody) },
            onLiveSuccess = { mView?.onTicketClose(it) },
            onLiveError = { mView?.onTicketCLoseError(it) }
        )

    }

}
