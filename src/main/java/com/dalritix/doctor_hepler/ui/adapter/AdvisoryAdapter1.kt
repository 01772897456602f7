/*
 * Fills one pending-consultation row with a fixed 待处理 status, the order time, the patient name,
 * and a sex-and-age line whose sex code also picks the icon. It registers the handle button so
 * that taps on it reach the adapter's child-click listener.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.MobileAdvisoryItem

/**
 * 待处理咨询列表
 */
class AdvisoryAdapter1(resourceId: Int = R.layout.item_pic_and_text_adapter) :
    BaseQuickAdapter<MobileAdvisoryItem, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: MobileAdvisoryItem?) {
        helper.getView<TextView>(R.id.advisoryStatus).text = "待处理"
        val iconView = helper.getView<ImageView>(R.id.iconImage)
        val title = helper.getView<TextView>(R.id.sexAndAge)
        helper.getView<TextView>(R.id.createTime).text = item?.orderTime
        var sex = ""
        // Uses the same sex codes as the history adapter. A null item or an unknown code leaves
        // the label empty and the icon unset.
        when (item?.patientSex) {
            "0", "女" -> {
                sex = "女"
                iconView.setImageResource(R.mipmap.icon_women)
            }
            "1", "男" -> {
                sex = "男"
                iconView.setImageResource(R.mipmap.icon_man)
            }
        }
        title.text = "$sex | ${item?.patientAge}岁"
        helper.getView<TextView>(R.id.createTime).text = item?.orderTime
        helper.getView<TextView>(R.id.patientName).text = item?.patientName
        helper.addOnClickListener(R.id.advisoryHandle)
    }
}
