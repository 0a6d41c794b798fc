/*
 * Returns the profile manager's active profile, or null when queryActive gives null.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IProfileManager

class HomePresenterCheckSubActiveProfile : suspend (IProfileManager) -> Profile? {
    override suspend fun invoke(manager: IProfileManager): Profile? {
        return manager.queryActive()
    }
}
