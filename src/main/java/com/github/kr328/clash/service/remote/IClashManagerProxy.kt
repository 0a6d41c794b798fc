/*
 * Client stub that turns each IClashManager call into a Binder transaction on the wrapped remote
 * binder. Every method gets a request and a reply Parcel, writes the IClashManagerDelegate
 * descriptor token and then its arguments in a fixed order, and transacts with that method's
 * TRANSACTION_ code. It then calls readException, which rethrows anything the other side reported,
 * and only after that reads the result. Enums travel as ordinals, so both processes must declare
 * their constants in the same order. healthCheck and updateProvider go through suspendTransact and
 * must be called from a coroutine.
 */
package com.github.kr328.clash.service.remote

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.Provider
import com.github.kr328.clash.core.model.ProviderList
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.core.model.UiConfiguration
import com.github.kr328.kaidl.suspendTransact

/**
 * remote is the binder of the other process; every call goes through it and holds no other state.
 */
class IClashManagerProxy(val remote: IBinder) : IClashManager {
    @Throws(RemoteException::class)
    override fun clearOverride(slot: Clash.OverrideSlot) {
        // Parcels come from a shared pool, so the finally block returns both even when transact or
        // readException throws.
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            // The receiver checks this token before reading anything, and must read the arguments
            // in exactly the order they are written after it.
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            // Sent as an ordinal, so slot index 1 means the second constant of OverrideSlot on the
            // receiving side too.
            data.writeInt(slot.ordinal)

            // Flags 0 makes this a blocking two-way call, so reply is filled in before transact
            // returns.
            remote.transact(IClashManagerDelegate.TRANSACTION_clearOverride, data, reply, 0)

            // This throws if the remote side wrote an exception header instead of the no-exception
            // marker, so the result is never read after a failure.
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun healthCheck(group: String) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            data.writeString(group)

            // Unlike the other calls, this one suspends through suspendTransact rather than
            // blocking the calling thread.
            remote.suspendTransact(IClashManagerDelegate.TRANSACTION_healthCheck, data, reply)

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun patchOverride(
        slot: Clash.OverrideSlot,
        configuration: ConfigurationOverride
    ) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            data.writeInt(slot.ordinal)
            // The override is flattened right after the slot ordinal with flags 0; the receiver
            // reads slot first, then the override.
            configuration.writeToParcel(
                data,
                0
            )

            remote.transact(IClashManagerDelegate.TRANSACTION_patchOverride, data, reply, 0)

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun patchSelector(group: String, name: String): Boolean {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            data.writeString(group)
            data.writeString(name)

            remote.transact(IClashManagerDelegate.TRANSACTION_patchSelector, data, reply, 0)

            reply.readException()
            // The Boolean comes back as an int, and any nonzero value reads as true.
            reply.readInt() != 0
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    @Throws(RemoteException::class)
    override fun queryConfiguration(): UiConfiguration {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryConfiguration, data, reply, 0)

            reply.readException()
            // The reply holds the configuration right after the exception header, and its CREATOR
            // rebuilds it field by field.
            UiConfiguration.CREATOR.createFromParcel(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun queryOverride(
        slot: Clash.OverrideSlot
    ): ConfigurationOverride {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            data.writeInt(slot.ordinal)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryOverride, data, reply, 0)

            reply.readException()
            // The reply holds the ConfigurationOverride after the exception header, and its
            // CREATOR rebuilds it.
            ConfigurationOverride.CREATOR.createFromParcel(
                reply
            )
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    @Throws(RemoteException::class)
    override fun queryProviders(): ProviderList {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProviders, data, reply, 0)

            reply.readException()
            ProviderList.CREATOR.createFromParcel(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun queryProxyGroup( name: String, proxySort: ProxySort): ProxyGroup {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            data.writeString(name)
            // The sort order is sent as an ordinal after the name, so the enum order must match on
            // both sides.
            data.writeInt(proxySort.ordinal)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProxyGroup, data, reply, 0)

            reply.readException()
            ProxyGroup.CREATOR.createFromParcel(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String> {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            // The flag is encoded as 1 for true and 0 for false.
            data.writeInt(if (excludeNotSelectable) 1 else 0)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProxyGroupNames, data, reply, 0)

            reply.readException()
            // Count followed by that many non-null strings
            val size = reply.readInt()
            // The list is presized from the count. A count of 0 yields an empty list, and a
            // negative count makes the ArrayList constructor throw.
            val result = ArrayList<String>(size)

            for (i in 0 until size) {
                // The !! throws NullPointerException if the remote side wrote a null entry.
                result.add(reply.readString()!!)
            }

            result
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    @Throws(RemoteException::class)
    override fun queryTrafficTotal(): Long {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryTrafficTotal, data, reply, 0)

            reply.readException()
            // The total arrives as a single 64-bit value after the exception header.
            reply.readLong()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun queryTunnelState(): TunnelState {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        return try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryTunnelState, data, reply, 0)

            reply.readException()
            TunnelState.CREATOR.createFromParcel(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    @Throws(RemoteException::class)
    override fun setLogObserver(observer: ILogObserver?) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            // A presence int comes first, 1 followed by the binder or a lone 0 for null, so the
            // receiver knows whether a binder follows.
            if (observer != null) {
                data.writeInt(1)
                data.writeStrongBinder(observer.wrap())
            } else {
                data.writeInt(0)
            }

            remote.transact(IClashManagerDelegate.TRANSACTION_setLogObserver, data, reply, 0)

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun updateProvider(type: Provider.Type, name: String) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)
            // The provider type ordinal is written before the name, and the receiver must read
            // them in that order.
            data.writeInt(type.ordinal)
            data.writeString(name)

            remote.suspendTransact(
                IClashManagerDelegate.TRANSACTION_updateProvider,
                data,
                reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
