package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal object HomePresenterExpiredTips : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content("当前订阅已过期，请前往商店购买")
        dialog.hideNegative()
        dialog.positive("好的")
    }
}
