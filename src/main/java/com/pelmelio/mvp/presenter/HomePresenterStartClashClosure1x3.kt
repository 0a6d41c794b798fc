/*
 * Sets a TipsDialog's text to say the subscription's data allowance is used up, hides its negative
 * choice and labels its positive choice "OK".
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal object HomePresenterStartClashClosure1x3 : (TipsDialog) -> Unit {
    override fun invoke(show: TipsDialog) {
        show.content("当前订阅流量已用尽，请前往商店购买")
        show.hideNegative()
        show.positive("好的")
    }
}
