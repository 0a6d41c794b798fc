package com.pelmelio.mvp.presenter

import com.pelmelio.view.TipsDialog

internal class HomePresenterStartClashClosure1x4(
    private val presenter: HomePresenter,
) : (TipsDialog) -> Unit {
    override fun invoke(show: TipsDialog) {
        show.content("节点信息获取失败，是否立即更新？")
        show.negative("取消")
        show.positive("更新节点") { presenter.getSub(true) }
    }
}
