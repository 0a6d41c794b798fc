/*
 * Sends the invite screen's API calls through executeRequest and hands each result to the matching
 * callback on the view, reached through the nullable mView so that no view means no callback.
 * onRefresh chains the parent refresh with the invite and config loads. The user actions
 * inviteAdd, transfer and withdraw pass showLoading = true, while both loads keep the default.
 * Transfer and withdraw pass their dialog only to the success callback, so the view can act on the
 * dialog that started the call; their error callbacks get just the error.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.InviteContract
import com.pelmelio.mvp.request.TransferRequest
import com.pelmelio.mvp.request.WithdrawRequest
import com.pelmelio.ui.mine.TransferDialog
import com.pelmelio.ui.mine.WithdrawDialog

class InvitePresenter(view: InviteContract.View) : InviteContract.Presenter(view) {

    /**
     * Runs the parent refresh first, then starts the invite and user config loads as two separate
     * requests.
     */
    override fun onRefresh() {
        super.onRefresh();
        invite();
        config();
    }

    /**
     * No onError is given, so a failed config load gets no view callback from this method.
     */
    override fun config() {
        executeRequest(
            request = {
                apiService.userConfig()
            },
            onSuccess = {
                mView?.onConfig(it)
            }
        )
    }

    override fun invite() {
        executeRequest(
            request = {
                apiService.invite()
            },
            onSuccess = {
                mView?.onInvite(it)
            },
            onError = {
                mView?.onInviteError(it)
            }
        )
    }

    override fun inviteAdd() {
        executeRequest(
            showLoading = true,
            request = {
                apiService.inviteAdd()
            },
            onSuccess = {
                mView?.onInviteAdd(it)
            },
            onError = {
                mView?.onInviteAddError(it)
            }
        )
    }

    override fun transfer(request: TransferRequest, dialog: TransferDialog) {
        executeRequest(
            showLoading = true,
            request = {
                apiService.transfer(request.getAsRequestBody())
            },
            onSuccess = {
                mView?.onTransfer(it, dialog)
            },
            onError = {
                mView?.onTransferError(it)
            }
        )
    }

    override fun withdraw(request: WithdrawRequest, dialog: WithdrawDialog) {
        executeRequest(
            showLoading = true,
            request = {
                apiService.withdraw(request.getAsRequestBody())
            },
            onSuccess = {
                mView?.onWithdraw(it, dialog)
            },
            onError = {
                mView?.onWithdrawError(it)
            }
        )
    }

}
