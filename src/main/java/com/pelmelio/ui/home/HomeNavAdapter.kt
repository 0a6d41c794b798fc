/*
 * Binds each home navigation entry to a list row. The entry's text goes into the label, and its
 * icon is loaded asynchronously into the row's image view through Coil's shared image loader for
 * that view's context.
 */
package com.pelmelio.ui.home

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.ControlBean

class HomeNavAdapter : BaseQuickAdapter<ControlBean.HomeNavBean.ListBean, BaseViewHolder>(R.layout.item_home_nav) {

    override fun convert(holder: BaseViewHolder, item: ControlBean.HomeNavBean.ListBean) {
        holder.setText(R.id.tv, item.text)

        val iv = holder.getView<ImageView>(R.id.iv)
        val icon = item.icon
        val imageLoader = Coil.imageLoader(iv.context)
        val request = ImageRequest.Builder(iv.context).data(icon).target(iv).build()
        imageLoader.enqueue(request)
    }

}
