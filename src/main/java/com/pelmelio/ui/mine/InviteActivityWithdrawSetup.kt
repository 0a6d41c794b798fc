/*
 * Wires the withdraw dialog: choosing a type opens the option picker, and confirming checks both
 * fields before sending a WithdrawRequest through the presenter together with the dialog.
 */
package com.pelmelio.ui.mine

import com.pelmelio.app.toastError
import com.pelmelio.mvp.request.WithdrawRequest
import logging.log

class InviteActivityWithdrawSetup(private val list: List<String>, private val mActivity: InviteActivity) :
    (WithdrawDialog) -> Unit {
    override fun invoke(dialog: WithdrawDialog) {
        dialog.onType(InviteActivityWithdrawTypePicker(list, mActivity))
        // The type is checked before the account, so with both empty only the type error toast
        // shows; either failure returns without sending.
        dialog.positive { dialog, type, account ->
            if (type.isEmpty()) {
                "请选择提现方式".toastError()
                return@positive
            }
            if (account.isEmpty()) {
                "请输入提现账号".toastError()
                return@positive
            }

            // Without a presenter nothing is sent, but the log line below still runs.
            mActivity.mPresenter?.let {
                val withdrawRequest = WithdrawRequest()
                withdrawRequest.withdraw_method = type
                withdrawRequest.withdraw_account = account
                it.withdraw(withdrawRequest, dialog)
            }

            "type=$type,account=$account".log()
        }
    }
}
