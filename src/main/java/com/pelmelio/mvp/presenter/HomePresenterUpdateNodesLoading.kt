/*
 * Shows the node-update loading indicator only if showLoading is set and a view is attached.
 */
package com.pelmelio.mvp.presenter

class HomePresenterUpdateNodesLoading(private val showLoading: Boolean, private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        if (showLoading) presenter.mView?.showLoading("节点更新中...")
    }

}
