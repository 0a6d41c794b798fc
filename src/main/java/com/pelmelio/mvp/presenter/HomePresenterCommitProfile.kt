/*
 * Commits the profile identified by uuid through the profile manager. Each fetch status the
 * manager reports is passed to updateStatus inside a coroutine launched in the given scope. If
 * that scope is cancelled, later status updates are not delivered.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.service.remote.IFetchObserver
import com.github.kr328.clash.service.remote.IProfileManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomePresenterCommitProfile(
    private val manager: IProfileManager,
    private val uuid: UUID,
    private val updateStatus: suspend (FetchStatus) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Fetch progress arrives on the binder thread; forward each status into the scope
        val observer =
            IFetchObserver { status ->
                scope.launch { updateStatus(status) }
            }
        // When this block is run through coroutineScope, that scope does not complete until every
        // launched status coroutine has finished.
        manager.commit(uuid, observer)
    }
}
