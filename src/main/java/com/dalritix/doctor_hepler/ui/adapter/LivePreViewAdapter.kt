/*
 * Built with no data, so rows are added through the base adapter. convert loads coverImg into the
 * cover view through loadImageRound with the argument 4, and sets the title and busTime exactly as
 * given.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.ContentModel

/**
 * Live preview rows on the discover page: cover, title and start time.
 */
class LivePreViewAdapter : BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.item_live_preview) {
    override fun convert(helper: BaseViewHolder, item: ContentModel) {
        ImageLoader.loadImageRound(helper.getView<ImageView>(R.id.cover), item.coverImg, 4)
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.time, item.busTime)
    }
}
