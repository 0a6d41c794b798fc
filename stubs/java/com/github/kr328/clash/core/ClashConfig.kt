// Stand-in for the Clash core's configuration loader: reads a Clash YAML configuration (mode, proxies,
// proxy-groups) with SnakeYAML and checks that every group member exists. Used by the in-process ClashService.
package com.github.kr328.clash.core

import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.TunnelState
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

class ClashConfig private constructor(
    val mode: TunnelState.Mode,
    val proxies: Map<String, Node>,
    val groups: Map<String, Group>,
) {
    class Node(val name: String, val type: Proxy.Type, val server: String, val port: Int)

    class Group(val name: String, val type: Proxy.Type, val members: List<String>, val url: String?)

    companion object {
        const val DIRECT = "DIRECT"
        const val REJECT = "REJECT"

        private val proxyTypes = mapOf(
            "ss" to Proxy.Type.Shadowsocks,
            "ssr" to Proxy.Type.ShadowsocksR,
            "snell" to Proxy.Type.Snell,
            "socks5" to Proxy.Type.Socks5,
            "http" to Proxy.Type.Http,
            "vmess" to Proxy.Type.Vmess,
            "vless" to Proxy.Type.Vless,
            "trojan" to Proxy.Type.Trojan,
            "hysteria" to Proxy.Type.Hysteria,
            "hysteria2" to Proxy.Type.Hysteria2,
            "tuic" to Proxy.Type.Tuic,
            "wireguard" to Proxy.Type.WireGuard,
        )

        private val groupTypes = mapOf(
            "select" to Proxy.Type.Selector,
            "url-test" to Proxy.Type.URLTest,
            "fallback" to Proxy.Type.Fallback,
            "load-balance" to Proxy.Type.LoadBalance,
            "relay" to Proxy.Type.Relay,
        )

        /** Parses [text]; throws IllegalArgumentException when it is no usable configuration. */
        fun parse(text: String): ClashConfig {
            val root = try {
                Yaml(SafeConstructor(LoaderOptions())).load<Any?>(text)
            } catch (e: Exception) {
                throw IllegalArgumentException("invalid configuration: ${e.message}", e)
            }
            require(root is Map<*, *>) { "invalid configuration: not a mapping" }

            val mode = when (root["mode"]?.toString()?.lowercase()) {
                null, "rule" -> TunnelState.Mode.Rule
                "global" -> TunnelState.Mode.Global
                "direct" -> TunnelState.Mode.Direct
                "script" -> TunnelState.Mode.Script
                else -> throw IllegalArgumentException("unknown mode ${root["mode"]}")
            }

            val proxies = LinkedHashMap<String, Node>()
            for (item in root["proxies"] as? List<*> ?: emptyList<Any>()) {
                val map = item as? Map<*, *> ?: throw IllegalArgumentException("invalid proxy $item")
                val name = map["name"]?.toString() ?: throw IllegalArgumentException("proxy without name")
                // A type missing from this table becomes Unknown and the proxy is still accepted,
                // whereas Clash refuses the whole configuration on a proxy type it does not
                // support.
                val type = proxyTypes[map["type"]?.toString()?.lowercase()] ?: Proxy.Type.Unknown
                val server = map["server"]?.toString() ?: throw IllegalArgumentException("proxy $name without server")
                val port = map["port"]?.toString()?.toIntOrNull() ?: throw IllegalArgumentException("proxy $name without port")
                require(proxies.put(name, Node(name, type, server, port)) == null) { "duplicate proxy $name" }
            }
            // Refused here when no proxy is listed, whereas Clash accepts a configuration without
            // proxies, because DIRECT and REJECT are always built in.
            require(proxies.isNotEmpty()) { "configuration has no proxies" }

            val groups = LinkedHashMap<String, Group>()
            for (item in root["proxy-groups"] as? List<*> ?: emptyList<Any>()) {
                val map = item as? Map<*, *> ?: throw IllegalArgumentException("invalid proxy group $item")
                val name = map["name"]?.toString() ?: throw IllegalArgumentException("proxy group without name")
                val type = groupTypes[map["type"]?.toString()?.lowercase()]
                    ?: throw IllegalArgumentException("proxy group $name has unknown type ${map["type"]}")
                val members = (map["proxies"] as? List<*>)?.map { it.toString() }.orEmpty()
                require(members.isNotEmpty()) { "proxy group $name has no proxies" }
                require(groups.put(name, Group(name, type, members, map["url"]?.toString())) == null) {
                    "duplicate proxy group $name"
                }
            }
            for (group in groups.values) for (member in group.members) {
                require(member in proxies || member in groups || member == DIRECT || member == REJECT) {
                    "proxy group ${group.name}: proxy $member not found"
                }
            }
            return ClashConfig(mode, proxies, groups)
        }
    }
}
