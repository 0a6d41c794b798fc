package com.pelmelio.net

import com.pelmelio.app.ENV
import retrofit2.http.GET

/**
 * 控制服务器：返回 base64 编码的接口地址
 */
interface ControlApiService {
    @GET(ENV.API.CONTROL_SUFFIX)
    suspend fun controlData(): String
}
