/*
 * Receiving side of IFetchObserver: a Binder that decodes incoming updateStatus transactions and
 * passes them to the wrapped implementation, to which every interface call is delegated.
 * onTransact checks the descriptor, rebuilds the FetchStatus from the parcel, calls updateStatus,
 * and then writes the no-exception header that the proxy's readException expects. Codes it does
 * not recognize fall through to Binder's default handling.
 */
package com.github.kr328.clash.service.remote

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.core.model.FetchStatus

open class IFetchObserverDelegate(impl: IFetchObserver) : Binder(),
    IFetchObserver by impl {
    companion object {
        @JvmStatic
        val TRANSACTION_updateStatus = IBinder.FIRST_CALL_TRANSACTION

        @JvmStatic
        val DESCRIPTOR = "com.github.kr328.clash.service.remote.IFetchObserver"
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == TRANSACTION_updateStatus) {
            // Without a reply parcel the call is reported as unhandled before anything is read, so
            // the status is not delivered.
            reply ?: return false

            // This throws SecurityException if the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR)
            val status = FetchStatus.CREATOR.createFromParcel(
                data
            )
            updateStatus(status)
            // This is reached only if updateStatus returned normally.
            reply.writeNoException()
            return true
        }
        return super.onTransact(code, data, reply, flags)
    }

    /**
     * This returns the same string the proxy writes as its interface token.
     */
    override fun getInterfaceDescriptor(): String {
        return DESCRIPTOR
    }
}
