/*
 * Loads the ticket list and closes tickets, running each API call through the inherited
 * executeRequest helper and handing results or errors to the view's callbacks, which are skipped
 * if the view is null.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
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
            onSuccess = { mView?.onTicketList(it) },
            onError = { mView?.onTicketListError(it) }
        )
    }

    override fun ticketClose(request: TicketCloseRequest) {
        // Unlike the list load, this call passes true as the helper's first argument.
        executeRequest<Boolean>(
            true,
            request = suspend { apiService.ticketClose(request.getAsRequestBody()) },
            onSuccess = { mView?.onTicketClose(it) },
            onError = { mView?.onTicketCLoseError(it) }
        )

    }

}
