/*
 * Gives each activity-result request its own short-lived lifecycle owner, so anything registered
 * against it ends when the request ends.
 */
package com.pelmelio.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 一次 startActivityForResult 的生命周期：注册时为 CREATED，launch 后 STARTED，结束时 DESTROYED
 */
class ActivityResultLifecycle : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    /**
     * Observers and registrations tied to this owner are dropped at DESTROYED, so nothing
     * registered inside block outlives the call; LifecycleRegistry expects these state changes on
     * the main thread.
     */
    suspend fun <T> use(block: suspend (lifecycle: ActivityResultLifecycle, start: () -> Unit) -> T): T {
        return try {
            registry.currentState = Lifecycle.State.CREATED
            block(this) { registry.currentState = Lifecycle.State.STARTED }
        } finally {
            // NonCancellable lets the final state change run even when the surrounding coroutine
            // was cancelled.
            withContext(NonCancellable) {
                registry.currentState = Lifecycle.State.DESTROYED
            }
        }
    }
}
