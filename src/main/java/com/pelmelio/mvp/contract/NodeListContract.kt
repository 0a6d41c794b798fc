/*
 * For a single proxy group, proxyList loads ProxyModel entries by group name and select picks a
 * node by group and node name. Errors reach the view as a String.
 */
package com.pelmelio.mvp.contract

import com.github.kr328.clash.core.model.ProxyGroup
import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.model.ProxyModel

interface NodeListContract {
    interface View : BaseView {
        fun onSelected()
        fun onProxyList(nodeList:MutableList<ProxyModel>,group:ProxyGroup?)
        fun onProxyListError(message:String)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun proxyList(groupName:String)
        abstract fun select(groupName: String,nodeName:String)
    }
}
