/*
 * Shows the proxies of one group in a scrolling list and lets the user pick one. Each time the
 * fragment resumes, it asks the presenter for the list of the group named by mGroupName. The
 * presenter answers through onProxyList or onProxyListError, and both of these refill rvAdapter. A
 * tap on an item calls select only when the stored group is a Selector. onSelected then either
 * notifies the owner through onSelectedDone or reloads the list.
 */
package com.pelmelio.ui.node

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxyGroup
import com.pelmelio.app.getAsString
import com.pelmelio.app.getDp
import com.pelmelio.app.proxyTypeToString
import com.pelmelio.app.setEmptyView
import com.pelmelio.app.setErrorView
import com.pelmelio.app.spaceView
import com.pelmelio.app.toastInfo
import com.pelmelio.app.toastWarning
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.NodeListContract
import com.pelmelio.mvp.model.ProxyModel
import com.pelmelio.mvp.presenter.NodeListPresenter
import com.pelmelio.utils.MainLooper
import com.pelmelio.view.LinearTopSmoothScroller

class NodeListFragment : Hilt_NodeListFragment<NodeListPresenter>(),
    NodeListContract.View {

    lateinit var rvAdapter: NodeListAdapter

    private var mPosition = 0
    private var mGroupName = R.string.app_name.getAsString()
    private var mGroup: ProxyGroup? = null
    private var mFirstLoad = true

    var onSelectedDone: (() -> Unit)? = null

    companion object {
        /**
         * initData reads these two argument keys back, falling back to 0 and the app name string
         * when they are absent.
         */
        fun instance(position: Int, name: String): NodeListFragment {
            val fragment = NodeListFragment()
            fragment.arguments = Bundle().apply {
                putInt("position", position)
                putString("name", name)
            }
            return fragment
        }
    }

    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        mPosition = arguments?.getInt("position", 0) ?: 0
        mGroupName = arguments?.getString("name") ?: R.string.app_name.getAsString()
    }

    override fun initView() {
        // Needs the view to exist and rvAdapter to be assigned before this runs, or the `!!` or
        // the lateinit access throws.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = rvAdapter
        rvAdapter.setEmptyView("加载中...")
        rvAdapter.addFooterView(spaceView(0, 10.getDp()))
        rvAdapter.addChildClickViewIds(R.id.sl_item)
        rvAdapter.addChildLongClickViewIds(R.id.sl_item)
        // mGroup stays null until the first onProxyList, so taps made before data arrive only show
        // the warning.
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            val item = rvAdapter.getItem(position)
            if (view.id == R.id.sl_item) {
                // Items with no sourceName are ignored silently.
                val name = item.sourceName ?: return@setOnItemChildClickListener
                if (mGroup?.type == Proxy.Type.Selector) {
                    mPresenter?.select(mGroupName, name)
                } else {
                    "当前列表不允许手动选择".toastWarning()
                }
            }
        }
        // Returns true on every path so the long press is always consumed; the protocol toast
        // appears only when the type maps to a non-empty string.
        rvAdapter.setOnItemChildLongClickListener { _, view, position ->
            val item = rvAdapter.getItem(position)
            if (view.id == R.id.sl_item) {
                val type = item.type ?: return@setOnItemChildLongClickListener true
                val protocol = type.proxyTypeToString() ?: return@setOnItemChildLongClickListener true
                if (protocol.isNotEmpty()) "协议：$protocol".toastInfo()
            }
            true
        }
    }

    override fun onProxyList(list: MutableList<ProxyModel>, group: ProxyGroup?) {
        // Kept so the tap handler can check whether manual selection is allowed.
        mGroup = group
        rvAdapter.setList(list)
        if (list.isEmpty()) {
            rvAdapter.setErrorView("暂无节点")
        } else if (mFirstLoad) {
            // scroll to the last checked node
            val index = list.indices.lastOrNull { list[it].checked }
            if (index != null) {
                val scroller = LinearTopSmoothScroller(mActivity!!, false)
                scroller.targetPosition = index
                // The scroll waits 250 ms before starting, and the view is null-checked in case it
                // is gone by then; mFirstLoad is cleared only inside this callback.
                MainLooper.instance.runOnUiThread({
                    view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager?.startSmoothScroll(scroller)
                    mFirstLoad = false
                }, 250)
            }
        }
    }

    override fun onProxyListError(msg: String) {
        // Empties the list first so old nodes do not stay visible under the error.
        rvAdapter.setList(null)
        rvAdapter.setErrorView(msg)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the call made from onSelected.
        mPresenter?.proxyList(mGroupName)
    }

    override fun onSelected() {
        // Position 0 hands control back to the owner; any other position reloads the list so its
        // checked state refreshes.
        if (mPosition == 0) onSelectedDone?.invoke()
        else onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLayoutId() = R.layout.fragment_node_list

    override fun createPresenter() = NodeListPresenter(this)
}
