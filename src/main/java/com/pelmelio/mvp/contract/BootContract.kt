/*
 * The boot screen's presenter exposes control, api and checkLogin requests. Its view declares one
 * result callback and one RespException callback for each of the three.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.net.ApiException.RespException

interface BootContract {
    interface View : BaseView {
        fun onControl(bean: ControlBean?)
        fun onControlError(e: RespException)
        /**
         * url is nullable, so implementations must handle a missing address.
         */
        fun onApi(url:String?)
        fun onApiError(e: RespException)
        fun onCheckLogin(isLogin:Boolean)
        fun onCheckLoginError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun control()
        abstract fun api()
        abstract fun checkLogin()

    }
}
