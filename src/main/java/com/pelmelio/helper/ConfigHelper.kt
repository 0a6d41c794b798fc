package com.pelmelio.helper

import com.pelmelio.mvp.response.ControlBean
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode

class ConfigHelper private constructor(private val mmkv: MMKV) {
    companion object {
        val instance: ConfigHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigHelper(MMKV.e())
        }
    }

    fun saveControlData(value: ControlBean?): Boolean {
        return mmkv.g("CONTROL_DATA", value)
    }

    fun getControlData(): ControlBean? {
        return mmkv.b("CONTROL_DATA", ControlBean::class.java)
    }
    fun firstStartDone(): Boolean {
        return mmkv.f()
    }

    /**
     * app更新地址
     */
    fun getAppUrl(): String = mmkv.d("app_url", getBaseUrl())
    fun saveAppUrl(value: String?): Boolean = mmkv.h("app_url", value)

    /**
     * baseUrl网站地址
     */
    fun getBaseUrl(): String = mmkv.d("base_url", "") ?: ""
    fun saveBaseUrl(value: String?): Boolean = mmkv.h("base_url", value ?: "")

    fun getFirstStart(): Boolean = mmkv.a()


    val lastLoggedEmail: String get() = mmkv.d("last_logged_email", "") ?: ""
    fun saveLastLoggedEmail(email: String): Boolean {
        return mmkv.h("last_logged_email", email)
    }
}
