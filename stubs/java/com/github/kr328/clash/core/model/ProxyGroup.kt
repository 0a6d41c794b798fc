// Stand-in for the Clash core's proxy group model (com.github.kr328.clash.core.model.ProxyGroup):
// the group's type, its members and the member in use now.
package com.github.kr328.clash.core.model

data class ProxyGroup(
    val type: Proxy.Type,
    val proxies: List<Proxy>,
    val now: String,
)
