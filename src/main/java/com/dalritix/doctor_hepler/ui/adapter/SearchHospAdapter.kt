/*
 * Binds each hospital search result to its own row layout, writing only the hospital name into it.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.HospModel

/**
 * Hospital search results, one name each.
 */
class SearchHospAdapter : BaseQuickAdapter<HospModel, BaseViewHolder>(R.layout.item_show_hosp_name) {
    override fun convert(helper: BaseViewHolder, item: HospModel) {
        // A null name leaves the text empty.
        helper.setText(R.id.hospName, item.hospName)
    }
}
