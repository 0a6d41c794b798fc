package com.pelmelio.mvp.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 套餐数据（价格单位：分）
 */
@Parcelize
data class PlanBean(
    val id: Int?,
    val name: String?,
    val content: String?,
    val transfer_enable: Long?,
    val renew: Int?,
    val month_price: Int?,
    val quarter_price: Int?,
    val half_year_price: Int?,
    val year_price: Int?,
    val two_year_price: Int?,
    val three_year_price: Int?,
    val onetime_price: Int?,
    val reset_price: Int?
) : Parcelable
