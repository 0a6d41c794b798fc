// Stand-in for the Clash service's profile model (com.github.kr328.clash.service.model.Profile):
// a subscription source and whether its configuration has been imported.
package com.github.kr328.clash.service.model

import java.util.UUID

data class Profile(
    val uuid: UUID,
    val name: String,
    val type: Type,
    val source: String,
    val interval: Long,
    val imported: Boolean,
) {
    enum class Type {
        File, Url, External
    }
}
