/*
 * Hosts three tab fragments behind a bottom navigation bar and checks for a newer release on
 * start. initView wires the navigation listener and selects the home tab, which shows the first
 * fragment through replaceFragment. It then lets the mine tab jump to the shop and asks the
 * presenter for version data, which comes back through onVersion. replaceFragment keeps shown
 * fragments added and only hides or shows them, tracking the visible one in currentFragment.
 * onBackPressed reads that field so the shop tab can take back presses first, then applies a
 * two-second double-press rule.
 */
package com.pelmelio.ui

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmelio.app.AppManager
import com.pelmelio.app.ENV
import com.pelmelio.app.compareVersion
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.toastWarning
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.contract.MainContract
import com.pelmelio.mvp.presenter.MainPresenter
import com.pelmelio.mvp.response.VersionBean
import com.pelmelio.remote.Remote
import com.pelmelio.ui.home.HomeFragment
import com.pelmelio.ui.mine.MineFragment
import com.pelmelio.ui.shop.ShopFragment
import com.pelmelio.utils.DateUtils
import com.pelmelio.view.TipsDialog
import dagger.hilt.android.AndroidEntryPoint
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<MainPresenter>(), MainContract.View {

    /**
     * These must be assigned before initView runs, because selecting the home tab there
     * immediately calls replaceFragment with mHomeFragment; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHomeFragment: HomeFragment
    lateinit var mMineFragment: MineFragment
    lateinit var mShopFragment: ShopFragment

    /**
     * Time of the last back press that showed the warning toast; starting at 0 makes the first
     * press always warn.
     */
    private var mExitTime: Long = 0

    /**
     * Null until the first replaceFragment call adds a fragment; afterwards always the fragment
     * left visible in the container.
     */
    private var currentFragment: Fragment? = null

    override fun initLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        initBottomNav()
        // If selecting the shop item runs the nav listener, that listener already shows the shop,
        // and the following replaceFragment call finds it current and does nothing.
        mMineFragment.toShop = {
            findViewById<BottomNavigationView>(com.pelmelio.R.id.bottom_nav).setSelectedItemId(R.id.item_shop)
            replaceFragment(mShopFragment)
        }
        // With no presenter, no version check happens; results arrive in onVersion.
        mPresenter?.version()
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun onBackPressed() {
        // When the shop fragment answers false, the press is dropped here, so the exit timer is
        // neither checked nor reset.
        if (currentFragment == mShopFragment && !mShopFragment.shouldOnBackPressed()) {
            return
        }
        // Read once so the toast text and the action chosen below agree even if the broadcast
        // state changes in between.
        val clashRunning = clashRunning
        val currentTimeMillis: Long = DateUtils.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms gives
        // 1500, which is not over 2000, so the app leaves; a press at 12500 ms instead warns
        // again.
        if (currentTimeMillis - mExitTime > 2000) {
            ("再按一次" + (if (clashRunning) "返回桌面" else "退出程序")).toastWarning()
            mExitTime = currentTimeMillis
        } else {
            if (clashRunning) {
                // A launcher intent moves the app to the background instead of calling
                // AppManager.exit while clashRunning is true.
                val home = Intent()
                home.action = Intent.ACTION_MAIN
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            } else {
                AppManager.exit(this)
            }
        }
    }

    private fun initBottomNav() {
        findViewById<BottomNavigationView>(com.pelmelio.R.id.bottom_nav).setOnItemSelectedListener { onBottomNavSelected(it) }
        findViewById<BottomNavigationView>(com.pelmelio.R.id.bottom_nav).setSelectedItemId(R.id.item_home)
    }

    override fun onVersion(bean: VersionBean) {
        // Keeps only the part before the first "|", so "2.0.1|notes" yields "2.0.1"; a null field
        // yields an empty string.
        val version = bean.android_version?.substringBefore("|") ?: ""
        if (compareVersion(version)) {
            // A true versionUpdateJump sends the user to the download page in a browser; false or
            // missing control data uses the in-app downloader below.
            if (ConfigHelper.instance.controlData?.versionUpdateJump == true) {
                TipsDialog(this).show {
                    title("发现新版本")
                    content(
                        "当前版本：1.2.4" +
                                "\n最新版本：$version" +
                                "\n是否跳转至下载页？"
                    )
                    // confirmForce falls back to true when controlData or its flag is null.
                    positive(
                        confirmForce = ConfigHelper.instance.controlData?.versionUpdateForce
                            ?: true
                    ) {
                        this@MainActivity.openBrowserUrl(bean.android_download_url)
                    }
                    // The cancel button is hidden only when the flag is explicitly true, so with
                    // null control data it stays visible even though confirmForce defaulted to
                    // true.
                    if (ConfigHelper.instance.controlData?.versionUpdateForce == true) {
                        hideNegative()
                    }
                }
            } else {
                UpdateAppUtils.getInstance()
                    .apkUrl(bean.android_download_url)
                    .updateTitle("发现新版本")
                    .updateContent("当前版本：1.2.4\n最新版本：$version")
                    .updateConfig(UpdateConfig().apply {
                        debug = false
                        // Here a missing flag means a non-forced update, unlike the dialog branch
                        // above.
                        force = ConfigHelper.instance.controlData?.versionUpdateForce ?: false
                        apkSavePath = ENV.APP.UPDATE_APK_CACHE_FOLDER
                        // The current timestamp names the saved APK, giving each download a
                        // distinct file name.
                        apkSaveName = DateUtils.currentTimeMillis().toString()
                        showNotification = false
                        notifyImgRes = R.mipmap.ic_launcher
                        showDownloadingToast = true
                        alwaysShowDownLoadDialog = true
                    })
                    .uiConfig(UiConfig().apply {
                        uiType = "PLENTIFUL"
                        titleTextSize = 18F
                    })
                    .update()
            }
        }
    }

    private fun onBottomNavSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_home -> {
                replaceFragment(mHomeFragment)
            }

            R.id.item_shop -> {
                replaceFragment(mShopFragment)
            }

            R.id.item_mine -> {
                replaceFragment(mMineFragment)
            }
        }
        // Returning true for every id, including unmatched ones, lets the navigation bar mark the
        // tapped item as selected.
        return true
    }

    /**
     * Evaluated on every read, so each access sees the current broadcast state.
     */
    private val clashRunning: Boolean
        get() = Remote.broadcasts.clashRunning

    /**
     * 替换Fragment
     */
    private fun replaceFragment(targetFragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The first call only adds and commits; currentFragment then equals the target, so the
        // block below is skipped.
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.container, targetFragment).commitAllowingStateLoss()
            currentFragment = targetFragment
        }
        // Example: with home shown and shop chosen, home is hidden and shop is added on its first
        // visit or shown on later ones, all in one commit.
        if (currentFragment != targetFragment) {
            fragmentTransaction.hide(currentFragment!!)
            if (!targetFragment.isAdded) {
                fragmentTransaction.add(R.id.container, targetFragment)
            } else {
                fragmentTransaction.show(targetFragment)
            }
            fragmentTransaction.commitAllowingStateLoss()
            currentFragment = targetFragment
        }
    }
}
