package com.pelmelio.ui.shop

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The panel stand-in on loopback, seen by the tests over its HTTP API (as the app sees it).
 */
internal class ShopPanel {
    private val server = standin.panel.PanelServer.start()
    val baseUrl: String = server.baseUrl
    private val http = OkHttpClient()
    var auth: String = ""

    fun stop() = server.stop()

    /** Registers a user and returns its login answer (token, auth_data). */
    fun register(email: String, password: String): JsonObject {
        val data = post("passport/auth/register", """{"email":"$email","password":"$password"}""")
            .asJsonObject["data"].asJsonObject
        auth = data["auth_data"].asString
        return data
    }

    fun plans(): List<JsonObject> = get("user/plan/fetch")["data"].asJsonArray.map { it.asJsonObject }

    fun order(tradeNo: String): JsonObject = get("user/order/detail?trade_no=$tradeNo")["data"].asJsonObject

    fun saveOrder(planId: Int, period: String): String =
        post("user/order/save", """{"plan_id":$planId,"period":"$period"}""").asJsonObject["data"].asString

    fun cancelOrder(tradeNo: String) = post("user/order/cancel", """{"trade_no":"$tradeNo"}""")

    /** The panel's answer to a coupon check, as JSON (an error answer too). */
    fun checkCoupon(code: String, planId: Int): JsonObject =
        post("user/coupon/check", """{"code":"$code","plan_id":$planId}""").asJsonObject

    private fun get(path: String): JsonObject = call(Request.Builder().url(url(path))).asJsonObject

    private fun post(path: String, json: String): JsonElement =
        call(Request.Builder().url(url(path)).post(json.toRequestBody("application/json".toMediaType())))

    private fun url(path: String) = baseUrl.trimEnd('/') + "/api/v1/" + path

    private fun call(builder: Request.Builder): JsonElement =
        http.newCall(builder.header("Authorization", auth).build()).execute().use {
            JsonParser.parseString(it.body!!.string())
        }
}
