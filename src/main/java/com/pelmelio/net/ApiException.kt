/*
 * Turns any failure from a network call into a RespException with a code and a displayable
 * message. HTTP errors keep their status code, while transport and parsing failures get the local
 * codes 1000 to 1004.
 */
package com.pelmelio.net

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.pelmelio.app.ENV
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

object ApiException {

    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1003
    const val SSL_ERROR = 1004

    /**
     * 请求失败：[code] 为 HTTP 状态码或上面的错误码；面板返回了 JSON 错误体时 [message] 就是该 JSON（界面从中取字段错误），
     * 否则是可直接显示的提示
     */
    class RespException(val code: Int, override val message: String) : Exception(message)

    /**
     * An already-converted error comes back as the same instance, so converting twice changes
     * nothing.
     */
    fun handleException(throwable: Throwable): RespException = when (throwable) {
        is RespException -> throwable
        is HttpException -> {
            // Reading the error body can throw; in that case the status-based text is used instead
            // of letting the exception escape.
            val body = try {
                throwable.response()?.errorBody()?.string()
            } catch (e: Exception) {
                null
            }
            // Example: a 422 whose body is a JSON object keeps that JSON as its message, while a
            // 503 with an HTML body gets the server-error text.
            RespException(throwable.code(), body?.takeIf { isJsonObject(it) } ?: httpMessage(throwable.code()))
        }
        is ConnectException, is UnknownHostException -> RespException(NETWORK_ERROR, "网络连接失败，请检查网络")
        is SocketTimeoutException -> RespException(TIMEOUT_ERROR, "网络连接超时，请稍后重试")
        is SSLException -> RespException(SSL_ERROR, "证书验证失败")
        is JsonParseException -> RespException(PARSE_ERROR, "数据解析错误")
        is NoSuchElementException -> RespException(UNKNOWN, throwable.message ?: "暂无数据")
        else -> RespException(UNKNOWN, throwable.message ?: "未知错误")
    }

    private fun httpMessage(code: Int) = when (code) {
        ENV.ERROR.AUTH_FAILED -> "认证失败，请重新登录"
        404 -> "请求的资源不存在"
        in 500..599 -> "服务器错误，请稍后重试"
        else -> "网络错误（$code）"
    }

    /**
     * Malformed text counts as not an object, and so does a JSON array.
     */
    private fun isJsonObject(text: String) = try {
        JsonParser.parseString(text).isJsonObject
    } catch (e: Exception) {
        false
    }
}
