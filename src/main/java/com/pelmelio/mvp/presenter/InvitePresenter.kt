package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.InviteContract
import com.pelmelio.mvp.request.TransferRequest
import com.pelmelio.mvp.request.WithdrawRequest
import com.pelmelio.ui.mine.TransferDialog
import com.pelmelio.ui.mine.WithdrawDialog

class InvitePresenter(view: InviteContract.View) : InviteContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh();
        invite();
        config();
    }

    override fun config() {
        executeRequest(
            block = {
                apiService.userConfig()
            },
            onSuccess = {
                mView?.onConfig(it)
            }
        )
    }

    override fun invite() {
        executeRequest(
            block = {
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
            enableLoading = true,
            block = {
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
            enableLoading = true,
            block = {
                apiService.transfer(request.asRequestBody)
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
            enableLoading = true,
            block = {
                apiService.withdraw(request.asRequestBody)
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
