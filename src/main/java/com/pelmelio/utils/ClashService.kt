/*
 * Context helpers for starting and stopping the service; a non-null Intent from startClashService
 * means nothing was started yet and user consent is needed first.
 */
package com.pelmelio.utils

import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.github.kr328.clash.service.ClashService

/**
 * 启动服务：需要用户授权 VPN 时返回授权界面的 Intent，否则启动并返回 null
 */
fun Context.startClashService(): Intent? {
    val vpnRequest = VpnService.prepare(this)
    if (vpnRequest != null) return vpnRequest
    ClashService.start()
    return null
}

fun Context.stopClashService() {
    ClashService.stop()
}
