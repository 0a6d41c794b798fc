/*
 * Covers the password-reset flow. The presenter takes a SendEmailVerifyRequest or a
 * ResetPwdRequest, and the view declares a Boolean outcome callback and a RespException callback
 * for each of these two operations.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.ResetPwdRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest
import com.pelmelio.net.ApiException.RespException

interface ForgetContract {
    interface View : BaseView {
        fun onSend(success: Boolean)
        fun onSendError(e: RespException)

        fun onResetPwd(success: Boolean)
        fun onResetPwdError(e: RespException)
    }
    abstract class Presenter(view:View):BasePresenter<View>(view){
        abstract fun send(request: SendEmailVerifyRequest)
        abstract fun resetPwd(request: ResetPwdRequest)
    }
}
