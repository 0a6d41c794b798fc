/*
 * Configures a home navigation dialog with the nav entry's title and item list, chaining both
 * setters.
 */
package com.pelmelio.ui.home

import com.pelmelio.mvp.response.ControlBean

internal class HomeFragmentNavDialogSetup(
    val nav: ControlBean.HomeNavBean
) :(HomeNavDialog)-> Unit{
    override fun invoke(dialog: HomeNavDialog) {
         dialog.title(nav.title)
            .setList(nav.list)
    }
}
