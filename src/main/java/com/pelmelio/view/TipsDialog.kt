/*
 * A reusable confirm dialog whose setters each return the dialog, so calls can be chained.
 * initView resets it to no title, a visible cancel button and an OK button that only dismisses;
 * callers then replace the texts and click handlers. Both buttons dismiss before running their
 * block, except positive with confirmForce.
 */
package com.pelmelio.view

import android.app.Activity
import android.view.View
import com.pelmelio.R
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R as AppR

/**
 * 提示弹窗：标题、内容、取消与确认按钮
 */
class TipsDialog(activity: Activity) : BaseDialog<BasePresenter<*>>(activity, AppR.style.dialog_tips) {

    override fun createPresenter(): BasePresenter<*>? = null

    override fun initLayoutId(): Int = AppR.layout.dialog_tips

    override fun initView() {
        title(null)
        negative()
        positive()
    }

    fun title(text: CharSequence?): TipsDialog {
        findViewById<MyTextView>(R.id.tv_title).apply {
            this.text = text
            // Null or empty text hides the title view entirely.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        return this
    }

    fun content(text: CharSequence?): TipsDialog {
        findViewById<MyTextView>(R.id.tv_content).text = text
        return this
    }

    fun negative(text: String = "取消", block: (TipsDialog) -> Unit = {}): TipsDialog {
        findViewById<MyTextView>(R.id.tv_negative).apply {
            this.text = text
            // This re-shows the button, undoing an earlier hideNegative.
            visibility = View.VISIBLE
            setOnClickListener {
                // Dismiss runs before the block, so the block always sees an already-closed
                // dialog.
                dismiss()
                block(this@TipsDialog)
            }
        }
        return this
    }

    /**
     * @param confirmForce 为 true 时点击确认不关闭弹窗（如强制更新）
     */
    fun positive(text: String = "确定", confirmForce: Boolean = false, block: (TipsDialog) -> Unit = {}): TipsDialog {
        findViewById<MyTextView>(R.id.tv_positive).apply {
            this.text = text
            // Unlike negative, this does not reset visibility, so an earlier hidePositive stays in
            // effect.
            setOnClickListener {
                if (!confirmForce) dismiss()
                block(this@TipsDialog)
            }
        }
        return this
    }

    fun hidePositive(): TipsDialog {
        findViewById<MyTextView>(R.id.tv_positive).visibility = View.GONE
        return this
    }

    fun hideNegative(): TipsDialog {
        findViewById<MyTextView>(R.id.tv_negative).visibility = View.GONE
        return this
    }

    /**
     * 显示后再设置内容（布局在显示时创建）
     */
    fun show(block: TipsDialog.() -> Unit): TipsDialog {
        show()
        block()
        return this
    }
}
