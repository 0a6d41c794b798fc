/*
 * Carries the trade number of an order to cancel, null until set.
 */
package com.pelmelio.mvp.request

class OrderCancelRequest {

    /**订单号*/
    var trade_no: String? = null
}
