/*
 * Wraps the manager's tunnel-state query as a suspending function value, for code that runs blocks
 * against an IClashManager.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.service.remote.IClashManager

class HomePresenterQueryTunnelState : suspend (IClashManager) -> TunnelState {
    override suspend fun invoke(manager: IClashManager): TunnelState {
        return manager.queryTunnelState()
    }
}
