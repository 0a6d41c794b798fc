/*
 * Single-line text view whose text scrolls as a marquee, because isFocused always reports true.
 */
package com.pelmelio.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MyTextView(context, attrs, defStyleAttr) {

    override fun isFocused() = true

    init {
        setSingleLine()
        setLines(1)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.MARQUEE
    }

    /**
     * Empty strings are ignored, so the previous text stays.
     */
    fun setText(s: String) {
        if (s.isNotEmpty())
            text = s
    }
}
