package com.dalritix.doctor_hepler.ui.activity

import com.bumptech.glide.Glide
import com.dalritix.doctor_hepler.model.ContentModel
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner pages of content items: each page shows the item's banner image.
 */
class ContentBannerAdapter(list: List<ContentModel>?) : BannerImageAdapter<ContentModel>(list) {
    override fun onBindView(holder: BannerImageHolder, data: ContentModel, position: Int, size: Int) {
        Glide.with(holder.itemView)
            .load(data.bannerImageUrl)
            .into(holder.imageView)
    }
}
