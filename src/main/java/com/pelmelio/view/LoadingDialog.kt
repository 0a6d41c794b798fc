/*
 * Non-cancelable loading dialog with one message line; show can be called repeatedly to change the
 * text without showing the dialog twice.
 */
package com.pelmelio.view

import android.app.Activity
import com.pelmelio.app.getAsString
import com.pelmelio.base.BaseDialog
import com.pelmelio.base.BasePresenter
import com.pelmelio.liuliugo.R

class LoadingDialog(activity: Activity) : BaseDialog<BasePresenter<*>>(activity, R.style.dialog_loading, mCancelable = false) {

    override fun show() {
        show(null)
    }

    fun show(msg: String?) {
        if (!isShowing)
            super.show()

        // A null message falls back to the please_wait string resource.
        findViewById<MyTextView>(com.pelmelio.R.id.tv_msg)?.text = msg ?: getAsString(R.string.please_wait)
    }

    override fun initLayoutId(): Int = R.layout.dialog_loading

    override fun createPresenter(): BasePresenter<*>? = null

    override fun initView() {
    }

}
