/*
 * Fills a tips dialog with a failed request's message and a retry button that calls the
 * presenter's getSub again with no arguments.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.net.ApiException
import com.pelmelio.view.TipsDialog

class HomePresenterSubRetryTips(private val error: ApiException.RespException, private val presenter: HomePresenter) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.content(error.message)
        dialog.positive("重试") {
            presenter.getSub()
        }
    }

}
