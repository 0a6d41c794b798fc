/*
 * Unbinds a service connection, swallowing any exception that unbindService throws.
 */
package com.pelmelio.utils

import android.content.Context
import android.content.ServiceConnection

fun Context.unbindServiceSilent(connection: ServiceConnection) {
    try {
        this.unbindService(connection)
    } catch (_: Exception) {
    }
}
