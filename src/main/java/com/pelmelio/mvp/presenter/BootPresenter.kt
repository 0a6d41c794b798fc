/*
 * Boot-screen presenter: checkLogin reads the stored auth value, while control and api each send
 * one request and report results to the view, which may be null.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.BootContract

//启动页相关
class BootPresenter(view: BootContract.View) : BootContract.Presenter(view) {
    override fun checkLogin() {
        // Logged in means a non-empty stored auth value.
        mView?.onCheckLogin(UserHelper.getInstance().auth.isNotEmpty())
    }

    override fun control() {
        executeRequest(request = {
            apiService.control()
        }, onSuccess = {
            mView?.onControl(it)
        }, onEmpty = {
            mView?.onControl(null)
        }, onError = {
            mView?.onControlError(it)
        })
    }

    override fun api() {
        executeAnyRequest(request = {
            controlApiService.controlData()
        }, onSuccess = {
            mView?.onApi(it)
        }, onError = {
            mView?.onApiError(it)
        })
    }
}
