/*
 * Reads the session override slot, sets its tunnel mode and writes it back in one withClash call.
 * The view is notified only after that call returns without throwing.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.TunnelState
import com.pelmelio.utils.withClash
import kotlinx.coroutines.CoroutineScope

class HomePresenterPatchSessionMode(private val mode: TunnelState.Mode, private val presenter: HomePresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withClash {
            val slot = Clash.OverrideSlot.Session
            val override = queryOverride(slot)
            override.mode = mode
            patchOverride(slot, override)
        }
        presenter.mView?.onChangeMode()
    }
}
