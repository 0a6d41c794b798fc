package com.pelmelio.net

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 控制服务器
 */
interface ControlApiService {

    /** 控制文件：面板接口地址（base64） */
    @GET
    suspend fun controlData(@Url url: String = NetModule.controlUrl): String
}
