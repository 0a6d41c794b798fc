/*
 * Ticket creation: ticketAdd with a TicketAddRequest pairs with onTicketAdd, giving a Boolean
 * outcome, or with onTicketAddError, giving a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.TicketAddRequest
import com.pelmelio.net.ApiException.RespException

interface TicketAddContract {
    interface View : BaseView {
        fun onTicketAdd(success: Boolean)

        fun onTicketAddError(e: RespException)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun ticketAdd(request: TicketAddRequest)
    }
}
