/*
 * Shows a message with a single button; pressing it closes the dialog and then leaves the screen
 * through the dialog's activity.
 */
package com.pelmelio.ui.shop

import com.pelmelio.view.TipsDialog

internal class PlanConfigActivityFinishTips(
    private val msg: String?
) : Function1<TipsDialog, Unit> {

    override fun invoke(dialog: TipsDialog) {
        dialog.content(msg)
        dialog.hideNegative()
        //确定
        dialog.positive("好的") { dialog.mActivity.onBackPressed() }
    }
}
