/*
 * Sets a TipsDialog's text to say the current subscription has expired, hides its negative choice
 * and labels its positive choice "OK".
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal object HomePresenterStartClashClosure1x2 : (TipsDialog) -> Unit {
    override fun invoke(show: TipsDialog) {
        show.content("当前订阅已过期，请前往商店购买")
        show.hideNegative()
        show.positive("好的")
    }
}
