/*
 * Sets up the dialog shown when fetching nodes fails: cancel only closes it, and the update button
 * calls getSub(true).
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal class HomePresenterUpdateNodesTips(
    private val presenter: HomePresenter,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content("节点信息获取失败，是否立即更新？")
        dialog.negative("取消")
        dialog.positive("更新节点") { presenter.getSub(true) }
    }
}
