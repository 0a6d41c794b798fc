/*
 * Returns the first name from queryProxyGroupNames(true), or null when the list is empty.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.service.remote.IClashManager

class HomePresenterFirstGroupName : suspend (IClashManager) -> String? {
    override suspend fun invoke(manager: IClashManager): String? {
        return manager.queryProxyGroupNames(true).firstOrNull()
    }
}
