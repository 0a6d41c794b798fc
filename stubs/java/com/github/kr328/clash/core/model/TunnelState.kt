// Stand-in for the Clash core's tunnel state (com.github.kr328.clash.core.model.TunnelState): the routing mode.
package com.github.kr328.clash.core.model

data class TunnelState(val mode: Mode) {
    enum class Mode {
        Direct, Global, Rule, Script
    }
}
