package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.LoginContract
import com.pelmelio.mvp.request.LoginRequest

class LoginPresenter(view: LoginContract.View) : LoginContract.Presenter(view) {

    override fun config() {
        executeRequest(
            block = {
                apiService.config()
            },
            onSuccess = {
                mView?.onConfig(it)
            }
        )
    }

    override fun login(request: LoginRequest) {
        executeRequest(
            enableLoading = true,
            block = {
                apiService.login(request.asRequestBody)
            },
            onSuccess = {
                mView?.onLogin(it, request.email ?: "")
            },
            onError = {
                mView?.onLoginError(it)
            }
        )
    }

}
