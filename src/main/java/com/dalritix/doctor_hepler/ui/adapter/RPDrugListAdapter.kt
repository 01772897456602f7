package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.medical.model.TCMInfoModel

/**
 * The herbs chosen for a Chinese medicine prescription: name, with amount and unit below.
 */
class RPDrugListAdapter : BaseQuickAdapter<TCMInfoModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: TCMInfoModel) {
        helper.setText(R.id.name, item.genericName)
        helper.setText(R.id.desc, (item.useAmout ?: "") + (item.sellUnit ?: ""))
    }
}
