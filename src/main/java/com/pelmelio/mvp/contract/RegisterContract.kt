/*
 * Registration: the presenter loads configuration, sends an email verification request and
 * registers. The view declares one success callback and one RespException callback for each of
 * these three operations.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.RegisterRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.net.ApiException.RespException

interface RegisterContract {
    interface View : BaseView {

        /**
         * Uses the same LoginBean-plus-email shape as LoginContract.onLogin.
         */
        fun onRegister(bean: LoginBean, email: String)
        fun onRegisterError(e: RespException)

        fun onSend(success:Boolean)
        fun onSendError(e: RespException)

        fun onConfig(bean:ConfigBean)
        fun onConfigError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun config()
        abstract fun register(request: RegisterRequest)
        abstract fun send(request:SendEmailVerifyRequest)
    }
}
