/*
 * Shows a failed order lookup with its message: the back button leaves the screen, and retry
 * requests the order detail again.
 */
package com.pelmelio.ui.shop

import com.pelmelio.view.TipsDialog

internal class OrderDetailActivityErrorTips(
    private val msg: String,
    private val activity: OrderDetailActivity
) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.title("订单查询失败")
        dialog.content(msg)
        //返回
        dialog.negative(activity.getBackTag()) { activity.onBackPressed() }
        //重试
        dialog.positive("重试") { activity.mPresenter?.orderDetail() }
    }
}
