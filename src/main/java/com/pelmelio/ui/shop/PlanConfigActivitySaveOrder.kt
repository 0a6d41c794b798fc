/*
 * Builds an order from the plan screen's state (the selected pay cycle's key as period, the plan
 * id, and the coupon code if one was applied), then submits it through the presenter.
 */
package com.pelmelio.ui.shop

import com.pelmelio.mvp.model.PayCycleModel
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.view.TipsDialog

/**
 * 提交订单
 *
 * 【确认】
 */
internal class PlanConfigActivitySaveOrder(
    private val activity: PlanConfigActivity
) : Function1<TipsDialog, Unit> {

    override fun invoke(dialog: TipsDialog) {
        activity.mPresenter?.apply {
            val request = OrderSaveRequest()
            val currentItem: PayCycleModel? = activity.rvAdapter.currentItem()
            // With no cycle selected, period is sent as null.
            request.period = currentItem?.cycleKey
            request.plan_id = activity.mId
            activity.mCouponBean?.let {
                request.coupon_code = it.code
            }
            this.orderSave(request)
        }
    }
}
