// Stand-in for the Clash for Android common library's Application.currentProcessName
// (com.github.kr328.clash.common.compat): the name of the process this code runs in.
package com.github.kr328.clash.common.compat

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

val Application.currentProcessName: String
    get() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: packageName
    }
