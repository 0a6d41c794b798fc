package com.pelmelio.net

/**
 * 面板接口的统一返回结构：成功时为 data，失败时为 message（表单校验错误在 errors 中）
 */
data class ApiResponse<T>(
    val data: T? = null,
    val type: Int? = null,
    val message: String? = null,
    val errors: Errors? = null
) {
    data class Errors(
        val email: List<String>? = null,
        val password: List<String>? = null
    )
}
