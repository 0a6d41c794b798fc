/*
 * Dialog action that simply leaves the register screen after registration.
 */
package com.pelmelio.ui.login

import com.pelmelio.view.TipsDialog

internal class RegisterActivityRegisteredBack(
    private val activity: RegisterActivity,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        activity.onBackPressed()
    }
}
