// Stand-in for the Clash core's member order of a group (com.github.kr328.clash.core.model.ProxySort):
// Default keeps the configuration's order.
package com.github.kr328.clash.core.model

enum class ProxySort {
    Default
}
