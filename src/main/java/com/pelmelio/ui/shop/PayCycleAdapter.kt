/*
 * Renders a list of billing-cycle options as cards and reports which one is picked. Each
 * PayCycleModel carries its own checked flag, set by other code. convert reads that flag to style
 * a card, and currentItem scans the adapter's data for it, so the selection lives in the models
 * rather than in the adapter.
 */
package com.pelmelio.ui.shop

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.pelmelio.app.asColor
import com.pelmelio.app.format
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.model.PayCycleModel
import com.pelmelio.view.MyTextView

class PayCycleAdapter : BaseQuickAdapter<PayCycleModel, BaseViewHolder>(
    R.layout.item_pay_cycle
) {

    /**
     * Prefixed to every shown price; defaults to ¥ and can be replaced by the caller.
     */
    var currencySymbol="¥"

    /**
     * Returns the first checked model in list order, so if several are checked the earliest wins;
     * null when none is checked or the list is empty.
     */
    fun currentItem(): PayCycleModel? {
        data.forEach {
            if (it.checked) return it
        }
        return null
    }

    override fun convert(holder: BaseViewHolder, item: PayCycleModel) {
        val tvCycle: MyTextView = holder.getView(R.id.tv_cycle)
        val tvPrice: MyTextView = holder.getView(R.id.tv_price)
        // The price is held in hundredths, so 1990 becomes 19.9, which is then formatted with
        // exactly two fraction digits requested.
        val amount= (item.price.toDouble()/100)
        val price=amount.format(decMin = 2, decMax = 2)
        tvCycle.text = item.cycle
        tvPrice.text = "$currencySymbol $price"
        val shadowLayout: ShadowLayout = holder.getView(R.id.sl_item)
        shadowLayout.isSelected = item.checked
        // Both branches set typeface and colour because holders are recycled, and a card once
        // drawn as selected must be reset.
        if (shadowLayout.isSelected) {
            tvCycle.typeface = Typeface.DEFAULT_BOLD
            tvCycle.setTextColor(R.color.blue_1d3.asColor)
            tvPrice.typeface = Typeface.DEFAULT_BOLD
            tvPrice.setTextColor(R.color.blue_1d3.asColor)
        } else {
            tvCycle.typeface = Typeface.DEFAULT
            tvCycle.setTextColor(R.color.blue_1f4.asColor)
            tvPrice.typeface = Typeface.DEFAULT
            tvPrice.setTextColor(R.color.blue_1f4.asColor)
        }
    }
}
