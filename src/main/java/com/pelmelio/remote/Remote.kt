package com.pelmelio.remote

import com.github.kr328.clash.common.Global

object Remote {
    val broadcasts: Broadcasts = Broadcasts(Global.application)

    fun launch() {
        broadcasts.register()
    }
}
