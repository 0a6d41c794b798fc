/*
 * On the shop screen, planList takes a UserConfigBean, and onPlanList receives the PlanBean list
 * together with a UserConfigBean. info and config have no callback of their own in this View.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException.RespException

interface ShopContract {
    interface View : BaseView {
        fun onPlanList(list: List<PlanBean>,bean: UserConfigBean)
        fun onPlanListError(e: RespException)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun planList(bean: UserConfigBean)

        abstract fun info()
        abstract fun config()
    }
}
