/*
 * For the login screen, the presenter submits a LoginRequest and fetches configuration. The view
 * receives a LoginBean or a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.LoginRequest
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.net.ApiException.RespException

interface LoginContract {
    interface View : BaseView {
        /**
         * The email arrives as its own argument beside the LoginBean.
         */
        fun onLogin(bean: LoginBean, email: String)
        fun onLoginError(e: RespException)

        fun onConfig(bean: ConfigBean)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun login(request: LoginRequest)
        abstract fun config()
    }
}
