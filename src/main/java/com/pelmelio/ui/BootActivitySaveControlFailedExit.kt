/*
 * Dialog action used when saving control data fails at boot; it exits the app.
 */
package com.pelmelio.ui

import com.pelmelio.app.AppManager
import com.pelmelio.view.TipsDialog

internal class BootActivitySaveControlFailedExit(private val activity: BootActivity) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        AppManager.exit(activity)
    }
}
