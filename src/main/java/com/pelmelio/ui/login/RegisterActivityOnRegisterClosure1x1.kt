package com.pelmelio.ui.login

import com.pelmelio.view.TipsDialog

internal class RegisterActivityOnRegisterClosure1x1(
    private val activity: RegisterActivity,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        activity.onBackPressed()
    }
}
