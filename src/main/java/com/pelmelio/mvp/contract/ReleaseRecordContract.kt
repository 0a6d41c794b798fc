/*
 * Commission records: commission pairs with onCommission, carrying a CommissionBean list, or with
 * onCommissionError, carrying a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.CommissionBean
import com.pelmelio.net.ApiException.RespException

interface ReleaseRecordContract {
    interface View : BaseView {
        fun onCommission(list: List<CommissionBean>)

        fun onCommissionError(e: RespException)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun commission()
    }
}
