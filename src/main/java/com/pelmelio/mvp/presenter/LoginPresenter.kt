/*
 * Loads the login configuration and performs the login request, passing results to the view when
 * one is attached.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.getAsRequestBody
import com.pelmelio.mvp.contract.LoginContract
import com.pelmelio.mvp.request.LoginRequest

class LoginPresenter(view: LoginContract.View) : LoginContract.Presenter(view) {

    override fun config() {
        executeRequest(
            request = {
                apiService.config()
            },
            onSuccess = {
                mView?.onConfig(it)
            }
        )
    }

    /**
     * Shows loading, and on success hands back the request's email, with null turned into a
     * non-null String for onLogin.
     */
    override fun login(request: LoginRequest) {
        executeRequest(
            showLoading = true,
            request = {
                apiService.login(request.getAsRequestBody())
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
