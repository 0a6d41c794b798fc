package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal object HomePresenterNoPlanTips : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content("当前无任何有效订阅，请前往商店购买")
        dialog.hideNegative()
        dialog.positive("好的")
    }
}
