/*
 * Forwards the three registration-screen actions to apiService through executeRequest, each with
 * the loading indicator on. Each result or error goes back to the view's matching callback. Every
 * callback goes through mView with a safe call, so nothing is delivered while the view reference
 * is null.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.RegisterContract
import com.pelmelio.mvp.request.RegisterRequest
import com.pelmelio.mvp.request.SendEmailVerifyRequest

class RegisterPresenter(view: RegisterContract.View) : RegisterContract.Presenter(view) {

    override fun config() {
        executeRequest(showLoading = true,
                request = { apiService.config() },
                onSuccess = {

                    mView?.onConfig(it)
                },
                onError = {
                    mView?.onConfigError(it)
                })
    }

    /**
     * The request's email travels with the success result, and an empty string is used when it is
     * null.
     */
    override fun register(request: RegisterRequest) {
        executeRequest(showLoading = true,
                request = { apiService.register(request.getAsRequestBody()) },
                onSuccess = {
                    mView?.onRegister(it, request.email ?: "")
                },
                onError = {
                    mView?.onRegisterError(it)
                })
    }

    override fun send(request: SendEmailVerifyRequest) {
        executeRequest(showLoading = true,
                request = { apiService.sendEmailVerify(request.getAsRequestBody()) },
                onSuccess = {
                    mView?.onSend(it)
                },
                onError = {
                    mView?.onSendError(it)
                })
    }

}
