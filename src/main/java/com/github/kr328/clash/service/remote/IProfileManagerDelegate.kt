/*
 * Serves IProfileManager calls that arrive over Binder from another process. onTransact picks the
 * handler by transaction code, checks the interface token, and reads the arguments from the data
 * Parcel. It then runs the matching suspend method inside suspendTransaction and writes a success
 * header plus any result into the reply. Each suspend override passes the call on unchanged to
 * impl, so the flow is caller, then onTransact, then this class's method, then impl. Arguments
 * must be read in the same order and encoding as the caller wrote them.
 */
package com.github.kr328.clash.service.remote

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.kaidl.suspendTransaction
import java.util.UUID

/**
 * Declared open, so a subclass can override a forwarding method and change what remote callers
 * receive without touching the dispatch.
 */
open class IProfileManagerDelegate(private val impl: IProfileManager) : Binder(), IProfileManager {
    /**
     * Returns true for every handled code and false when a known code arrives without a reply
     * parcel. Any other code is passed to Binder's default handling.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (code) {
            TRANSACTION_create -> {
                // Every handled transaction writes at least the no-exception header, so a call
                // with no reply parcel, such as a one-way call, is refused.
                reply ?: return false
                // Throws SecurityException if the caller's leading token differs from DESCRIPTOR,
                // before any argument is read.
                data.enforceInterface(DESCRIPTOR)
                // The type travels as its enum ordinal, so 0 selects the first constant. A
                // negative or too-large int throws ArrayIndexOutOfBoundsException.
                val type = Profile.Type.values()[data.readInt()]
                // The !! turns a null string from the caller into a NullPointerException.
                val name = data.readString()!!
                val source = data.readString()!!
                // All arguments are read before this call, and the block writes its output into
                // the parcel it is given.
                suspendTransaction(data, reply) { parcel ->
                    val result = create(type, name, source)
                    // The success header must come before the result, so the caller's exception
                    // check finds it first.
                    parcel.writeNoException()
                    parcel.writeSerializable(result)
                }
            }
            TRANSACTION_clone -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) { parcel ->
                    val result = clone(uuid)
                    parcel.writeNoException()
                    parcel.writeSerializable(result)
                }
            }
            TRANSACTION_commit -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                // A nullable binder is sent as a flag int followed by the binder. Any nonzero flag
                // means a binder follows and is unwrapped as an IFetchObserver, while 0 means no
                // callback.
                val callback = if (data.readInt() != 0) data.readStrongBinder()!!.unwrap(IFetchObserver::class) else null
                suspendTransaction(data, reply) { parcel ->
                    commit(uuid, callback)
                    parcel.writeNoException()
                }
            }
            TRANSACTION_release -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) { parcel ->
                    release(uuid)
                    parcel.writeNoException()
                }
            }
            TRANSACTION_delete -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) { parcel ->
                    delete(uuid)
                    parcel.writeNoException()
                }
            }
            TRANSACTION_patch -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                val name = data.readString()!!
                val source = data.readString()!!
                val interval = data.readLong()
                suspendTransaction(data, reply) { parcel ->
                    patch(uuid, name, source, interval)
                    parcel.writeNoException()
                }
            }
            TRANSACTION_update -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) { parcel ->
                    update(uuid)
                    parcel.writeNoException()
                }
            }
            TRANSACTION_queryByUUID -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) { parcel ->
                    val profile = queryByUUID(uuid)
                    parcel.writeNoException()
                    // A nullable profile is sent as a presence int: 1 followed by the profile's
                    // fields, or a lone 0 for null.
                    if (profile != null) {
                        parcel.writeInt(1)
                        profile.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
            TRANSACTION_queryAll -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                suspendTransaction(data, reply) { parcel ->
                    val profiles = queryAll()
                    parcel.writeNoException()
                    // The list is sent as its size and then each profile in order. For example,
                    // two profiles give the int 2 followed by two profile records, and an empty
                    // list gives only 0.
                    parcel.writeInt(profiles.size)
                    for (p in profiles)
                        p.writeToParcel(parcel, 0)
                }
            }
            TRANSACTION_queryActive -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                suspendTransaction(data, reply) { parcel ->
                    val profile = queryActive()
                    parcel.writeNoException()
                    if (profile != null) {
                        parcel.writeInt(1)
                        profile.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
            TRANSACTION_setActive -> {
                reply ?: return false
                data.enforceInterface(DESCRIPTOR)
                // The profile is read with no presence flag, so the caller must always write a
                // profile here. A null result from CREATOR fails on the !!.
                val profile = Profile.CREATOR.createFromParcel(data)!!
                suspendTransaction(data, reply) { parcel ->
                    setActive(profile)
                    parcel.writeNoException()
                }
            }
            else -> {
                // Unhandled codes, including Binder's own interface query, go to the base class,
                // which answers the interface query from getInterfaceDescriptor.
                return super.onTransact(code, data, reply, flags)
            }
        }

        return true
    }

    /**
     * These overrides are the methods onTransact calls, so overriding one in a subclass changes
     * what remote callers get for that transaction.
     */
    override suspend fun clone(uuid: UUID): UUID {
        return impl.clone(uuid)
    }

