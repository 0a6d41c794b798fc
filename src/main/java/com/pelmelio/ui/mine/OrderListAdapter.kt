/*
 * Renders each order as an item_order row with a status badge, plan name, price and creation date.
 * LoadMoreModule is mixed in so the activity can use loadMoreModule to end paging.
 */
package com.pelmelio.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.pelmelio.app.dateFormat
import com.pelmelio.app.getAsColor
import com.pelmelio.app.toPriceShow
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.OrderBean
import com.pelmelio.view.MyTextView

class OrderListAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        val price = item.total_amount.toPriceShow()
        val slState = holder.getView<ShadowLayout>(R.id.sl_state)
        val tvState = holder.getView<MyTextView>(R.id.tv_state)

        // Status codes 0 to 4 each set a badge label and background colour; any other value sets
        // neither.
        when (item.status) {
            0 -> {
                tvState.text = "待支付"
                slState.setLayoutBackground(R.color.red.getAsColor())
            }

            1 -> {
                tvState.text = "开通中"
                slState.setLayoutBackground(R.color.yellow_ffa.getAsColor())
            }

            2 -> {
                tvState.text = "已取消"
                slState.setLayoutBackground(R.color.white_c.getAsColor())

            }

            3 -> {
                tvState.text = "已完成"
                slState.setLayoutBackground(R.color.green.getAsColor())

            }

            4 -> {
                tvState.text = "已抵扣"
                slState.setLayoutBackground(R.color.blue_007.getAsColor())
            }
        }

        // A missing plan shows a fixed placeholder label instead of a name.
        val planName = item.plan?.name ?: "未知"
        holder.setText(R.id.tv_name, planName)
            .setText(R.id.tv_price, price)
            .setText(R.id.tv_date, ((item.created_at ?: 0) * 1000).dateFormat())
    }
}
