/*
 * Lists proxy group names and runs a speed test per group name. Failures reach the view as a
 * String message rather than a RespException.
 */
package com.pelmelio.mvp.contract

import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView

interface NodeContract {
    interface View : BaseView {
        fun onGroupNames(groupNames: List<String>)
        fun onGroupNamesError(message: String)
        fun onSpeedTestDone(groupName: String)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun groupNames()
        abstract fun speedTest(groupName: String)
    }
}
