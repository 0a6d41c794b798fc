package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.ForgetContract
import com.pelmelio.mvp.request.ResetPwdRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest

//找回密码
class ForgetPresenter(view: ForgetContract.View) : ForgetContract.Presenter(view) {
    override fun resetPwd(request: ResetPwdRequest) {
        executeRequest(
            loading = true,
            http = {
                apiService.resetPwd(request.asRequestBody)
            },
            onResponse = {
                mView?.onResetPwd(it)
            },
            onError = {
                mView?.onResetPwdError(it)
            }
        )
    }

    override fun send(request: SendEmailVerifyRequest) {
        executeRequest(
            loading = true,
            http = {
                apiService.sendEmailVerify(request.asRequestBody)
            },
            onResponse = {
                mView?.onSend(it)
            },
            onError = {
                mView?.onSendError(it)
            }
        )
    }
}
