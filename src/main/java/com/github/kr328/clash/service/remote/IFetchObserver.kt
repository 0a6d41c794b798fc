/*
 * Callback that receives FetchStatus updates; being a fun interface, it accepts a lambda.
 */
package com.github.kr328.clash.service.remote

import android.os.RemoteException
import com.github.kr328.clash.core.model.FetchStatus

fun interface IFetchObserver {
    @Throws(RemoteException::class)
    fun updateStatus(status: FetchStatus)
}
