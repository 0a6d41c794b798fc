/*
 * Confirm action that asks the order detail presenter, if one exists, to cancel the order.
 */
package com.pelmelio.ui.shop

import com.pelmelio.view.TipsDialog

internal class OrderDetailActivityCancelOrder(
    private val activity: OrderDetailActivity
) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        activity.mPresenter?.orderCancel()
    }
}
