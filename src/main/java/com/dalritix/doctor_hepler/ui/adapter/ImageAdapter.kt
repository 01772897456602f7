package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader

/**
 * A strip of pictures given by URL; the screens open the viewer on a tap.
 */
class ImageAdapter(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_imageview, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader.load(helper.getView<ImageView>(R.id.image), item, R.mipmap.icon_error)
    }
}
