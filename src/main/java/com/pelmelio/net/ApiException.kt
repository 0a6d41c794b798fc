package com.pelmelio.net

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 网络异常处理：HTTP 错误时 message 为面板返回的内容（其中的 message 由界面解析），403 为认证失败
 */
object ApiException {
    class RespException(val code: Int, override val message: String) : Exception(message)

    fun handleException(t: Throwable): RespException = when (t) {
        is RespException -> t
        is HttpException -> RespException(
            t.code(),
            t.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: "服务器错误（${t.code()}）"
        )
        is ConnectException, is UnknownHostException -> RespException(-1, "网络连接失败，请检查网络")
        is SocketTimeoutException -> RespException(-2, "网络连接超时，请重试")
        is NoSuchElementException -> RespException(-3, t.message ?: "暂无数据")
        else -> RespException(-4, t.message ?: "未知错误")
    }
}
