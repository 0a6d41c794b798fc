// Stand-in for the Clash core as the service drives it (behind com.github.kr328.clash.service.remote.IClashManager):
// the loaded configuration's groups and members, the Selector choices, measured delays, mode overrides.
// healthCheck measures real delays on this machine only: a TCP connect to the node's server, or for http and
// socks5 nodes an HTTP request through the node to the group's test URL; loopback targets only, 65535 on failure.
package com.github.kr328.clash.service

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.ClashConfig
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.service.remote.IClashManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class ClashManager(private val service: ServiceState) : IClashManager {
    companion object {
        const val GLOBAL = "GLOBAL"
        const val DELAY_UNKNOWN = 65535
        private const val TIMEOUT_MS = 5_000
        private const val MAX_DEPTH = 8
    }

    private var config: ClashConfig? = null
    private var profile: UUID? = null
    private val selections = ConcurrentHashMap<String, String>()
    private val delays = ConcurrentHashMap<String, Int>()
    private val overrides = EnumMap<Clash.OverrideSlot, ConfigurationOverride>(Clash.OverrideSlot::class.java)

    @Synchronized
    fun load(uuid: UUID, config: ClashConfig) {
        // Selector choices and delays live only in memory and are dropped when another profile
        // loads, while Clash for Android keeps each profile's Selector choices in its database and
        // restores them on load.
        if (uuid != profile) {
            selections.clear()
            delays.clear()
        }
        this.profile = uuid
        this.config = config
    }

    @Synchronized
    fun unload() {
        config = null
        overrides.remove(Clash.OverrideSlot.Session)
    }

    @Synchronized
    override fun queryTunnelState(): TunnelState {
        val mode = overrides[Clash.OverrideSlot.Session]?.mode
            ?: overrides[Clash.OverrideSlot.Persist]?.mode
            ?: config?.mode
            ?: TunnelState.Mode.Rule
        return TunnelState(mode)
    }

    @Synchronized
    override fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String> {
        val config = config ?: return emptyList()
        val mode = queryTunnelState().mode
        if (mode == TunnelState.Mode.Direct) return emptyList()
        val names = mutableListOf<String>()
        if (mode == TunnelState.Mode.Global) names += GLOBAL
        config.groups.values
            .filter { !excludeNotSelectable || it.type == Proxy.Type.Selector }
            .mapTo(names) { it.name }
        return names
    }

    /**
     * GLOBAL is built on demand from the groups and then the proxies, leaving out DIRECT and
     * REJECT, which Clash itself adds to its GLOBAL selector ahead of the configured proxies.
     */
    private fun groupOf(config: ClashConfig, name: String): ClashConfig.Group? =
        if (name == GLOBAL) ClashConfig.Group(GLOBAL, Proxy.Type.Selector, (config.groups.keys + config.proxies.keys).toList(), null)
        else config.groups[name]

    private fun typeOf(config: ClashConfig, name: String): Proxy.Type = when (name) {
        ClashConfig.DIRECT -> Proxy.Type.Direct
        ClashConfig.REJECT -> Proxy.Type.Reject
        else -> config.proxies[name]?.type ?: config.groups[name]?.type ?: Proxy.Type.Unknown
    }

    private fun delayOf(config: ClashConfig, name: String, depth: Int = 0): Int {
        val group = config.groups[name] ?: return delays[name] ?: DELAY_UNKNOWN
        if (depth >= MAX_DEPTH) return DELAY_UNKNOWN
        return delayOf(config, nowOf(config, group, depth + 1), depth + 1)
    }

    private fun nowOf(config: ClashConfig, group: ClashConfig.Group, depth: Int = 0): String {
        val alive = { name: String -> delayOf(config, name, depth) < DELAY_UNKNOWN }
        return when (group.type) {
            Proxy.Type.Selector -> selections[group.name]?.takeIf { it in group.members }
            Proxy.Type.URLTest -> group.members.filter(alive).minByOrNull { delayOf(config, it, depth) }
            Proxy.Type.Fallback -> group.members.firstOrNull(alive)
            else -> null
        } ?: group.members.first()
    }

    @Synchronized
    override fun queryProxyGroup(name: String, proxySort: ProxySort): ProxyGroup {
        val config = config ?: return ProxyGroup(Proxy.Type.Unknown, emptyList(), "")
        val group = groupOf(config, name) ?: return ProxyGroup(Proxy.Type.Unknown, emptyList(), "")
        val proxies = group.members.map { Proxy(it, typeOf(config, it), delayOf(config, it)) }
        return ProxyGroup(group.type, proxies, nowOf(config, group))
    }

    @Synchronized
    override fun patchSelector(group: String, name: String): Boolean {
        val config = config ?: return false
        val selector = groupOf(config, group) ?: return false
        if (selector.type != Proxy.Type.Selector || name !in selector.members) return false
        selections[group] = name
        return true
    }

    override suspend fun healthCheck(group: String) {
        val (config, target) = synchronized(this) {
            val config = config ?: return
            config to (groupOf(config, group) ?: return)
        }
        // every node the group reaches, through nested groups
        val nodes = LinkedHashSet<ClashConfig.Node>()
        val seen = HashSet<String>()
        fun collect(name: String) {
            if (!seen.add(name)) return
            config.proxies[name]?.let { nodes += it }
            config.groups[name]?.members?.forEach(::collect)
        }
        target.members.forEach(::collect)
        val url = target.url ?: config.groups.values.firstNotNullOfOrNull { it.url }
        coroutineScope {
            nodes.map { node -> async(Dispatchers.IO) { node.name to measure(node, url) } }.awaitAll()
        }.forEach { (name, delay) -> delays[name] = delay }
    }

    private fun isLoopback(host: String): Boolean {
        val literal = host == "localhost" || host.matches(Regex("[0-9.]+")) || host.contains(':')
        return literal && runCatching { InetAddress.getByName(host).isLoopbackAddress }.getOrDefault(false)
    }

    private fun measure(node: ClashConfig.Node, url: String?): Int {
        if (!isLoopback(node.server)) return DELAY_UNKNOWN
        val started = System.nanoTime()
        try {
            val test = url?.let { URL(it) }
            val viaProxy = when (node.type) {
                Proxy.Type.Http -> java.net.Proxy.Type.HTTP
                Proxy.Type.Socks5 -> java.net.Proxy.Type.SOCKS
                else -> null
            }
            if (viaProxy != null && test != null && test.protocol == "http" && isLoopback(test.host)) {
                val proxy = java.net.Proxy(viaProxy, InetSocketAddress(node.server, node.port))
                val connection = test.openConnection(proxy) as HttpURLConnection
                try {
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    if (connection.responseCode !in 200..399) return DELAY_UNKNOWN
                } finally {
                    connection.disconnect()
                }
            } else {
                Socket().use { it.connect(InetSocketAddress(node.server, node.port), TIMEOUT_MS) }
            }
        } catch (e: Exception) {
            return DELAY_UNKNOWN
        }
        return ((System.nanoTime() - started + 999_999) / 1_000_000).toInt().coerceAtMost(DELAY_UNKNOWN - 1)
    }

    @Synchronized
    override fun queryOverride(slot: Clash.OverrideSlot): ConfigurationOverride =
        overrides[slot]?.copy() ?: ConfigurationOverride()

    override fun patchOverride(slot: Clash.OverrideSlot, configuration: ConfigurationOverride) {
        synchronized(this) { overrides[slot] = configuration.copy() }
        service.reload(changed = false)
    }
}
