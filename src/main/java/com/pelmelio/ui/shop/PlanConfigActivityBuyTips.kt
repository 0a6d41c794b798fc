/*
 * Fills the pre-purchase dialog from control data, showing a null title or content as empty;
 * cancel leaves the plan screen, and confirm continues with confirmBuy.
 */
package com.pelmelio.ui.shop

import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.view.TipsDialog

/**
 * 购买前弹窗事件
 */
internal class PlanConfigActivityBuyTips(
    private val bean: ControlBean.BuyTipBean,
    private val activity: PlanConfigActivity,
) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.title(bean.title ?: "")
        dialog.content(bean.content ?: "")
        //【取消】
        dialog.negative { activity.onBackPressed() }
        //【确认】
        dialog.positive { activity.confirmBuy() }
    }
}
