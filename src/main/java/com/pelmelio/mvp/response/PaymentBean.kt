package com.pelmelio.mvp.response

/**
 * 支付方式
 */
data class PaymentBean(val id: Int?, val name: String?, val payment: String?, val icon: String?)
