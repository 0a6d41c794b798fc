/*
 * Declares the panel's HTTP endpoints as suspending Retrofit calls, each returning the ApiResponse
 * envelope so callers read data or else message and errors. POST bodies arrive as prebuilt
 * RequestBody values, so callers serialize their request objects themselves. Paths have no leading
 * slash, which keeps them relative when NetModule's interceptor rebuilds each URL against the
 * stored panel address.
 */
package com.pelmelio.net

import com.pelmelio.mvp.response.CommissionBean
import com.pelmelio.mvp.response.ConfigBean
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.mvp.response.CouponBean
import com.pelmelio.mvp.response.InfoBean
import com.pelmelio.mvp.response.InviteBean
import com.pelmelio.mvp.response.LoginBean
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.mvp.response.PaymentBean
import com.pelmelio.mvp.response.PlanBean
import com.pelmelio.mvp.response.SubBean
import com.pelmelio.mvp.response.TicketBean
import com.pelmelio.mvp.response.TicketMsgBean
import com.pelmelio.mvp.response.TrafficLogBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.mvp.response.VersionBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 面板接口（路径相对于 baseUrl + [com.pelmelio.app.ENV.API.BASE_URL_prefix]，见 [NetModule]）
 */
interface ApiService {

    // ---- passport ----

    @POST("passport/auth/login")
    suspend fun login(@Body body: RequestBody): ApiResponse<LoginBean>

    /**
     * Returns the same LoginBean shape as login, which lets a registration hand a logged-in
     * session straight back.
     */
    @POST("passport/auth/register")
    suspend fun register(@Body body: RequestBody): ApiResponse<LoginBean>

    /**
     * Resets a forgotten password; data is a success flag.
     */
    @POST("passport/auth/forget")
    suspend fun resetPwd(@Body body: RequestBody): ApiResponse<Boolean>

    /**
     * Asks the panel to send a verification email; data is a success flag.
     */
    @POST("passport/comm/sendEmailVerify")
    suspend fun sendEmailVerify(@Body body: RequestBody): ApiResponse<Boolean>

    // ---- guest ----

    @GET("guest/comm/config")
    suspend fun config(): ApiResponse<ConfigBean>

    /** 客户端云端配置 */
    @GET("guest/app/control")
    suspend fun control(): ApiResponse<ControlBean>

    // ---- client ----

    @GET("client/app/getVersion")
    suspend fun version(@Query("token") token: String): ApiResponse<VersionBean>

    // ---- user ----

    @GET("user/info")
    suspend fun info(): ApiResponse<InfoBean>

    /**
     * Needs a logged-in user; the interceptor adds the Authorization header when a token is
     * stored.
     */
    @GET("user/getSubscribe")
    suspend fun sub(): ApiResponse<SubBean>

    /** [待付订单数, 待处理工单数, 邀请人数] */
    @GET("user/getStat")
    suspend fun stat(): ApiResponse<MutableList<Int>>

    /**
     * Field errors for this form arrive under old_password or new_password in ApiResponse.Errors.
     */
    @POST("user/changePassword")
    suspend fun changePwd(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("user/update")
    suspend fun userUpdate(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("user/getQuickLoginUrl")
    suspend fun quickLoginUrl(@Body body: RequestBody): ApiResponse<String>

    /**
     * Validation failures name the transfer_amount field in ApiResponse.Errors.
     */
    @POST("user/transfer")
    suspend fun transfer(@Body body: RequestBody): ApiResponse<Boolean>

    /**
     * User-scope settings, separate from guest/comm/config above.
     */
    @GET("user/comm/config")
    suspend fun userConfig(): ApiResponse<UserConfigBean>

    @GET("user/notice/fetch")
    suspend fun notice(): ApiResponse<List<NoticeBean>>

    /**
     * Shares its path with plan below; without an id, the response is the full list.
     */
    @GET("user/plan/fetch")
    suspend fun planList(): ApiResponse<List<PlanBean>>

    /**
     * Adding the id query turns the same path into a single-plan lookup, so the data type changes
     * from a list to an object.
     */
    @GET("user/plan/fetch")
    suspend fun plan(@Query("id") id: Int): ApiResponse<PlanBean>

    @POST("user/coupon/check")
    suspend fun checkCoupon(@Body body: RequestBody): ApiResponse<CouponBean>

    /** 返回订单号 */
    @POST("user/order/save")
    suspend fun orderSave(@Body body: RequestBody): ApiResponse<String>

    /** type: 0 二维码内容 / 1 跳转链接，data 为其内容；type -1、data 为 true 时已用余额付清 */
    @POST("user/order/checkout")
    suspend fun orderCheckout(@Body body: RequestBody): ApiResponse<Any>

    /** 订单状态：0 待支付，1 开通中，2 已取消，3 已完成，4 已折抵 */
    @GET("user/order/check")
    suspend fun orderCheck(@Query("trade_no") tradeNo: String): ApiResponse<Int>

    /**
     * Cancels the order named in the body; data is a success flag.
     */
    @POST("user/order/cancel")
    suspend fun orderCancel(@Body body: RequestBody): ApiResponse<Boolean>

    @GET("user/order/fetch")
    suspend fun orderList(): ApiResponse<List<OrderBean>>

    /**
     * Looks up one order by the trade number that orderSave returns.
     */
    @GET("user/order/detail")
    suspend fun orderDetail(@Query("trade_no") tradeNo: String): ApiResponse<OrderBean>

    @GET("user/order/getPaymentMethod")
    suspend fun paymentList(): ApiResponse<List<PaymentBean>>

    @GET("user/invite/fetch")
    suspend fun invite(): ApiResponse<InviteBean>

    /**
     * Although this is a GET, it changes server state by generating a new invite code.
     */
    @GET("user/invite/save")
    suspend fun inviteAdd(): ApiResponse<Boolean>

    @GET("user/invite/details")
    suspend fun inviteDetails(): ApiResponse<List<CommissionBean>>

    /**
     * Shares its path with ticketMsg; without an id, all tickets come back.
     */
    @GET("user/ticket/fetch")
    suspend fun ticketList(): ApiResponse<List<TicketBean>>

    /**
     * With an id, the same path returns a single ticket as a TicketMsgBean.
     */
    @GET("user/ticket/fetch")
    suspend fun ticketMsg(@Query("id") id: Int): ApiResponse<TicketMsgBean>

    @POST("user/ticket/save")
    suspend fun ticketAdd(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("user/ticket/reply")
    suspend fun ticketReply(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("user/ticket/close")
    suspend fun ticketClose(@Body body: RequestBody): ApiResponse<Boolean>

    /**
     * The body carries the withdraw method and account taken from a WithdrawRequest.
     */
    @POST("user/ticket/withdraw")
    suspend fun withdraw(@Body body: RequestBody): ApiResponse<Boolean>

    @GET("user/stat/getTrafficLog")
    suspend fun trafficLog(): ApiResponse<List<TrafficLogBean>>
}
