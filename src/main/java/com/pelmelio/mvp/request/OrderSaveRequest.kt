/*
 * Carries coupon code, period and plan id for saving an order, all null by default.
 */
package com.pelmelio.mvp.request

class OrderSaveRequest {
    var coupon_code:String?=null
    var period:String?=null
    var plan_id:Int?=null
}
