/*
 * Confirm action that orders the reset_price period for the user's current plan through the
 * fragment's presenter.
 */
package com.pelmelio.ui.mine

import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.view.TipsDialog

class MineFragmentResetTrafficOrder(private val fragment: MineFragment) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        fragment.mPresenter?.apply {
            val orderSaveRequest = OrderSaveRequest()
            orderSaveRequest.period = "reset_price"
            // plan_id stays null when mSubBean has not been loaded.
            orderSaveRequest.plan_id = fragment.mSubBean?.plan_id
            orderSave(orderSaveRequest)
        }
    }
}
