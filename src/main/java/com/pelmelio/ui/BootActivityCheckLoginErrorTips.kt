/*
 * Shows the message from a failed login check with two choices: exit the app, or retry.
 */
package com.pelmelio.ui

import com.facebook.shimmer.ShimmerFrameLayout
import com.pelmelio.R
import com.pelmelio.app.AppManager
import com.pelmelio.net.ApiException
import com.pelmelio.view.TipsDialog

internal class BootActivityCheckLoginErrorTips constructor(
    private val e: ApiException.RespException,
    private val activity: BootActivity
) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.content(e.message)
        dialog.negative("退出") {
            AppManager.exit(activity)
        }
        dialog.positive("重试") {
            // The shimmer starts before the call so the screen shows loading while the check runs
            // again.
            activity.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmer()
            activity.mPresenter?.checkLogin()
        }
    }
}
