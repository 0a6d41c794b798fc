/*
 * The invite and commission screen's presenter loads invite data and user configuration and
 * submits transfer and withdraw requests. The view pairs each request with a result callback, and
 * all but config also have a RespException callback.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.TransferRequest
import com.pelmelio.mvp.request.WithdrawRequest
import com.pelmelio.mvp.response.InviteBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException.RespException
import com.pelmelio.ui.mine.TransferDialog
import com.pelmelio.ui.mine.WithdrawDialog

interface InviteContract {
    interface View : BaseView {
        fun onInvite(bean: InviteBean)
        fun onInviteError(e: RespException)

        fun onInviteAdd(success: Boolean)
        fun onInviteAddError(e: RespException)

        /**
         * Takes a TransferDialog next to the outcome, matching the dialog parameter of
         * Presenter.transfer, so the view can act on that dialog.
         */
        fun onTransfer(success: Boolean,dialog: TransferDialog)
        fun onTransferError(e: RespException)

        fun onWithdraw(success: Boolean,dialog: WithdrawDialog)
        fun onWithdrawError(e: RespException)

        /**
         * onConfig has no error counterpart in this View.
         */
        fun onConfig(bean: UserConfigBean)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun invite()
        abstract fun inviteAdd()
        abstract fun transfer(request:TransferRequest,dialog:TransferDialog)
        abstract fun withdraw(request: WithdrawRequest,dialog:WithdrawDialog)
        abstract fun config()
    }
}
