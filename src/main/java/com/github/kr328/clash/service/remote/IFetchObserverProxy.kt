/*
 * Sending side of IFetchObserver. updateStatus writes the descriptor token and the flattened
 * status, transacts with TRANSACTION_updateStatus, and rethrows any remote exception. Both parcels
 * are recycled in finally.
 */
package com.github.kr328.clash.service.remote

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.github.kr328.clash.core.model.FetchStatus

class IFetchObserverProxy(val remote: IBinder) : IFetchObserver {
    @Throws(RemoteException::class)
    override fun updateStatus(status: FetchStatus) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IFetchObserverDelegate.DESCRIPTOR)
            status.writeToParcel(
                data,
                0
            )

            // Flags 0 supplies a reply parcel, which the delegate requires before it will handle
            // the call.
            remote.transact(IFetchObserverDelegate.TRANSACTION_updateStatus, data, reply, 0)

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
