package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.NoticeContract

class NoticePresenter(view: NoticeContract.View) : NoticeContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh()
        notice()
    }

    override fun notice() {
        executeRequest(
            apiSuspend = {
                apiService.notice()
            },
            block = { notices ->
                mView?.onNotice(notices)
            },
            error = { exception ->
                mView?.onNoticeError(exception)
            }
        )
    }
}
