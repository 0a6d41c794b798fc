/*
 * Formats one traffic record per row: the date from record_at in seconds, the u and d values, and
 * their sum, each shown through flowAutoShow. Null fields count as 0, so a row with u=1000 and
 * d=null shows a total of 1000.
 */
package com.pelmelio.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.dateFormat
import com.pelmelio.app.flowAutoShow
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.TrafficLogBean
import javax.inject.Inject

class TrafficLogAdapter @Inject constructor() :
    BaseQuickAdapter<TrafficLogBean, BaseViewHolder>(R.layout.item_traffic_log),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TrafficLogBean) {
        val date = ((item.record_at ?: 0L) * 1000).dateFormat("yyyy/MM/dd")
        val u = (item.u ?: 0L).toDouble()
        val d = (item.d ?: 0L).toDouble()
        val total = u + d
        holder
            .setText(R.id.tv_date, date)
            .setText(R.id.tv_u, u.flowAutoShow())
            .setText(R.id.tv_d, d.flowAutoShow())
            .setText(R.id.tv_total, total.flowAutoShow())
    }
}
