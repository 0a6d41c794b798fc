/*
 * Shows a dialog that collects an old and a new password and passes both to a callback set by the
 * caller when the positive button is tapped, while the negative button only dismisses it.
 */
package com.pelmelio.ui.mine

import android.app.Activity

import androidx.appcompat.widget.AppCompatEditText

import com.pelmelio.R
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.view.MyTextView

/**
 * des:修改密码
 */
class ChangePwdDialog(activity: Activity) :
    BaseDialog<BasePresenter<*>>(activity, com.pelmelio.liuliugo.R.style.dialog_tips) {
    /**
     * Null until positive() sets it, so a tap before that does nothing.
     */
    private var positive: ((ChangePwdDialog, String, String) -> Unit)? = null

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_negative).setOnClickListener { dismiss() }
        findViewById<MyTextView>(R.id.tv_positive).setOnClickListener {
            // Both fields are read at tap time, so the callback always gets the current input.
            positive?.invoke(
                this,
                findViewById<AppCompatEditText>(R.id.et_pwd_old).editableText.toString(),
                findViewById<AppCompatEditText>(R.id.et_pwd_new).editableText.toString(),
            )
        }
    }

    fun show(func: ChangePwdDialog.() -> Unit): ChangePwdDialog {
        show()
        // Runs after show(). This is fine because the tap listener looks up the callback only when
        // clicked.
        func()
        return this
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayoutId(): Int = com.pelmelio.liuliugo.R.layout.dialog_change_pwd

    /**
     * Calling with no argument clears the callback.
     */
    fun positive(click: ((dialog: ChangePwdDialog, old: String, new: String) -> Unit)? = null): ChangePwdDialog {
        this.positive = click
        return this
    }

}
