/*
 * Renders the rows of a plan's feature list, each with optional HTML text and an optional
 * supported or not-supported icon; a row hides whichever part its model lacks.
 */
package com.pelmelio.ui.shop

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.kr328.clash.common.compat.fromHtmlCompat
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.model.ShopDetailItemModel
import com.pelmelio.view.MyTextView
import com.pelmelio.view.SquareImageView

class ShopDetailAdapter : BaseQuickAdapter<ShopDetailItemModel, BaseViewHolder>(
    R.layout.item_shop_detail
) {
    override fun convert(holder: BaseViewHolder, item: ShopDetailItemModel) {

        val tvContent: MyTextView = holder.getView(R.id.tv_content)
        if (item.feature.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            // feature is known to be non-empty here; orEmpty only satisfies the nullable type for
            // fromHtmlCompat.
            tvContent.text = fromHtmlCompat(item.feature.orEmpty())
        }

        val ivSupport: SquareImageView = holder.getView(R.id.iv_support)
        // support has three states: true or false picks the icon, and null hides it. The elvis
        // branch runs only for null, because the let block's result is never null.
        item.support?.let {
            ivSupport.visibility = View.VISIBLE
            ivSupport.setImageResource(if (it) R.drawable.ic_supported else R.drawable.ic_not_supported)
        } ?: let {
            ivSupport.visibility = View.GONE
        }
    }
}
