/*
 * Shows a config-loading error on the register screen: cancel leaves the screen, and retry asks
 * the presenter to load the config again.
 */
package com.pelmelio.ui.login

import com.pelmelio.view.TipsDialog

internal class RegisterActivityConfigErrorTips(
    private val msg: String,
    private val activity: RegisterActivity,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content(msg)
        dialog.negative(block = { activity.onBackPressed() })
        dialog.positive("重试", block = { activity.mPresenter?.config() })
    }
}
