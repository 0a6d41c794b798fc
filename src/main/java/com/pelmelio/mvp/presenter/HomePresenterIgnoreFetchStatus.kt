/*
 * Discards every FetchStatus it receives, for callers that require a status callback.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.FetchStatus

// Ignores fetch status updates
internal class HomePresenterIgnoreFetchStatus : suspend (FetchStatus) -> Unit {
    override suspend fun invoke(status: FetchStatus) {
    }
}
