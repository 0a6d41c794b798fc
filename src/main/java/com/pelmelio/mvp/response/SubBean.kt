/*
 * Holds nullable fields, including a nested PlanBean, as an immutable value Android can pass in a
 * Parcel.
 */
package com.pelmelio.mvp.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubBean(
    val plan_id: Int?,
    val token: String?,
    val expired_at: Long?,
    val u: Long?,
    val d: Long?,
    val transfer_enable: Long?,
    val email: String?,
    val uuid: String?,
    val subscribe_url: String?,
    val reset_day: Long?,
    val plan:PlanBean?
): Parcelable
