package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader

/**
 * Certificate pictures: each entry is an image URL, or "add" for the tile that picks a new one.
 * The picture and its delete mark are child-click views (R.id.imageCertificate, R.id.delete).
 */
class OtherCertificateAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_other_certificate) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.imageCertificate)
        val isAdd = "add" == item
        if (isAdd) image.setImageResource(R.mipmap.icon_add_image) else ImageLoader.load(image, item)
        helper.setGone(R.id.delete, !isAdd)
        helper.addOnClickListener(R.id.imageCertificate, R.id.delete)
    }
}
