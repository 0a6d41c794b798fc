/*
 * Carries a coupon code and plan id to check, both null until set.
 */
package com.pelmelio.mvp.request

class CheckCouponRequest {
    var code:String?=null
    var plan_id:Int?=null
}
