/*
 * Returns the parcel to Android's pool, then runs whichever callback the shared reference holds at
 * call time.
 */
package com.github.kr328.kaidl

import android.os.Parcel
import kotlin.jvm.internal.Ref

internal class SuspendTransactionJob(private val parcel: Parcel, private val finalizer: Ref.ObjectRef<() -> Unit>) {
    suspend operator fun invoke() {
        parcel.recycle()
        finalizer.element()
    }
}
