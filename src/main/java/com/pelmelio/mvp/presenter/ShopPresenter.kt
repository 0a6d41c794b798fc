/*
 * Loads the shop's plan list in two chained requests: config() fetches the user config and, on
 * success, passes it to planList(), which fetches the plans, drops those whose id is in the shop
 * exclude ids from the control data, and gives the list and config to the view. onRefresh() starts
 * this chain, while info() separately saves user info.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.ShopContract
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.UserConfigBean

/**
 * 商店ShopPresenter
 */
class ShopPresenter(view: ShopContract.View) : ShopContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh()
        config()
    }

    override fun config() {
        // 成功后继续请求套餐列表，刷新状态由错误回调手动结束
        executeRequest(hasRefresh = false, request = {
            apiService.userConfig()
        }, onSuccess = {
            planList(it)
        }, onError = {
            mView?.refreshFinish()
            mView?.onPlanListError(it)
        })
    }

    override fun info() {
        executeRequest(request = {
            apiService.info()
        }, onSuccess = {
            UserHelper.instance.saveInfo(it)
        })
    }

    override fun planList(bean: UserConfigBean) {
        executeRequest(request = {
            apiService.planList()
        }, onSuccess = {
            var list = it
            // 过滤
            val filterIds = ConfigHelper.instance.getControlData()?.shop?.shopExcludeIds
            if (filterIds != null && filterIds.isNotEmpty()) {
                // Example: plans with ids 1, 2, 3 and exclude ids [2] leave plans 1 and 3, in
                // their original order.
                val temp = arrayListOf<PlanBean>()
                for (item in it) {
                    if (!filterIds.contains(item.id)) {
                        temp.add(item)
                    }
                }
                list = temp
            }
            mView?.onPlanList(list, bean)
        }, onError = {
            mView?.onPlanListError(it)
        })
    }

}
