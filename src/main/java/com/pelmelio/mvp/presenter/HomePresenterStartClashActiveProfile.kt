/*
 * Fetches the active profile from the profile manager as a suspending function value, passing its
 * nullable result through unchanged.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IProfileManager

internal class HomePresenterStartClashActiveProfile : suspend (IProfileManager) -> Profile? {
    override suspend fun invoke(manager: IProfileManager): Profile? = manager.queryActive()
}