    override suspend fun commit(uuid: UUID, callback: IFetchObserver?) {
        return impl.commit(uuid, callback)
    }

    override suspend fun create(type: Profile.Type, name: String, source: String): UUID {
        return impl.create(type, name, source)
    }

    override suspend fun delete(uuid: UUID) {
        return impl.delete(uuid)
    }

    /**
     * Must return the same string that enforceInterface checks, or interface queries and token
     * checks disagree.
     */
    override fun getInterfaceDescriptor(): String {
        return DESCRIPTOR
    }

    override suspend fun patch(uuid: UUID, name: String, source: String, interval: Long) {
        return impl.patch(uuid, name, source, interval)
    }

    override suspend fun queryActive(): Profile? {
        return impl.queryActive()
    }

    override suspend fun queryAll(): List<Profile> {
        return impl.queryAll()
    }

    override suspend fun queryByUUID(uuid: UUID): Profile? {
        return impl.queryByUUID(uuid)
    }

    override suspend fun release(uuid: UUID) {
        return impl.release(uuid)
    }

    override suspend fun setActive(profile: Profile) {
        return impl.setActive(profile)
    }

    override suspend fun update(uuid: UUID) {
        return impl.update(uuid)
    }

    /**
     * The codes are consecutive offsets from FIRST_CALL_TRANSACTION. Inserting or reordering an
     * entry renumbers every later one, so any caller that uses these numbers must change in step.
     */
    companion object {
        /**
         * The interface token that every handled transaction expects the caller to write first.
         */
        @JvmStatic
        val DESCRIPTOR = "com.github.kr328.clash.service.remote.IProfileManager"

        @JvmStatic
        val TRANSACTION_create = IBinder.FIRST_CALL_TRANSACTION + 0
        @JvmStatic
        val TRANSACTION_clone = IBinder.FIRST_CALL_TRANSACTION + 1
        @JvmStatic
        val TRANSACTION_commit = IBinder.FIRST_CALL_TRANSACTION + 2
        @JvmStatic
        val TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 3
        @JvmStatic
        val TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 4
        @JvmStatic
        val TRANSACTION_patch = IBinder.FIRST_CALL_TRANSACTION + 5
        @JvmStatic
        val TRANSACTION_update = IBinder.FIRST_CALL_TRANSACTION + 6
        @JvmStatic
        val TRANSACTION_queryByUUID = IBinder.FIRST_CALL_TRANSACTION + 7
        @JvmStatic
        val TRANSACTION_queryAll = IBinder.FIRST_CALL_TRANSACTION + 8
        @JvmStatic
        val TRANSACTION_queryActive = IBinder.FIRST_CALL_TRANSACTION + 9
        @JvmStatic
        val TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION + 10
    }
}
