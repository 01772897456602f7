/*
 * Fills a plain text row with the title of each project result. The row's description line is
 * hidden, so each entry takes a single line.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.medical.model.MedicalProjectModel

/**
 * Project result rows of one result type, one title each.
 */
class ResultsVideoAdapter : BaseQuickAdapter<MedicalProjectModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: MedicalProjectModel) {
        helper.setText(R.id.name, item.title)
        helper.setGone(R.id.desc, false)
    }
}
