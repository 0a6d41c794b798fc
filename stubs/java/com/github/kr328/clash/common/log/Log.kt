// Stand-in for the Clash for Android common library's Log (com.github.kr328.clash.common.log.Log):
// writes to android.util.Log under one tag.
package com.github.kr328.clash.common.log

object Log {
    private const val TAG = "ClashStandIn"

    fun d(message: String, throwable: Throwable? = null) {
        android.util.Log.d(TAG, message, throwable)
    }

    fun w(message: String, throwable: Throwable? = null) {
        android.util.Log.w(TAG, message, throwable)
    }
}
