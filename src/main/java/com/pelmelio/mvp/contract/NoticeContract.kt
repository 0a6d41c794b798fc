/*
 * Notice loading: the presenter's notice request pairs with onNotice, carrying a NoticeBean list,
 * or with onNoticeError, carrying a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.net.ApiException.RespException

interface NoticeContract {
    interface View : BaseView {
        fun onNotice(list: List<NoticeBean>)
        fun onNoticeError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun notice()
    }
}
