/*
 * Password recovery presenter: send asks for an email verification and resetPwd submits the reset
 * request, each converted to a request body, run with loading shown, and answered through the
 * view's matching success or error callback.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.ForgetContract
import com.pelmelio.mvp.request.ResetPwdRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest

//找回密码
class ForgetPresenter(view: ForgetContract.View) : ForgetContract.Presenter(view) {
    override fun resetPwd(request: ResetPwdRequest) {
        // No onEmpty handler is given here, unlike BootPresenter.control.
        executeRequest(
            showLoading = true,
            request = {
                apiService.resetPwd(request.getAsRequestBody())
            },
            onSuccess = {
                mView?.onResetPwd(it)
            },
            onError = {
                mView?.onResetPwdError(it)
            }
        )
    }

    override fun send(request: SendEmailVerifyRequest) {
        // Same request-then-callback shape as resetPwd, aimed at the email verification call.
        executeRequest(
            showLoading = true,
            request = {
                apiService.sendEmailVerify(request.getAsRequestBody())
            },
            onSuccess = {
                mView?.onSend(it)
            },
            onError = {
                mView?.onSendError(it)
            }
        )
    }
}
