/*
 * A ticket conversation: ticketMsg loads a TicketMsgBean without arguments, and ticketReply sends
 * a TicketReplyRequest. Each has a result callback and a RespException callback.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.TicketReplyRequest
import com.pelmelio.mvp.response.TicketMsgBean
import com.pelmelio.net.ApiException.RespException

interface TicketMsgContract {
    interface View : BaseView {
        fun onTicketMsg(bean: TicketMsgBean)

        fun onTicketMsgError(e: RespException)

        fun onTicketReply(success:Boolean)
        fun onTicketReplyError(e: RespException)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun ticketMsg()
        abstract fun ticketReply(request: TicketReplyRequest)
    }
}
