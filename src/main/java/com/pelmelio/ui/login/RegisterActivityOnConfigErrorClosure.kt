package com.pelmelio.ui.login

import com.pelmelio.view.TipsDialog

internal class RegisterActivityOnConfigErrorClosure(
    private val msg: String,
    private val activity: RegisterActivity,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content(msg)
        dialog.negative(click = { activity.onBackPressed() })
        dialog.positive("重试", click = { activity.mPresenter?.config() })
    }
}
