/*
 * A single exchange: the presenter's version request pairs with the view's onVersion callback
 * carrying a VersionBean.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.response.VersionBean

interface MainContract {
    interface View : BaseView {
       fun onVersion(bean:VersionBean)
    }
    abstract class Presenter(view:View) : BasePresenter<View>(view){
        abstract fun version()
    }
}
