/*
 * The ticket list screen's presenter loads tickets and closes one by TicketCloseRequest. The view
 * receives a TicketBean list, a Boolean close outcome or a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.TicketCloseRequest
import com.pelmelio.mvp.response.TicketBean
import com.pelmelio.net.ApiException.RespException

interface TicketContract {
    interface View : BaseView {
        fun onTicketList(list: List<TicketBean>)

        fun onTicketListError(e: RespException)

        fun onTicketClose(success: Boolean)

        fun onTicketCLoseError(e: RespException)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun ticketList()
        abstract fun ticketClose(request: TicketCloseRequest)
    }
}
