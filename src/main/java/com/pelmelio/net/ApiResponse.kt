package com.pelmelio.net

/**
 * 面板接口的响应外壳：成功时 {"data": ...}（结账另带 "type"），失败时 {"message": ..., "errors": {字段: [...]}}
 */
data class ApiResponse<T>(
    val data: T? = null,
    val type: Int? = null,
    val message: String? = null,
    val errors: Errors? = null
) {
    /** 表单校验错误，按字段 */
    data class Errors(
        val email: List<String>? = null,
        val password: List<String>? = null,
        val old_password: List<String>? = null,
        val new_password: List<String>? = null,
        val transfer_amount: List<String>? = null
    )
}
