// Stand-in for the Clash core's configuration override (com.github.kr328.clash.core.model.ConfigurationOverride):
// settings laid over the profile's configuration; null keeps the profile's value.
package com.github.kr328.clash.core.model

data class ConfigurationOverride(
    var mode: TunnelState.Mode? = null,
)
