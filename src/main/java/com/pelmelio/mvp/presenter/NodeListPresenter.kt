/*
 * Loads one Clash proxy group's members into ProxyModel display items and switches the group's
 * selected member, reporting results to the attached view. proxyList queries the group once, then
 * builds one model per member with its name, type and delay, and marks the member that matches the
 * group's current choice. Members that are groups themselves get that group's own current choice
 * appended to their display name. select patches the selector and then notifies the view.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxySort
import com.pelmelio.mvp.contract.NodeListContract
import com.pelmelio.mvp.model.ProxyModel
import com.pelmelio.utils.withClash
import kotlinx.coroutines.launch

class NodeListPresenter(view: NodeListContract.View) : NodeListContract.Presenter(view) {

    override fun proxyList(groupName: String) {
        launch {
            try {
                var proxieList = ArrayList<Proxy>()
                var proxyGroup =
                    withClash { queryProxyGroup(groupName, ProxySort.Default) }
                proxieList.addAll(withClash { proxyGroup.proxies })

                val modelList = ArrayList<ProxyModel>()

                proxieList.forEach {
                    var model = ProxyModel()
                    model.sourceName = it.name
                    model.type = it.type
                    // Only the member whose name equals the group's now value is marked as
                    // checked.
                    model.checked = it.name == proxyGroup.now
                    model.delay = it.delay

                    // 处理已选中代理为嵌套策略组的显示名称
                    if (it.type == Proxy.Type.URLTest || it.type == Proxy.Type.Fallback || it.type == Proxy.Type.Selector) {
                        // All group names are queried again for each nested member and matched by
                        // name, so "Auto" whose group currently uses "HK" becomes "Auto(HK)", or
                        // just "Auto" when now is empty; with no match, name keeps ProxyModel's
                        // default.
                        withClash { queryProxyGroupNames(false) }.forEach { name ->
                            if (name == it.name) {
                                var proxyGroup =
                                    withClash { queryProxyGroup(name, ProxySort.Default) }
                                model.name =
                                    "$name${if (proxyGroup.now.isNotEmpty()) "(${proxyGroup.now})" else ""}"
                            }
                        }
                    } else {
                        model.name = it.name
                    }

                    modelList.add(model)
                }
                // The view gets the outer group, not the inner one declared inside the loop.
                mView?.onProxyList(modelList, proxyGroup)
            } catch (e: Exception) {
                // Any exception from the queries goes to the error callback, with fixed fallback
                // text when the message is null.
                mView?.onProxyListError(e.message ?: "未知错误")
            }
        }
    }

    override fun select(groupName: String, nodeName: String) {
        launch {
            // The view is notified only after patchSelector returns.
            withClash { patchSelector(groupName, nodeName) }
            mView?.onSelected()
        }
    }

}
