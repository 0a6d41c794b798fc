/*
 * Binds each ticket into an item_ticket row, showing "#id - subject" as the title, the creation
 * time, a status line, and a close button that is hidden for closed tickets. Implementing
 * LoadMoreModule gives it the loadMoreModule that the list screen uses.
 */
package com.pelmelio.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.app.dateFormat
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.TicketBean
import com.pelmelio.view.MyTextView
import javax.inject.Inject

class TicketAdapter @Inject constructor(): BaseQuickAdapter<TicketBean, BaseViewHolder>(
    R.layout.item_ticket
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TicketBean) {
        val title = "#${item.id} - ${item.subject}"
        // created_at is multiplied by 1000 before formatting, e.g. 1600000000 becomes
        // 1600000000000; the safe call keeps a null created_at null.
        val time = "创建时间：${item.created_at?.times(1000).dateFormat("yyyy-MM-dd HH:mm")}"
        // status 0 is split by reply_status (0 replied, 1 awaiting reply), status 1 means closed,
        // and any other value shows "unknown".
        val state = when(item.status){
            0 -> when(item.reply_status){
                0 -> "已回复"
                1 -> "待回复"
                else -> "未知"
            }
            1 -> "已关闭"
            else -> "未知"
        }
        holder.getView<MyTextView>(R.id.tv_state).text = "当前状态：$state"
        // The close button is hidden only when status is 1, so rows with an unknown status still
        // offer it.
        holder.setText(R.id.tv_title, title)
            .setText(R.id.tv_date, time)
            .setGone(R.id.tv_close, item.status == 1)
    }
}
