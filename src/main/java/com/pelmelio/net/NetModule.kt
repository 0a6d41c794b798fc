/*
 * Builds the shared HTTP stack: one cached OkHttpClient backs two Retrofit services. Panel calls
 * pass through PanelInterceptor, which points each request at the panel address currently saved in
 * ConfigHelper and adds the stored token. Control-file calls use the plain client and read raw
 * strings.
 */
package com.pelmelio.net

import com.pelmelio.app.ENV
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetModule {

    /**
     * 控制文件地址：系统属性 control.url，未设置时为 [ENV.API.CONTROL_URL] + [ENV.API.CONTROL_SUFFIX]
     */
    val controlUrl: String
        get() = System.getProperty("control.url")?.takeIf { it.isNotBlank() }
            ?: (ENV.API.CONTROL_URL + ENV.API.CONTROL_SUFFIX)

    /**
     * Both services share this client's 10 MiB disk cache.
     */
    @Provides
    @Singleton
    fun providesOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .cache(Cache(File(ENV.APP.OKHTTP_CACHE_FOLDER), 10L * 1024 * 1024))
        .build()

    /**
     * localhost is a placeholder that the interceptor always replaces, so a changed panel address
     * takes effect without rebuilding Retrofit.
     */
    @Provides
    @Singleton
    fun providesApiService(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(client.newBuilder().addInterceptor(PanelInterceptor).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    @Provides
    @Singleton
    fun providesControlApiService(client: OkHttpClient): ControlApiService = Retrofit.Builder()
        .baseUrl(ENV.API.CONTROL_URL)
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(ControlApiService::class.java)

    /**
     * 每个请求发往当前保存的面板地址（启动后可变）+ [ENV.API.BASE_URL_prefix]，并带上登录凭证
     */
    private object PanelInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val base = (ConfigHelper.instance.baseUrl.trimEnd('/') + ENV.API.BASE_URL_prefix + "/").toHttpUrlOrNull()
                ?: throw IOException("接口地址无效")
            val path = request.url.encodedPath.removePrefix("/") + (request.url.encodedQuery?.let { "?$it" } ?: "")
            val builder = request.newBuilder().url(base.resolve(path)!!)
            val auth = UserHelper.instance.auth
            // An empty token leaves the header off.
            if (auth.isNotEmpty()) builder.header("Authorization", auth)
            return chain.proceed(builder.build())
        }
    }
}
