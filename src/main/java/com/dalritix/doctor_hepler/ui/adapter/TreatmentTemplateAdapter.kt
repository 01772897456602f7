package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.medical.model.Ttm

/**
 * Treatment template sections: icon above title; sections not yet open are dimmed.
 */
class TreatmentTemplateAdapter : BaseQuickAdapter<Ttm, BaseViewHolder>(R.layout.item_my_task) {
    override fun convert(helper: BaseViewHolder, item: Ttm) {
        helper.setImageResource(R.id.icon, item.icon)
        helper.setText(R.id.name, item.title)
        helper.itemView.alpha = if (item.isOpen) 1f else 0.5f
    }
}
