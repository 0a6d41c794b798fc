/*
 * Fetches the traffic log list through the inherited executeRequest helper and passes the result
 * or error to the view; a refresh reloads it after the parent's refresh handling.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.TrafficLogContract
import com.pelmelio.mvp.response.TrafficLogBean

class TrafficLogPresenter(view: TrafficLogContract.View) : TrafficLogContract.Presenter(view) {
    override fun onRefresh() {
        super.onRefresh()
        trafficLogList()
    }

    override fun trafficLogList() {
        executeRequest<List<TrafficLogBean>>(
            request = suspend { apiService.trafficLog() },
            onSuccess = { mView?.onTrafficLogList(it) },
            onError = { mView?.onTrafficLogListError(it) },
        )

    }
}
