/*
 * The profile screen's presenter loads info, stats, subscription and user configuration and saves
 * orders. The view receives each result, and no error callbacks are declared.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.mvp.response.InfoBean
import com.pelmelio.mvp.response.SubBean
import com.pelmelio.mvp.response.UserConfigBean

interface MineContract {
    interface View : BaseView {
        /**
         * info takes a UserConfigBean, and onInfo receives one next to the InfoBean.
         */
        fun onInfo(bean: InfoBean,config:UserConfigBean)
        fun onStat(list:MutableList<Int>)
        fun onSub(bean: SubBean)
        fun onOrderSave(data: String)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun info(bean: UserConfigBean)
        abstract fun stat()
        abstract fun getSub()
        abstract fun orderSave(request: OrderSaveRequest)
        abstract fun userConfig()
    }
}
