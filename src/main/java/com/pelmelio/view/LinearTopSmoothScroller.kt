/*
 * Smooth scroller for RecyclerView that lands the target item at the top of the list and scrolls
 * at a fixed per-pixel speed chosen by the fast flag.
 */
package com.pelmelio.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class LinearTopSmoothScroller(val context: Context, fast: Boolean) : LinearSmoothScroller(context) {
    private var mMillisecondsPerInch = 0.03f

    init {
        mMillisecondsPerInch = if (fast) {
            0.03f * context.resources.displayMetrics.density
        } else {
            0.1f * context.resources.displayMetrics.density
        }
    }

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    /**
     * Density cancels out: fast on density 3 gives 0.09 / 3 = 0.03 ms per pixel, and slow gives
     * 0.1.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return mMillisecondsPerInch / displayMetrics.density
    }
}
