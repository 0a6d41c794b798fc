/*
 * After registering, hands the new login back to the caller: the token, auth data, admin flag and
 * email go into the activity's intent, which becomes the result.
 */
package com.pelmelio.ui.login

import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.view.TipsDialog

internal class RegisterActivityRegisteredLogin(
    private val activity: RegisterActivity,
    private val bean: LoginBean,
    private val email: String,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        activity.intent.apply {
            putExtra("token", bean.token)
            putExtra("auth_data", bean.auth_data)
            putExtra("is_admin", bean.is_admin)
            putExtra("email", email)
            // setResult has to happen before onBackPressed finishes the activity, or the caller
            // would not receive ACTION_LOGIN_SUCCESS.
            activity.setResult(LoginActivity.ACTION_LOGIN_SUCCESS, this)
            activity.onBackPressed()
        }
    }
}
