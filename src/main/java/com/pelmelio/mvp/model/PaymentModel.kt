package com.pelmelio.mvp.model

/**
 * name 支付方式名称
 * payment 支付方式api参数
 * icon 支付方式图标链接
 */
class PaymentModel {
    var id: Int? = null
    var name: String? = null
    var payment: String? = null
    var icon: String? = null
    var checked = false
}
