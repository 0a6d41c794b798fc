/*
 * Checks whether the given group's current selection names another proxy group and, if it does,
 * stores that group's full details in the shared reference.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

import java.util.concurrent.atomic.AtomicReference

class HomePresenterSelectedChildGroup(
    private val group: ProxyGroup,
    private val childSelect: AtomicReference<ProxyGroup?>
) : suspend (IClashManager) -> Unit {
    // Stores the last group whose name matches the current selection of the given group
    override suspend fun invoke(manager: IClashManager) {
        // If the selection matches no group name, nothing is set, so any earlier value in the
        // reference stays.
        manager.queryProxyGroupNames(false).filter {
            it==group.now
        }.map {
            manager.queryProxyGroup(it, ProxySort.Default)
        }.forEach {
            childSelect.set(it)
        }
    }
}
