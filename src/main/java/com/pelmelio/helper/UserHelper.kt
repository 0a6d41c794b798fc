package com.pelmelio.helper

import com.pelmelio.mvp.response.InfoBean
import com.pelmelio.mvp.response.SubBean
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode

class UserHelper private constructor(private val mmkv: MMKV) {

    companion object {
        val instance: UserHelper by lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserHelper(MMKV.e())
        }
    }

    /**
     * 用户token
     */
    fun getToken(): String = mmkv.c("token") ?: ""
    fun saveToken(token: String?): Boolean = mmkv.h("token", token)

    /**
     * 用户身份
     */
    fun getAuth(): String = mmkv.c("auth_data") ?: ""
    fun saveAuth(auth: String?): Boolean = mmkv.h("auth_data", auth)

    /**
     * 套餐
     */
    fun getSub(): SubBean? = mmkv.b("sub", SubBean::class.java)
    fun saveSub(value: SubBean?): Boolean = mmkv.g("sub", value)

    /**
     * 用户信息
     */
    fun getInfo(): InfoBean? = mmkv.b("info", InfoBean::class.java)
    fun saveInfo(value: InfoBean?): Boolean = mmkv.g("info", value)

    /**
     * 登出
     */
    fun logout() {
        mmkv.remove("auth_data")
        mmkv.remove("token")
        mmkv.remove("sub")
    }
}
