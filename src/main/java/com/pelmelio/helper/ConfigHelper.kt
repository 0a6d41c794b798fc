/*
 * Keeps app-wide settings in the default MMKV store: the control data object, the update and site
 * addresses, a first-start flag and the last logged email. One shared instance is built lazily
 * under a lock, and the Kotlin properties call the matching getters, so Java code can read them as
 * instance() or controlData(). The string reads never return null; a missing key comes back as
 * empty text.
 */
package com.pelmelio.helper

import com.pelmelio.app.ENV
import com.pelmelio.mvp.response.ControlBean
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode

class ConfigHelper private constructor(private val mmkv: MMKV) {
    companion object {
        @get:JvmName("instance")
        val instance: ConfigHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigHelper(MMKV.defaultMMKV())
        }
        fun getInstance(): ConfigHelper = instance
    }

    fun saveControlData(value: ControlBean?): Boolean {
        return mmkv.encode("CONTROL_DATA", value)
    }

    fun getControlData(): ControlBean? {
        return mmkv.decodeParcelable("CONTROL_DATA", ControlBean::class.java)
    }
    val controlData: ControlBean? @JvmName("controlData") get() = getControlData()
    fun firstStartDone(): Boolean {
        // Writing false here is what makes getFirstStart change, since it reports true until this
        // has run at least once.
        return mmkv.encode(ENV.MMKV.FIRST_START, false)
    }

    /**
     * app更新地址
     */
    fun getAppUrl(): String = mmkv.decodeString("app_url", getBaseUrl()) ?: ""
    /**
     * Reads through getAppUrl, which falls back to the stored base URL when no app_url has been
     * saved; with neither saved the result is empty text.
     */
    val appUrl: String @JvmName("appUrl") get() = getAppUrl()
    fun saveAppUrl(value: String?): Boolean = mmkv.encode("app_url", value)

    /**
     * baseUrl网站地址
     */
    fun getBaseUrl(): String = mmkv.decodeString("base_url", "") ?: ""
    val baseUrl: String @JvmName("baseUrl") get() = getBaseUrl()
    /**
     * A null value is stored as empty text, so getBaseUrl then returns the same result as when
     * nothing was ever saved.
     */
    fun saveBaseUrl(value: String?): Boolean = mmkv.encode("base_url", value ?: "")

    fun getFirstStart(): Boolean = mmkv.decodeBool(ENV.MMKV.FIRST_START, true)
    val firstStart: Boolean @JvmName("firstStart") get() = getFirstStart()


    val lastLoggedEmail: String get() = mmkv.decodeString("last_logged_email", "") ?: ""
    fun saveLastLoggedEmail(email: String): Boolean {
        return mmkv.encode("last_logged_email", email)
    }
}
