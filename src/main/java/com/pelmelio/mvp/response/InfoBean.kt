package com.pelmelio.mvp.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 用户信息（金额单位：分）
 */
@Parcelize
data class InfoBean(
    val plan_id: Int?,
    val balance: Int?,
    val commission_balance: Int?,
    val remind_expire: Int?,
    val remind_traffic: Int?
) : Parcelable
