/*
 * Sends settings-screen actions to apiService through executeRequest and relays each outcome to
 * the view. Request objects are converted with asRequestBody, while the version check sends the
 * token stored in UserHelper.
 */
package com.pelmelio.mvp.presenter

import android.widget.CompoundButton
import com.pelmelio.app.asRequestBody
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.SettingContract
import com.pelmelio.mvp.request.ChangePwdRequest
import com.pelmelio.mvp.request.UserUpdateRequest
import com.pelmelio.ui.mine.ChangePwdDialog

class SettingPresenter(mView: SettingContract.View) : SettingContract.Presenter(mView) {

    /**
     * The dialog is handed back unchanged with the success result only, while the error callback
     * receives just the error.
     */
    override fun changePwd(request: ChangePwdRequest, dialog: ChangePwdDialog) {
        executeRequest(showLoading = true, request = { apiService.changePwd(request.asRequestBody) },
                onSuccess = { mView?.onChangePwd(it, dialog) },
                onError = { mView?.onChangePwdError(it) })
    }

    /**
     * The switch and its checked state reach both callbacks, and unlike the other two calls this
     * one passes no showLoading flag.
     */
    override fun userUpdate(request: UserUpdateRequest, cb: CompoundButton?, isChecked: Boolean) {
        executeRequest(request = { apiService.userUpdate(request.asRequestBody) },
                onSuccess = { mView?.onUserUpdate(it, cb, isChecked) },
                onError = { mView?.onUserUpdateError(it, cb, isChecked) })
    }

    override fun version() {
        executeRequest(showLoading = true, request = { apiService.version(UserHelper.instance.token) },
                onSuccess = { mView?.onVersion(it) },
                onError = { mView?.onVersionError(it) })
    }
}
