/*
 * Fills a tips dialog with the agreement from control data: declining exits the app, while
 * agreeing opens WelcomeActivity and closes the boot screen.
 */
package com.pelmelio.ui

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.core.os.bundleOf
import com.github.kr328.clash.common.compat.fromHtmlCompat
import com.pelmelio.R
import com.pelmelio.app.AppManager
import com.pelmelio.app.getAsColor
import com.pelmelio.app.removeLinksUnderline
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog

internal class BootActivityAgreementsTips(
    private val bean: ControlBean.AgreementsBean,
    private val activity: BootActivity
) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.title(bean.title ?: "")
        dialog.findViewById<MyTextView>(R.id.tv_content).run {
            // The content is HTML, so its links become clickable through LinkMovementMethod; a
            // null title or content shows as empty.
            this.text = (bean.content ?: "").fromHtmlCompat()
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(com.pelmelio.liuliugo.R.color.blue_677.getAsColor())
            this.gravity = Gravity.START // 设置文本左对齐
            removeLinksUnderline()
        }
        // The negative button dismisses the dialog before this exit runs.
        dialog.negative("不同意") {
            AppManager.exit(activity)
        }
        // Agreeing moves on to the welcome screen
        dialog.positive("同意") {
            activity.startActivity(
                Intent(
                    activity,
                    WelcomeActivity::class.java
                )
                    .putExtras(bundleOf())
            )
            // Finishing the boot activity removes it from the back stack, so Back cannot return to
            // it.
            activity.finish()
        }
    }
}
