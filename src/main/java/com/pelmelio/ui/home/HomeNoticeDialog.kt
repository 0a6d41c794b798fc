/*
 * Shows one notice as a tips dialog, with its title and content taken from the bean. Each of the
 * two buttons is visible only when its text is non-empty. The negative button only dismisses. The
 * positive button opens positionLink in the browser when there is one, then dismisses. When both
 * button texts are empty, the negative button is made visible again with a default label, so the
 * dialog can still be closed.
 */
package com.pelmelio.ui.home

import android.app.Activity
import android.view.View
import com.pelmelio.R
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.view.MyTextView

// 首页公告弹窗
class HomeNoticeDialog(
    activity: Activity,
    private val bean: ControlBean.NoticeListBean,
) : BaseDialog<BasePresenter<*>>(
    activity, com.pelmelio.liuliugo.R.style.dialog_tips
) {

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.dialog_tips
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = bean.title
        findViewById<MyTextView>(R.id.tv_content).text = bean.content
        if (bean.negative?.isNotEmpty() == true) {
            findViewById<MyTextView>(R.id.tv_negative).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_negative).text = bean.negative
        } else {
            findViewById<MyTextView>(R.id.tv_negative).visibility = View.GONE
        }
        // This listener is attached whether or not the button is visible, so the fallback button
        // shown at the end already dismisses.
        findViewById<MyTextView>(R.id.tv_negative).setOnClickListener { dismiss() }
        if (bean.position?.isNotEmpty() == true) {
            findViewById<MyTextView>(R.id.tv_positive).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.tv_positive).text = bean.position
        } else {
            findViewById<MyTextView>(R.id.tv_positive).visibility = View.GONE
        }
        findViewById<MyTextView>(R.id.tv_positive).setOnClickListener {
            // A null or empty link skips the browser, and the dialog only dismisses.
            if (bean.positionLink?.isNotEmpty() == true) {
                mActivity.openBrowserUrl(bean.positionLink ?: "")
            }
            dismiss()
        }

        // 两个按钮文字都为空时显示默认按钮
        if (bean.negative.isNullOrEmpty()) {
            if (bean.position.isNullOrEmpty()) {
                findViewById<MyTextView>(R.id.tv_negative).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.tv_negative).text = "好的"
            }
        }
    }
}
