package com.pelmelio.net

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * 从应用的单例组件取得接口服务（BasePresenter 经 EntryPointAccessors 读取）
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApiServicePoint {
    fun apiService(): ApiService
    fun controlApiService(): ControlApiService
}
