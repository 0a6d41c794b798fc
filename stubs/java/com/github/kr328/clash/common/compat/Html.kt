// Stand-in for the Clash for Android common library's fromHtmlCompat (function form,
// com.github.kr328.clash.common.compat): HTML text to a Spanned on every API level.
package com.github.kr328.clash.common.compat

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun fromHtmlCompat(content: String): Spanned {
    return HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
