/*
 * Renders each notice row with its formatted time, title and content, and gets load-more support
 * from LoadMoreModule. created_at is multiplied by 1000 before formatting, so 1700000000 becomes
 * 1700000000000. A null value is formatted as 0.
 */
package com.pelmelio.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.utils.DateUtils

// 公告
class NoticeAdapter : BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_notice),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: NoticeBean) {
        holder.setText(
            R.id.tv_time,
            DateUtils.format((item.created_at ?: 0L) * 1000, "yyyy-MM-dd HH:mm")
        )
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)

    }

}
