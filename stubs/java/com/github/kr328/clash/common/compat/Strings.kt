// Stand-in for the Clash for Android common library's String.fromHtmlCompat (extension form,
// com.github.kr328.clash.common.compat); kept apart from the function form (same JVM signature).
package com.github.kr328.clash.common.compat

import android.text.Spanned

fun String.fromHtmlCompat(): Spanned {
    return fromHtmlCompat(this)
}
