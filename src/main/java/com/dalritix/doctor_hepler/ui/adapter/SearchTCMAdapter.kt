package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.medical.model.TCMInfoModel

/**
 * Herb search results: name (blue once chosen), with spec, company and, if showPrice, the unit
 * price below. Out-of-stock herbs say so.
 */
class SearchTCMAdapter(private val showPrice: Boolean) :
    BaseQuickAdapter<TCMInfoModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: TCMInfoModel) {
        helper.setText(R.id.name, item.genericName)
        helper.setTextColor(R.id.name, if (item.selected) 0xFF1E88E5.toInt() else 0xFF333333.toInt())
        val parts = mutableListOf(item.spec, item.company)
        if (showPrice && item.unitPrice != null) parts.add("¥" + item.unitPrice + "/" + (item.sellUnit ?: ""))
        if (item.outOfStock) parts.add("缺货")
        helper.setText(R.id.desc, parts.filterNotNull().joinToString("  "))
    }
}
