/*
 * Shows a balance-transfer prompt: the caller opens it with show { }, fills the balance label
 * through balance() and registers a positive() callback. That callback receives the dialog and the
 * trimmed amount typed into et_balance. The cancel button only dismisses, so closing after a
 * confirm is up to the callback.
 */
package com.pelmelio.ui.mine

import android.app.Activity
import androidx.appcompat.widget.AppCompatEditText
import com.pelmelio.R.id
import com.pelmelio.app.getAsString
import com.pelmelio.app.toPriceShow
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyTextView

class TransferDialog(activity: Activity) : BaseDialog<BasePresenter<*>>(activity, R.style.dialog_tips) {

    /**
     * Null until positive() is called, so a confirm tap with no callback does nothing.
     */
    private var positive: ((TransferDialog, String) -> Unit)? = null

    override fun initView() {
        findViewById<MyTextView>(id.tv_tips).text =
            StringBuilder().run {
                append("划转后的余额仅用于")
                append(R.string.app_name.getAsString())
                append("消费使用")
                toString()
            }
        findViewById<MyTextView>(id.tv_negative).setOnClickListener {
            dismiss()
        }
        findViewById<MyTextView>(id.tv_positive).setOnClickListener {
            // The text is trimmed but not checked, so the callback can receive an empty string.
            positive?.invoke(this@TransferDialog, findViewById<AppCompatEditText>(id.et_balance).editableText.toString().trim())
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.dialog_transfer
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    fun show(func: TransferDialog.() -> Unit): TransferDialog {
        // The block runs only after show(), so view lookups made inside it, such as balance(), act
        // on a dialog that is already showing.
        show()
        func(this)
        return this
    }

    fun balance(balance: Int): TransferDialog {
        findViewById<MyTextView>(id.tv_balance).text = balance.toPriceShow()
        return this
    }

    fun positive(click: ((TransferDialog, String) -> Unit)? = null): TransferDialog {
        positive = click
        return this
    }

}
