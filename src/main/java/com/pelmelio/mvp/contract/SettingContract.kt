/*
 * The settings screen's presenter updates the user, changes the password and checks the version.
 * The view receives each outcome or a RespException.
 */
package com.pelmelio.mvp.contract

import android.widget.CompoundButton
import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.ChangePwdRequest
import com.pelmelio.mvp.request.UserUpdateRequest
import com.pelmelio.mvp.response.VersionBean
import com.pelmelio.net.ApiException.RespException
import com.pelmelio.ui.mine.ChangePwdDialog

interface SettingContract {
    interface View : BaseView {
        /**
         * Both userUpdate callbacks carry the nullable CompoundButton and the isChecked value
         * taken by Presenter.userUpdate, so the view can tie each result to a switch.
         */
        fun onUserUpdate(success:Boolean,cb:CompoundButton?,isChecked:Boolean)
        fun onUserUpdateError(e: RespException,cb:CompoundButton?,isChecked:Boolean)

        /**
         * Takes the ChangePwdDialog matching the dialog parameter of Presenter.changePwd.
         */
        fun onChangePwd(success:Boolean,dialog: ChangePwdDialog)
        fun onChangePwdError(e: RespException)

        fun onVersion(bean: VersionBean)
        fun onVersionError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun userUpdate(request: UserUpdateRequest, cb:CompoundButton?, isChecked:Boolean)
        abstract fun changePwd(request: ChangePwdRequest,dialog:ChangePwdDialog)
        abstract fun version()
    }
}
