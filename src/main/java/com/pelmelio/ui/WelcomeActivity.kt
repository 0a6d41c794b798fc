/*
 * Shows an onboarding pager built from parallel image, title and text lists, whose finishing
 * callback marks the first start as done and opens the login screen. initView creates one
 * WelcomeFragment per image, passing its index and the page count. It also gives the callback to
 * fragments the FragmentManager restored, then installs the pager adapter and starts on the first
 * page.
 */
package com.pelmelio.ui

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.base.BaseActivity
import com.pelmelio.base.BaseFragmentStateAdapter
import com.pelmelio.base.BasePresenter
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.ui.login.LoginActivity

class WelcomeActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * initView reads the three lists by the same index, so the title and text lists need at least
     * as many entries as this one, or indexing throws.
     */
    private val mPicList: ArrayList<Int> by lazy {
        arrayListOf(
            R.drawable.pic_welcome_1,
            R.drawable.pic_welcome_2,
            R.drawable.pic_welcome_3
        )
    }

    private val mTitleList: ArrayList<String> by lazy {
        arrayListOf(
            "轻触点击连接",
            "多服务器选择",
            "开启快速体验"
        )
    }

    private val mTextList: ArrayList<String> by lazy {
        arrayListOf(
            "方便快捷安全",
            "多网络线路体验",
            "匿名上网 高效快速"
        )
    }

    override fun initStatusBar() {
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            // Hides the navigation bar as well as making the status bar transparent, so the pages
            // fill the screen.
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
    }

    override fun initView() {
        val list = ArrayList<WelcomeFragment>()
        for (i in mPicList.indices) {
            list.add(
                WelcomeFragment.instance(
                    i,
                    mPicList[i],
                    mPicList.size,
                    mTitleList[i],
                    mTextList[i]
                ) {
                    // Marks the first start as done before leaving; finish removes this screen so
                    // going back from login does not return to it.
                    ConfigHelper.instance.firstStartDone()
                    val bundle = bundleOf()
                    startActivity(Intent(this, LoginActivity::class.java).putExtras(bundle))
                    finish()
                }
            )
        }
        // pages restored from saved state keep no callback: hand them this one
        supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>().forEach { it.done = list.last().done }
        findViewById<ViewPager2>(com.pelmelio.R.id.view_pager).adapter = BaseFragmentStateAdapter(this, list)
        // With three pages the limit is 2, which keeps every page alive off screen; the max keeps
        // it at 1 for a single page, because ViewPager2 rejects 0.
        findViewById<ViewPager2>(com.pelmelio.R.id.view_pager).offscreenPageLimit = Math.max(list.size - 1, 1)
        findViewById<ViewPager2>(com.pelmelio.R.id.view_pager).setCurrentItem(0, false)
    }

    /**
     * BaseActivity receives null because this screen uses no presenter.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_welcome
    }
}
