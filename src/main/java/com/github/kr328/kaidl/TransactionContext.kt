/*
 * A binder that clients call with the first user transaction code to ask for cancellation.
 * Subclasses decide what requestCancel does, and any other code goes to Binder's default handling.
 */
package com.github.kr328.kaidl

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

abstract class TransactionContext : Binder() {
    companion object {
        const val TRANSACTION_requestCancel = IBinder.FIRST_CALL_TRANSACTION
    }

    abstract fun requestCancel()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (code) {
            TRANSACTION_requestCancel -> requestCancel()
            else -> super.onTransact(code, data, reply, flags)
        }

        return true
    }
}
