/*
 * Renders the list of payment methods with a name, an optional remote icon and a radio button, and
 * reports the chosen one. Selection is stored in each PaymentModel's checked flag. convert mirrors
 * that flag into the radio button, the card's selected state and its shadow colour, while
 * currentItem reads it back by scanning the data.
 */
package com.pelmelio.ui.shop

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.pelmelio.app.asColor
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.model.PaymentModel
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView

class PaymentAdapter : BaseQuickAdapter<PaymentModel, BaseViewHolder>(
    R.layout.item_payment
) {

    /**
     * Returns the first checked model in list order, or null if none is checked; several checked
     * models resolve to the earliest.
     */
    fun currentItem(): PaymentModel? {
        data.forEach {
            if (it.checked) return it
        }
        return null
    }

    override fun convert(holder: BaseViewHolder, item: PaymentModel) {
        val tvName: MyTextView = holder.getView(R.id.tv_name)
        val ivIcon: MyImageView = holder.getView(R.id.iv_icon)
        val cb: AppCompatRadioButton = holder.getView(R.id.rb)

        tvName.text = item.name

        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or not
        // an icon exists.
        if (item.icon.isNullOrEmpty()) {
            ivIcon.visibility = View.INVISIBLE
        } else {
            ivIcon.visibility = View.VISIBLE
            // Coil queues the load asynchronously and delivers the image into ivIcon when it
            // completes.
            Coil.imageLoader(ivIcon.context).enqueue(
                ImageRequest.Builder(ivIcon.context)
                    .data(item.icon)
                    .target(ivIcon)
                    .build()
            )
        }

        // The radio button only displays the model's state; its tint is set in both branches
        // because recycled holders keep earlier tints.
        if (item.checked) {
            cb.isChecked = true
            cb.buttonTintList = ColorStateList.valueOf(R.color.blue_007.asColor)
        } else {
            cb.isChecked = false
            cb.buttonTintList = ColorStateList.valueOf(R.color.white_d9.asColor)
        }

        val shadowLayout: ShadowLayout = holder.getView(R.id.sl_item)
        // The shadow colour follows the same checked flag, so the whole card marks the choice, not
        // just the radio button.
        shadowLayout.isSelected = item.checked;
        if (shadowLayout.isSelected) {
            tvName.typeface = Typeface.DEFAULT_BOLD
            shadowLayout.setShadowColor(R.color.blue_007.asColor)
        } else {
            tvName.typeface = Typeface.DEFAULT
            shadowLayout.setShadowColor(R.color.white.asColor)
        }
    }
}
