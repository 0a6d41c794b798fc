/*
 * The plan configuration screen's presenter loads a plan by its Int id, checks a coupon and saves
 * an order. The view receives each result, and only plan loading has an error callback.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.CheckCouponRequest
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.mvp.response.CouponBean
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException.RespException

interface PlanConfigContract {
    interface View : BaseView {
        fun onPlan(bean: PlanBean,config:UserConfigBean)
        fun onPlanError(e: RespException)

        fun onCheckCoupon(bean: CouponBean)

        /**
         * The saved order comes back as a String, the same type as in MineContract.onOrderSave.
         */
        fun onOrderSave(data: String)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun plan(id:Int)
        abstract fun checkCoupon(request: CheckCouponRequest)
        abstract fun orderSave(request: OrderSaveRequest)
    }
}
