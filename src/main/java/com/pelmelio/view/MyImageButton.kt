/*
 * Subclass of AppCompatImageButton with the standard view constructors from JvmOverloads and no
 * added behavior.
 */
package com.pelmelio.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class MyImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageButton(context, attrs, defStyleAttr) {
}
