/*
 * Binds each commission record to a row showing its formatted creation time and amount. The
 * activity receives this adapter by injection and supplies its data.
 */
package com.pelmelio.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.dateFormat
import com.pelmelio.app.toPriceShow
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.CommissionBean
import javax.inject.Inject

class ReleaseRecordAdapter @Inject constructor() : BaseQuickAdapter<CommissionBean, BaseViewHolder>(R.layout.item_invite_detail), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CommissionBean) {
        // created_at is treated as seconds and multiplied into milliseconds, so 1500 becomes
        // 1500000. A null value becomes 0.
        val date = (item.created_at ?: 0L).run { (this * 1000L).dateFormat("yyyy/MM/dd HH:mm") }
        val balance = item.get_amount.toPriceShow()
        holder.setText(R.id.tv_date, date)
            .setText(R.id.tv_balance, balance)
    }
}
