// Stand-in for the Clash for Android common library's Global (com.github.kr328.clash.common.Global):
// holds the Application for the in-process Clash stand-in, and the scope its background work runs in.
package com.github.kr328.clash.common

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

object Global : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {
    val application: Application
        get() = app

    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun destroy() {
        cancel()
    }
}
