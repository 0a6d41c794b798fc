package com.pelmelio.ui.home

import com.pelmelio.mvp.response.ControlBean

internal class HomeFragmentOnClickClosure1x1(
    val thisRun: ControlBean.HomeNavBean
) :(HomeNavDialog)-> Unit{
    override fun invoke(dialog: HomeNavDialog) {
         dialog.title(thisRun.title)
            .setList(thisRun.list)
    }
}
