package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.MedicineUsage

/**
 * Usage or use-rate choices (both are MedicineUsage): the name with its abbreviation below.
 */
class MedicineUsageSelectorAdapter(data: List<MedicineUsage>?) :
    BaseQuickAdapter<MedicineUsage, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineUsage) {
        helper.setText(R.id.name, item.name)
        helper.setText(R.id.desc, item.breviary)
    }
}
