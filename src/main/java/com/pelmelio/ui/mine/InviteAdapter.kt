/*
 * Binds each invite code entry to an item_invite row, showing its code and formatted creation
 * time.
 */
package com.pelmelio.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.dateFormat
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.InviteBean

class InviteAdapter : BaseQuickAdapter<InviteBean.CodesBean, BaseViewHolder>(R.layout.item_invite) {
    override fun convert(holder: BaseViewHolder, item: InviteBean.CodesBean) {
        // Null created_at falls back to 0; the value is scaled by 1000 before formatting.
        val time = ((item.created_at ?: 0) * 1000).dateFormat("yyyy/MM/dd HH:mm")
        holder.setText(R.id.tv_code, item.code)
            .setText(R.id.tv_date, time)
    }
}
