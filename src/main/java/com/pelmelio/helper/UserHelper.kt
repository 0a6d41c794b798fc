/*
 * Holds the signed-in user's session in the default MMKV store: token and auth text, plus the plan
 * and profile objects kept as Parcelables. A single shared instance is created lazily under a
 * lock. The text getters return empty text rather than null when a key is absent, so callers check
 * for emptiness.
 */
package com.pelmelio.helper

import com.pelmelio.mvp.response.InfoBean
import com.pelmelio.mvp.response.SubBean
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode

class UserHelper private constructor(private val mmkv: MMKV) {

    companion object {
        @get:JvmName("instance")
        val instance: UserHelper by lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserHelper(MMKV.defaultMMKV())
        }
        fun getInstance(): UserHelper = instance
    }

    /**
     * 用户token
     */
    fun getToken(): String = mmkv.decodeString("token") ?: ""
    val token: String @JvmName("token") get() = getToken()
    fun saveToken(token: String?): Boolean = mmkv.encode("token", token)

    /**
     * 用户身份
     */
    fun getAuth(): String = mmkv.decodeString("auth_data") ?: ""
    val auth: String @JvmName("auth") get() = getAuth()
    fun saveAuth(auth: String?): Boolean = mmkv.encode("auth_data", auth)

    /**
     * 套餐
     */
    fun getSub(): SubBean? = mmkv.decodeParcelable("sub", SubBean::class.java)
    val sub: SubBean? @JvmName("sub") get() = getSub()
    fun saveSub(value: SubBean?): Boolean = mmkv.encode("sub", value)

    /**
     * 用户信息
     */
    fun getInfo(): InfoBean? = mmkv.decodeParcelable("info", InfoBean::class.java)
    val info: InfoBean? @JvmName("info") get() = getInfo()
    fun saveInfo(value: InfoBean?): Boolean = mmkv.encode("info", value)

    /**
     * 登出
     */
    fun logout() {
        // Logging out removes auth, token and plan, but the info entry is not removed, so getInfo
        // still returns the last saved profile afterwards.
        mmkv.remove("auth_data")
        mmkv.remove("token")
        mmkv.remove("sub")
    }
}
