/*
 * Converts between IBinder and IFetchObserver, returning the object itself when it already has the
 * target type.
 */
@file:JvmName("IFetchObserverKt")

package com.github.kr328.clash.service.remote

import android.os.IBinder
import kotlin.reflect.KClass

fun IBinder.unwrap(clazz : KClass<IFetchObserver>): IFetchObserver {
    // A delegate in the same process is itself an IFetchObserver, so calls to it skip parceling
    // entirely.
    return this as? IFetchObserver ?: IFetchObserverProxy(this)
}

fun IFetchObserver.wrap(): IBinder {
    return this as? IBinder ?: IFetchObserverDelegate(this)
}
