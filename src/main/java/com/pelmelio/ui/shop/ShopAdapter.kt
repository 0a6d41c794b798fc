/*
 * Renders plan cards in a paged list, with LoadMoreModule enabling the library's load-more
 * support. Each card shows the plan name, a single price with its cycle label, and the traffic
 * allowance.
 */
package com.pelmelio.ui.shop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.matchTrafficUnlimited
import com.pelmelio.app.toPriceShow
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.PlanBean

class ShopAdapter : BaseQuickAdapter<PlanBean, BaseViewHolder>(
    R.layout.item_shop
), LoadMoreModule {

    /**
     * Prefixed to every shown price; defaults to ¥ and can be replaced by the caller.
     */
    var currencySymbol="¥"
    override fun convert(holder: BaseViewHolder, item: PlanBean) {

        var price = ""
        var cycle = ""

        // Picks the first non-null price in a fixed order: month, quarter, half year, year, two
        // years, three years, then one-time. For example, a plan with a null month price and a
        // quarter price of 3000 shows the quarter price. If all are null, price and cycle stay
        // empty and the balance shows only the symbol.
        if (item.month_price != null) {
            price = item.month_price.toPriceShow()
            cycle = "月付"
        } else if (item.quarter_price != null) {
            price = item.quarter_price.toPriceShow()
            cycle = "季付"
        } else if (item.half_year_price != null) {
            price = item.half_year_price.toPriceShow()
            cycle = "半年付"
        } else if (item.year_price != null) {
            price = item.year_price.toPriceShow()
            cycle = "年付"
        } else if (item.two_year_price != null) {
            price = item.two_year_price.toPriceShow()
            cycle = "两年付"
        } else if (item.three_year_price != null) {
            price = item.three_year_price.toPriceShow()
            cycle = "三年付"
        } else if (item.onetime_price != null) {
            price = item.onetime_price.toPriceShow()
            cycle = "一次性"
        }

        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_balance, "$currencySymbol $price")
            .setText(R.id.tv_type, cycle)
            .setText(R.id.tv_traffic, item.transfer_enable.matchTrafficUnlimited())
    }
}
