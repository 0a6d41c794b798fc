package com.pelmelio.mvp.response

/**
 * 订单结账响应模型
 */
data class OrderCheckoutBean(val type: Int?, val data: String?)
