/*
 * Carries an order's trade number and a numeric method for checkout, both starting null.
 */
package com.pelmelio.mvp.request

class OrderCheckoutRequest {
    var trade_no: String? = null
    var method: Int? = null
}
