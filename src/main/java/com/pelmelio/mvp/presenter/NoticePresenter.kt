/*
 * Loads notices through executeRequest and passes either the result or the exception to the view.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.NoticeContract

class NoticePresenter(view: NoticeContract.View) : NoticeContract.Presenter(view) {

    /**
     * A refresh runs the inherited refresh logic first, then reloads the notices.
     */
    override fun onRefresh() {
        super.onRefresh()
        notice()
    }

    override fun notice() {
        executeRequest(
            request = {
                apiService.notice()
            },
            onSuccess = { notices ->
                mView?.onNotice(notices)
            },
            onError = { exception ->
                mView?.onNoticeError(exception)
            }
        )
    }
}
