package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal object HomePresenterTrafficUsedUpTips : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content("当前订阅流量已用尽，请前往商店购买")
        dialog.hideNegative()
        dialog.positive("好的")
    }
}
