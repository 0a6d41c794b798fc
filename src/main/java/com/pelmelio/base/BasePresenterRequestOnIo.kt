package com.pelmelio.base

import com.pelmelio.net.ApiResponse
import kotlinx.coroutines.CoroutineScope

// Block run on the IO dispatcher that simply performs the request
internal class BasePresenterRequestOnIo<T>(
    private val request: suspend () -> ApiResponse<T>
) : suspend (CoroutineScope) -> ApiResponse<T> {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<T> {
        return request()
    }
}
