/*
 * Retry after saving control data fails: it restarts the shimmer and calls api() again, the same
 * steps as the API-failure retry.
 */
package com.pelmelio.ui

import com.facebook.shimmer.ShimmerFrameLayout
import com.pelmelio.R
import com.pelmelio.view.TipsDialog

internal class BootActivitySaveControlFailedRetry(private val activity: BootActivity) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        activity.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmer()
        activity.mPresenter?.api()
    }
}
