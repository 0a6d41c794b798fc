package com.pelmelio.mvp.presenter

import com.github.kr328.clash.service.remote.IClashManager

class HomePresenterClashInfoGnameClosure1x1 : suspend (IClashManager) -> String? {
    override suspend fun invoke(manager: IClashManager): String? {
        return manager.queryProxyGroupNames(true).firstOrNull()
    }
}
