/*
 * Binds each ticket message into a chat-style row that sits at the end or the start by item.is_me.
 * The time label and the bubble get new layout params on every bind, because recycled rows would
 * otherwise keep the alignment of an earlier item. Messages where is_me is set get a white bubble,
 * and all others get green_e4e.
 */
package com.pelmelio.ui.mine

import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.pelmelio.app.getAsColor
import com.pelmelio.app.getDp
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.TicketMsgBean
import com.pelmelio.utils.DateUtils
import com.pelmelio.view.MyTextView
import javax.inject.Inject

class TicketMsgAdapter @Inject constructor() :
    BaseQuickAdapter<TicketMsgBean.MessageBean, BaseViewHolder>(R.layout.item_ticket_msg) {
    override fun convert(holder: BaseViewHolder, item: TicketMsgBean.MessageBean) {
        holder.run {
            val tvTime = getView<MyTextView>(R.id.tv_time)
            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = if (item.is_me) Gravity.END else Gravity.START
                setMargins(16.getDp(), 10.getDp(), 16.getDp(), 10.getDp())
            }
            tvTime.layoutParams = params
            // created_at is in seconds and is multiplied by 1000 to give milliseconds; a null
            // value formats as time 0.
            tvTime.text = DateUtils.formatQQTime((item.created_at ?: 0L) * 1000)

            val slMsg = getView<ShadowLayout>(R.id.sl_msg)
            val params1 = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = if (item.is_me) Gravity.END else Gravity.START
                // The margins are asymmetric: 50dp on the far side and 16dp on the near side. For
                // example, an is_me message has left 50dp and right 16dp.
                setMargins(
                    if (item.is_me) 50.getDp() else 16.getDp(),
                    0,
                    if (item.is_me) 16.getDp() else 50.getDp(),
                    10.getDp()
                )
            }
            slMsg.layoutParams = params1
            slMsg.setLayoutBackground(if (item.is_me) R.color.white.getAsColor() else R.color.green_e4e.getAsColor())

            setText(R.id.tv_msg, item.message)
        }
    }
}
