/*
 * Collects a withdrawal type and account. The current type lives in mCurrentType and is set
 * through type(), which also updates its label. Tapping the type row hands that value to the
 * onType callback, and the confirm button hands the type plus the trimmed account text to
 * positive. Both callbacks get the dialog itself, and cancel just dismisses.
 */
package com.pelmelio.ui.mine

import android.app.Activity
import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout
import com.pelmelio.R.id
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyTextView

class WithdrawDialog(activity: Activity) : BaseDialog<BasePresenter<*>>(activity, R.style.dialog_tips) {

    /**
     * Stays empty until type() is called, so onType and positive can receive an empty type.
     */
    private var mCurrentType = ""
    private var onType: ((WithdrawDialog, String) -> Unit)? = null
    private var positive: ((WithdrawDialog, String, String) -> Unit)? = null

    override fun initView() {
        findViewById<MyTextView>(id.tv_negative).setOnClickListener {
            dismiss()
        }
        findViewById<MyTextView>(id.tv_positive).setOnClickListener {
            positive?.invoke(this, mCurrentType, findViewById<AppCompatEditText>(id.et_account).editableText.toString().trim())
        }
        findViewById<ShadowLayout>(id.sl_type).setOnClickListener {
            onType?.invoke(this, mCurrentType)
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.dialog_withdraw
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * The block runs after show(), so type() and other view lookups inside it act on a showing
     * dialog.
     */
    fun show(func: WithdrawDialog.() -> Unit): WithdrawDialog {
        show()
        func(this)
        return this
    }

    fun type(type: String): WithdrawDialog {
        mCurrentType = type
        findViewById<MyTextView>(id.tv_type).text = mCurrentType
        return this
    }

    fun onType(click: ((WithdrawDialog, String) -> Unit)? = null): WithdrawDialog {
        onType = click
        return this
    }

    fun positive(click: ((WithdrawDialog, String, String) -> Unit)? = null): WithdrawDialog {
        positive = click
        return this
    }

}
