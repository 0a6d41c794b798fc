/*
 * Holds one lazily built Gson with complex map key serialization enabled and converts objects to
 * and from JSON, printing stack traces instead of throwing.
 */
package com.pelmelio.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.LazyThreadSafetyMode

class GsonUtils private constructor() {
    companion object {
        @get:JvmName("instance")
        val instance: GsonUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GsonUtils() }
        fun getInstance(): GsonUtils = instance
    }

    val gson: Gson by lazy {
        val builder = GsonBuilder()
        builder.enableComplexMapKeySerialization()
        builder.create()
    }

    fun bean2Json(bean: Any): String {
        var json = ""
        try {
            json = gson.toJson(bean)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    inline fun <reified T> json2Bean(json: String?): T? {
        return try {
            // Only the erased class of T is passed, so generic type arguments are dropped.
            gson.fromJson(json, T::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
