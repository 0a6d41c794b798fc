// Stand-in for the Clash service's core interface (com.github.kr328.clash.service.remote.IClashManager),
// with the members the app calls; implemented in-process by ClashService.
package com.github.kr328.clash.service.remote

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState

interface IClashManager {
    fun queryTunnelState(): TunnelState
    fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String>
    fun queryProxyGroup(name: String, proxySort: ProxySort): ProxyGroup
    fun patchSelector(group: String, name: String): Boolean
    suspend fun healthCheck(group: String)
    fun queryOverride(slot: Clash.OverrideSlot): ConfigurationOverride
    fun patchOverride(slot: Clash.OverrideSlot, configuration: ConfigurationOverride)
}
