/*
 * Requests version information with the current user's token and passes the result to the view;
 * failures get no callback here.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.MainContract

class MainPresenter(view: MainContract.View) : MainContract.Presenter(view) {

    /**
     * The token is read inside the request lambda, so it is the value current when the request
     * runs.
     */
    override fun version() {
        executeRequest(
            request = {
                val token = UserHelper.getInstance().token
                apiService.version(token)
            },
            onSuccess = {
                mView?.onVersion(it)
            }
        )
    }

}
