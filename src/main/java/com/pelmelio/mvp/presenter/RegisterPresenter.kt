package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.RegisterContract
import com.pelmelio.mvp.request.RegisterRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest

class RegisterPresenter(view: RegisterContract.View) : RegisterContract.Presenter(view) {

    override fun config() {
        executeRequest(showLoading = true,
                execute = { apiService.config() },
                success = {

                    mView?.onConfig(it)
                },
                error = {
                    mView?.onConfigError(it)
                })
    }

    override fun register(request: RegisterRequest) {
        executeRequest(showLoading = true,
                execute = { apiService.register(request.asRequestBody()) },
                success = {
                    mView?.onRegister(it, request.email ?: "")
                },
                error = {
                    mView?.onRegisterError(it)
                })
    }

    override fun send(request: SendEmailVerifyRequest) {
        executeRequest(showLoading = true,
                execute = { apiService.sendEmailVerify(request.asRequestBody()) },
                success = {
                    mView?.onSend(it)
                },
                error = {
                    mView?.onSendError(it)
                })
    }

}
