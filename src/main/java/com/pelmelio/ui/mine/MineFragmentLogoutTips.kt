/*
 * Stateless setup for the logout confirmation; confirming calls the dialog's toLogin.
 */
package com.pelmelio.ui.mine

import com.pelmelio.view.TipsDialog

object MineFragmentLogoutTips : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.title("温馨提示")
        dialog.content("是否确认退出登录？")
        dialog.positive { dialog.toLogin() }
    }
}
