/*
 * Creates and registers the app-wide Broadcasts holder; reading broadcasts before launch throws.
 */
package com.pelmelio.remote

import com.github.kr328.clash.common.Global

object Remote {
    lateinit var broadcasts: Broadcasts
        private set

    fun launch() {
        broadcasts = Broadcasts(Global.application).apply { register() }
    }
}
