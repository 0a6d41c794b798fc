/*
 * Callback that receives a TipsDialog, leaves it unused, and calls AppManager.exit with the stored
 * BootActivity.
 */
package com.pelmelio.ui

import com.pelmelio.app.AppManager
import com.pelmelio.view.TipsDialog

internal class BootActivityOnControlErrorClosure2x1(private val activity: BootActivity) : Function1<TipsDialog, Unit> {
    override fun invoke(it: TipsDialog) {
        AppManager.exit(activity)
    }
}
