/*
 * Lists proxy nodes with one page per group. initView asks the presenter for group names.
 * onGroupNames builds a NodeListFragment for each name in a ViewPager2 with matching tabs, while
 * onGroupNamesError hides the pager and tabs and shows the message in the empty view. The
 * lightning button asks the presenter to speed-test the group on the current page, and
 * onSpeedTestDone refreshes that page only if it is still shown. mGroupNames and mAdapter are
 * shared by these callbacks and stay null until names arrive.
 */
package com.pelmelio.ui.node

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.R.id
import com.pelmelio.app.getAsString
import com.pelmelio.base.BaseFragmentStateAdapter
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.NodeContract
import com.pelmelio.mvp.presenter.NodePresenter
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NodeActivity : Hilt_NodeActivity<NodePresenter>(), NodeContract.View {

    /**
     * Null before names arrive and again after an error, which turns the speed-test button into a
     * no-op.
     */
    private var mGroupNames: List<String>? = null
    private var mAdapter: BaseFragmentStateAdapter? = null

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(id.tv_title).text = "节点列表"
        findViewById<MyImageButton>(id.ib_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<MyImageButton>(id.ib_right).visibility = View.VISIBLE
        findViewById<MyImageButton>(id.ib_right).setImageResource(R.drawable.ic_lighting)
        // Speed-test the group shown on the current page
        findViewById<MyImageButton>(id.ib_right).setOnClickListener {
            if (mGroupNames.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // Starts as the app name and is replaced only by a group name equal to the current
            // page's title, so with no match the app name is tested.
            var groupName: String = R.string.app_name.getAsString()
            mGroupNames?.forEach {
                if (it == mAdapter?.getPageTitle(findViewById<ViewPager2>(id.viewpager).currentItem)) {
                    groupName = it
                }
            }
            mPresenter?.speedTest(groupName)
        }
        // The empty view starts hidden and is shown only by onGroupNamesError.
        findViewById<RelativeLayout>(id.rl_empty).visibility = View.GONE
        mPresenter?.groupNames()
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_node
    }

    override fun createPresenter(): NodePresenter? {
        return NodePresenter(this)
    }

    override fun onGroupNames(groupNames: List<String>) {
        mGroupNames = groupNames
        if (mGroupNames!!.size <= 1) { //只有一个代理组，不需要展示标签
            findViewById<TabLayout>(id.tab_layout).visibility = View.GONE
        }
        val fragments = mutableListOf<NodeListFragment>()
        for (group in 0 until groupNames.size) {
            fragments.add(NodeListFragment.instance(group, groupNames[group]))
        }
        if (fragments.size >= 1) {
            // Only the first page's fragment gets a close-on-selection hook here.
            fragments[0].onSelectedDone = {
                onBackPressed()
            }
        }
        mAdapter = BaseFragmentStateAdapter(this, fragments, groupNames)
        findViewById<ViewPager2>(id.viewpager).adapter = mAdapter
        // ViewPager2 rejects a limit of 0, so the floor of 1 covers a single group; with 4 groups
        // the limit is 3, which keeps every page alive.
        findViewById<ViewPager2>(id.viewpager).offscreenPageLimit = Math.max(fragments.size - 1, 1)
        TabLayoutMediator(
            findViewById<TabLayout>(id.tab_layout),
            findViewById<ViewPager2>(id.viewpager)
        ) { tab, position ->
            tab.text = mAdapter?.getPageTitle(position)
        }.attach()
        // Jumps straight to the first group without a scroll animation.
        findViewById<ViewPager2>(id.viewpager).setCurrentItem(0, false)
    }

    override fun onGroupNamesError(msg: String) {
        mGroupNames = null
        findViewById<TabLayout>(id.tab_layout).visibility = View.GONE
        findViewById<ViewPager2>(id.viewpager).visibility = View.GONE
        findViewById<RelativeLayout>(id.rl_empty).visibility = View.VISIBLE
        findViewById<MyTextView>(id.tv_msg).text = msg
    }

    override fun onSpeedTestDone(groupName: String) {
        // Results for a group whose page is not currently shown are dropped.
        if (groupName != mAdapter?.getPageTitle(findViewById<ViewPager2>(id.viewpager).currentItem)) {
            return
        }
        val fragment = mAdapter?.getPageFragment(findViewById<ViewPager2>(id.viewpager).currentItem) ?: return
        if (fragment.isAdded && fragment.isVisible) {
            // Calls the fragment's onResume directly so its resume logic runs again; fragments
            // that are detached or hidden are skipped.
            fragment.onResume()
        }
    }

}
