package com.pelmelio.mvp.presenter

import android.widget.CompoundButton
import com.pelmelio.app.asRequestBody
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.SettingContract
import com.pelmelio.mvp.request.ChangePwdRequest
import com.pelmelio.mvp.request.UserUpdateRequest
import com.pelmelio.ui.mine.ChangePwdDialog

class SettingPresenter(mView: SettingContract.View) : SettingContract.Presenter(mView) {

    override fun changePwd(request: ChangePwdRequest, dialog: ChangePwdDialog) {
        executeRequest(showLoading = true, execute = { apiService.changePwd(request.asRequestBody()) },
                success = { mView?.onChangePwd(it, dialog) },
                error = { mView?.onChangePwdError(it) })
    }

    override fun userUpdate(request: UserUpdateRequest, cb: CompoundButton?, isChecked: Boolean) {
        executeRequest(execute = { apiService.userUpdate(request.asRequestBody()) },
                success = { mView?.onUserUpdate(it, cb, isChecked) },
                error = { mView?.onUserUpdateError(it, cb, isChecked) })
    }

    override fun version() {
        executeRequest(showLoading = true, execute = { apiService.version(UserHelper.instance.token) },
                success = { mView?.onVersion(it) },
                error = { mView?.onVersionError(it) })
    }
}
