/*
 * A single Handler bound to the main looper runs work on the UI thread: at once when the caller is
 * already there, otherwise by posting it.
 */
package com.pelmelio.utils

import android.os.Handler
import android.os.Looper

/**
 * 放到主线程去执行
 */

class MainLooper private constructor(looper: Looper) : Handler(looper) {

    companion object {
        @get:JvmName("instance")
        val instance = MainLooper(Looper.getMainLooper())
        fun getInstance(): MainLooper = instance
    }

    fun runOnUiThread(runnable: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            instance.post(runnable)
        }
    }

    /**
     * Always posts, even on the main thread, so the runnable runs no sooner than delayMillis.
     */
    fun runOnUiThread(runnable: Runnable, delayMillis: Long) {
        instance.postDelayed(runnable, delayMillis)
    }

    fun isInMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
