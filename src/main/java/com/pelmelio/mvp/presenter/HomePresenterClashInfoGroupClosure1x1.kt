package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

class HomePresenterClashInfoGroupClosure1x1(private val gname: String) : suspend (IClashManager) -> ProxyGroup {
    override suspend fun invoke(manager: IClashManager): ProxyGroup {
        return manager.queryProxyGroup(gname, ProxySort.Default)
    }
}
