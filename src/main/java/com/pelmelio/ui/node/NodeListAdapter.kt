/*
 * Binds ProxyModel rows: the name, an icon in iv_country loaded from name.icon(), the checked
 * state on a radio button, and the delay. Depending on ENV.APP.NODE_DELAY_SHOW_TYPE, the delay
 * appears as text or as a signal icon. One ImageLoader with SVG support serves all rows.
 */
package com.pelmelio.ui.node

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.ENV
import com.pelmelio.app.getAsColor
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.model.ProxyModel
import com.pelmelio.utils.icon
import com.pelmelio.view.MyImageView

class NodeListAdapter(private val mContext: Context) : BaseQuickAdapter<ProxyModel, BaseViewHolder>(R.layout.item_node_list) {

    /**
     * Built on the first bind and then reused by every row. The SVG decoder lets icon data in SVG
     * form be drawn.
     */
    private val mImageLoader by lazy {
        ImageLoader.Builder(mContext)
            .components {
                add(SvgDecoder.Factory())
            }.build()
    }

    override fun convert(holder: BaseViewHolder, item: ProxyModel) {
        holder.setText(R.id.tv_name, item.name)
        val ivCountry = holder.getView<MyImageView>(R.id.iv_country)
        val ivSignal = holder.getView<MyImageView>(R.id.iv_signal)
        val rb = holder.getView<AppCompatRadioButton>(R.id.rb)
        // Rows with a null name request no icon.
        item.name?.let {
            val icon = it.icon()
            mImageLoader.enqueue(ImageRequest.Builder(ivCountry.context).data(icon).target(ivCountry).apply {
                crossfade(true)
                error(R.drawable.ic_un)
                placeholder(R.drawable.ic_un)
                transformations(CircleCropTransformation())
            }.build())
        }
        // The label and signal icon are reset on every bind because holders are reused; a mode
        // matching neither case leaves both blank.
        rb.isChecked = item.checked
        rb.text = ""
        ivSignal.visibility = View.INVISIBLE
        // 0: delay shown as coloured text, 1: delay shown as a signal icon
        when (ENV.APP.NODE_DELAY_SHOW_TYPE) {
            ENV.APP.NODE_DELAY_SHOW_VALUE -> {
                // Only delays from 0 to 32767 are printed: 85 gives "85ms", while -1 or 40000 give
                // an empty label.
                rb.text = if (item.delay in 0..+Short.MAX_VALUE) "${item.delay}ms" else ""
                // The colour is set even when the label is empty, using the same two thresholds as
                // the signal icons.
                rb.setTextColor(
                    if (item.delay < ENV.APP.SIGNAL_LEVEL_BEST) R.color.green.getAsColor()
                    else if (item.delay < ENV.APP.SIGNAL_LEVEL_GOOD) R.color.yellow_ffa.getAsColor()
                    else R.color.red.getAsColor()
                )
            }

            ENV.APP.NODE_DELAY_SHOW_SIGNAL -> {
                // Out-of-range delays keep the icon invisible, so the row shows no signal at all.
                if (item.delay in 0..+Short.MAX_VALUE) {
                    ivSignal.visibility = View.VISIBLE
                    ivSignal.setImageResource(
                        if (item.delay < ENV.APP.SIGNAL_LEVEL_BEST) {
                            R.mipmap.ic_signal_best
                        } else if (item.delay < ENV.APP.SIGNAL_LEVEL_GOOD) {
                            R.mipmap.ic_signal_good
                        } else {
                            R.mipmap.ic_signal_poor
                        }
                    )
                }
            }
        }
    }


}
