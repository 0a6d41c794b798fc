/*
 * Traffic logs: trafficLogList pairs with onTrafficLogList, carrying a TrafficLogBean list, or
 * with onTrafficLogListError, carrying a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.TrafficLogBean
import com.pelmelio.net.ApiException.RespException

interface TrafficLogContract {
    interface View : BaseView {
        fun onTrafficLogList(list: List<TrafficLogBean>)
        fun onTrafficLogListError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun trafficLogList()
    }
}
