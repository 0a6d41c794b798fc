/*
 * Sets a given TipsDialog's text to say the client authorization has expired, leaves only the "OK"
 * button, and makes it call AppManager.exit.
 */
package com.pelmelio.ui

import com.pelmelio.app.AppManager
import com.pelmelio.view.TipsDialog

internal class BootActivityOnControlErrorClosure5 constructor(private val activity: BootActivity) :
    Function1<TipsDialog, Unit> {

    override fun invoke(dialog: TipsDialog) {
        dialog.content("客户端授权已过期，请联系客服")
        dialog.hideNegative()
        dialog.positive("好的") {
            AppManager.exit(activity)
        }
    }
}
