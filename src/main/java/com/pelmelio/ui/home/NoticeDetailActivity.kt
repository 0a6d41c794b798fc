/*
 * Shows one notice, built entirely from the intent extras that NoticeActivity supplies: title,
 * HTML content and a creation time. The content is rendered from HTML into a selectable TextView
 * with clickable links. The time is multiplied by 1000 before it is formatted. The screen uses no
 * presenter.
 */
package com.pelmelio.ui.home

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.github.kr328.clash.common.compat.fromHtmlCompat
import com.gyf.immersionbar.ImmersionBar
import com.pelmelio.R
import com.pelmelio.app.getAsColor
import com.pelmelio.app.removeLinksUnderline
import com.pelmelio.base.BaseActivity
import com.pelmelio.base.BasePresenter
import com.pelmelio.utils.DateUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView

class NoticeDetailActivity : BaseActivity<BasePresenter<*>>() {

    private val mTitle: String? by lazy { intent.getStringExtra("title") }
    private val mContent: String? by lazy { intent.getStringExtra("content") }
    /**
     * Defaults to 0 when the extra is missing or was not stored as a Long, since getLongExtra then
     * returns the default.
     */
    private val mTime: Long by lazy { intent.getLongExtra("time", 0) }


    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "公告详情"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener { onBackPressed() }
        findViewById<MyTextView>(R.id.tv_name).text = mTitle
        findViewById<TextView>(R.id.tv_content).apply {
            // Null content becomes an empty string before HTML parsing, so the view shows nothing.
            text = fromHtmlCompat(mContent ?: "")
            setTextIsSelectable(true)
            // LinkMovementMethod makes the links produced by the HTML parsing respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(com.pelmelio.liuliugo.R.color.blue_677.getAsColor())
            gravity = Gravity.START
            removeLinksUnderline()
        }
        findViewById<MyTextView>(R.id.tv_time).text = DateUtils.format(mTime * 1000, "yyyy-MM-dd HH:mm")
        findViewById<MyImageView>(R.id.iv).visibility = View.GONE
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_notice_detail
    }
}
