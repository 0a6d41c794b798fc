// Stand-in for the Clash for Android service library's StatusProvider
// (com.github.kr328.clash.service.StatusProvider): whether Clash was running, kept as a file flag in filesDir.
package com.github.kr328.clash.service

import com.github.kr328.clash.common.Global
import java.io.File

object StatusProvider {
    private val flag: File
        get() = File(Global.application.filesDir, "service_running.lock")

    var shouldStartClashOnBoot: Boolean
        get() = flag.exists()
        set(value) {
            if (value) flag.createNewFile() else flag.delete()
        }
}
