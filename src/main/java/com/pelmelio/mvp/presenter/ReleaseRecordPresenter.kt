/*
 * Loads invite details for the release-record screen and reports them to the view.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.ReleaseRecordContract

class ReleaseRecordPresenter(mView: ReleaseRecordContract.View) : ReleaseRecordContract.Presenter(mView) {

    /**
     * A refresh runs the base refresh first and then reloads the commission data.
     */
    override fun onRefresh() {
        super.onRefresh()
        commission()
    }

    override fun commission() {

        executeRequest(request = { apiService.inviteDetails() },
                onSuccess = { mView?.onCommission(it) },
                onError = { mView?.onCommissionError(it) })
    }
}
