/*
 * Supplies the home banner carousel with HomeBannerModel items. `onCreateHolder` inflates the item
 * layout, and BannerViewHolder looks up its image and text views once. `onBindView` then loads the
 * item's image from its URL and shows its title behind a notice prefix.
 */
package com.pelmelio.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.pelmelio.liuliugo.R
import com.pelmelio.mvp.model.HomeBannerModel
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter(list: List<HomeBannerModel>) : BannerAdapter<HomeBannerModel, HomeBannerAdapter.BannerViewHolder>(list) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val itemView: View = LayoutInflater.from(parent?.context).inflate(R.layout.item_home_banner, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindView(holder: BannerViewHolder, data: HomeBannerModel, position: Int, size: Int) {
        // The same preview mipmap is shown while loading and if the load fails.
        holder.iv.load(data.imgUrl) {
            error(R.mipmap.pic_notice_preview)
            placeholder(R.mipmap.pic_notice_preview)
        }
        holder.tvText.text = "[公告] ${data.title}"
        // The text is assigned even for a null or empty title, but hiding it here keeps a bare
        // prefix from being displayed.
        holder.tvText.visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }


    /**
     * Finds the views once per inflated item so that each bind reuses them.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv: MyImageView = view.findViewById(R.id.iv)
        var tvText: MyTextView = view.findViewById(R.id.tv_text)
    }
}
