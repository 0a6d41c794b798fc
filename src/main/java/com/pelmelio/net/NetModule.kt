package com.pelmelio.net

import com.pelmelio.app.ENV
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 网络模块：面板接口地址在启动页取得后才保存，所以每个请求都按保存的地址改写
 */
@Module
@InstallIn(SingletonComponent::class)
object NetModule {
    private const val API_PLACEHOLDER = "http://localhost/"

    /** 控制服务器地址：默认 ENV.API.CONTROL_URL，运行或测试可用系统属性 control.url 指向本机 */
    val controlUrl: String
        get() = System.getProperty("control.url")?.takeIf { it.isNotBlank() } ?: ENV.API.CONTROL_URL

    @Provides
    @Singleton
    fun providesOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .cache(Cache(File(ENV.APP.OKHTTP_CACHE_FOLDER), 10L * 1024 * 1024))
        .addInterceptor { chain ->
            val request = chain.request()
            val url = request.url.toString()
            if (!url.startsWith(API_PLACEHOLDER)) return@addInterceptor chain.proceed(request)
            val base = ConfigHelper.instance.getBaseUrl().trimEnd('/') + ENV.API.BASE_URL_prefix + "/"
            chain.proceed(
                request.newBuilder()
                    .url((base + url.removePrefix(API_PLACEHOLDER)).toHttpUrl())
                    .header("Authorization", UserHelper.instance.getAuth())
                    .build()
            )
        }
        .build()

    @Provides
    @Singleton
    fun providesApiService(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(API_PLACEHOLDER)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    @Provides
    @Singleton
    fun providesControlApiService(client: OkHttpClient): ControlApiService = Retrofit.Builder()
        .baseUrl(controlUrl.trimEnd('/') + "/")
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(ControlApiService::class.java)
}
