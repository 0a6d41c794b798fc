/*
 * Displays the wallet balance and its unit, taken from the launching intent's "balance" and
 * "balance_unit" extras. It sets a fixed title, makes the back button close the screen and hides
 * the right header button. It has no presenter and loads nothing itself.
 */
package com.pelmelio.ui.mine

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.R.id
import com.pelmelio.base.BaseActivity
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

class WalletActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Both extras are read lazily on first use in initView; a missing extra yields null, which
     * leaves its label blank.
     */
    private val mBalance by lazy { intent.getStringExtra("balance") }
    private val mBalanceUnit by lazy { intent.getStringExtra("balance_unit") }

    override fun initStatusBar() {
        super.initStatusBar()
        // Gives ImmersionBar the layout's status_bar_view to use as the status bar placeholder.
        ImmersionBar.setStatusBarView(this, findViewById<View>(id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(id.tv_title).text = "我的钱包"
        findViewById<MyImageButton>(id.ib_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<MyImageButton>(id.ib_right).visibility = View.GONE
        findViewById<MyTextView>(id.tv_balance).text = mBalance
        findViewById<MyTextView>(id.tv_unit).text = mBalanceUnit
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }


}
