/*
 * Shows a dialog that lists recommended sites in a vertical RecyclerView backed by HomeNavAdapter.
 * Tapping a row opens its link in the browser. Callers chain title and setList, then call show
 * with a block that runs once the dialog is visible. The dialog creates no presenter.
 */
package com.pelmelio.ui.home

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.R
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.view.MyTextView

// 首页网站推荐弹窗
class HomeNavDialog(activity: Activity) : BaseDialog<BasePresenter<*>>(
    activity, com.pelmelio.liuliugo.R.style.dialog_base
) {

    /**
     * Lazy, so every call to setList and initView works on the same adapter instance.
     */
    private val rvAdapter: HomeNavAdapter by lazy { HomeNavAdapter() }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.dialog_home_nav
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "网站推荐"
        findViewById<MyTextView>(R.id.tv_positive).setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = rvAdapter
        }
        rvAdapter.addChildClickViewIds(com.pelmelio.liuliugo.R.id.ll_item)
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == com.pelmelio.liuliugo.R.id.ll_item) {
                // Only a null link falls back to the site's base URL. An empty string is passed
                // through as it is.
                val link = rvAdapter.getItem(position).link
                // 没有链接时打开站点主页
                mActivity.openBrowserUrl(
                    link ?: ConfigHelper.instance.baseUrl
                )
            }
        }
    }

    fun title(text: String? = "网站推荐"): HomeNavDialog {
        findViewById<MyTextView>(R.id.tv_title).text = text
        return this
    }

    fun setList(list: List<ControlBean.HomeNavBean.ListBean>?): HomeNavDialog {
        rvAdapter.setList(list)
        return this
    }

    fun show(func: HomeNavDialog.() -> Unit): HomeNavDialog {
        // show() runs before func, so the block can override the title or list after the dialog is
        // already on screen.
        return apply { show();func() }
    }
}
