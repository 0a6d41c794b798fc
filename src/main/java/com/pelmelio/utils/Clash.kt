/*
 * Runs a block against the Clash service's manager or profile manager on a chosen context, IO by
 * default, and returns the block's result to the caller.
 */
package com.pelmelio.utils

import com.github.kr328.clash.service.ClashService
import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.clash.service.remote.IProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

suspend fun <T> withClash(
    context: CoroutineContext = Dispatchers.IO,
    block: suspend IClashManager.() -> T
): T = withContext(context) {
    // Any exception from the block propagates out of withContext to the caller.
    ClashService.clash.block()
}

suspend fun <T> withProfile(
    context: CoroutineContext = Dispatchers.IO,
    block: suspend IProfileManager.() -> T
): T = withContext(context) {
    ClashService.profile.block()
}
