/*
 * Fetches the proxy group named at construction from the Clash manager, using the default proxy
 * sort order.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

class HomePresenterQueryGroup(private val groupName: String) : suspend (IClashManager) -> ProxyGroup {
    override suspend fun invoke(manager: IClashManager): ProxyGroup {
        return manager.queryProxyGroup(groupName, ProxySort.Default)
    }
}
