/*
 * Shows one page of a multi-page welcome sequence. `instance` packs the page's position, picture,
 * page count, title and text into the arguments bundle. `initData` reads them back into fields,
 * and `initView` then fills the views. `initView` also builds one dot indicator per page, with the
 * current page's dot highlighted. Only on the last page is the done button shown in place of the
 * dots.
 */
package com.pelmelio.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.pelmelio.app.getDp
import com.pelmelio.base.BaseFragment
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageView
import kotlinx.android.synthetic.main.fragment_welcome.*

@SuppressLint("NonConstantResourceId")
class WelcomeFragment : BaseFragment<BasePresenter<*>>() {
    // Zero-based position among mSize pages; the last page is the one where mIndex equals mSize -
    // 1.
    private var mIndex = 0
    private var mSize = 0
    // Called when the done button is tapped on the last page; `instance` sets it directly on the
    // fragment rather than through the bundle.
    var done: (() -> Unit)? = null

    @DrawableRes
    private var mPic = R.drawable.pic_welcome_1
    private var mTitle: String = ""
    private var mText: String = ""

    companion object {
        fun instance(
            index: Int,
            @DrawableRes pic: Int,
            size: Int,
            title: String,
            text: String,
            done: (() -> Unit)? = null
        ): WelcomeFragment {
            val fragment = WelcomeFragment()
            fragment.done = done
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putInt("pic", pic)
            bundle.putInt("size", size)
            bundle.putString("title", title)
            bundle.putString("text", text)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayoutId(): Int {

        return R.layout.fragment_welcome
    }

    // Each key falls back to its own default; with null arguments the field initializers stay in
    // effect.
    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        if (arguments != null) {
            mIndex = arguments.getInt("index", 0)
            mPic = arguments.getInt("pic", R.drawable.pic_welcome_1)
            mSize = arguments.getInt("size", 0)
            mTitle = arguments.getString("title", "")
            mText = arguments.getString("text", "")
        }
    }

    override fun initView() {

        iv.setImageResource(mPic)
        tv_title.text = mTitle
        tv_text.text = mText
        // With size 3 and index 2, the done button is visible and the dots are gone; with index 0,
        // the button is invisible but keeps its space, and the dots show.
        sl_done.visibility = if (mSize - 1 == mIndex) View.VISIBLE else View.INVISIBLE
        ll_point.visibility = if (mSize - 1 == mIndex) View.GONE else View.VISIBLE
        // A single params object is shared by every dot, giving each a 10dp square with 6dp
        // margins on both sides.
        val layoutParams = LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.width = getDp(10)
        layoutParams.height = getDp(10)
        layoutParams.marginStart = getDp(6)
        layoutParams.marginEnd = getDp(6)
        // One dot per page, where only the dot at mIndex gets the selected drawable; mActivity
        // must be non-null here or the `!!` throws.
        for (i in 0 until mSize) {
            MyImageView(mActivity!!).apply {
                this.layoutParams = layoutParams
                setBackgroundResource(if (i == mIndex) R.drawable.ic_welcome_radio_true else R.drawable.ic_welcome_radio_false)
            }.let { ll_point.addView(it) }
        }

        sl_done.setOnClickListener {
            if (mSize - 1 == mIndex) {
                done?.invoke()
            }
        }
    }

    // No presenter is created; the page is driven entirely by its arguments.
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
