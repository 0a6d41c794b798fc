/*
 * Forces a square view by passing the width spec as both measure specs, so the height always
 * follows the width.
 */
package com.pelmelio.view

import android.content.Context
import android.util.AttributeSet

/**
 * 正方形图片：高度与宽度相同
 */
class SquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MyImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
