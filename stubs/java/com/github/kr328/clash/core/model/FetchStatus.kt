// Stand-in for the Clash core's fetch progress (com.github.kr328.clash.core.model.FetchStatus):
// the step a profile import is at, as progress out of max.
package com.github.kr328.clash.core.model

data class FetchStatus(
    val action: Action,
    val progress: Int,
    val max: Int,
) {
    enum class Action {
        FetchConfiguration, Verifying
    }
}
