/*
 * Draws each left-column entry as a single-line text row whose colours follow the entry's isSelect
 * flag.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.JobModel

/**
 * Left column of a two-level picker (departments, areas): the selected entry is highlighted.
 */
class SdbLeftAdapter : BaseQuickAdapter<JobModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: JobModel) {
        helper.setText(R.id.name, item.name)
        helper.setGone(R.id.desc, false)
        // Selected entries get blue text on white and the rest get dark grey text on light grey.
        // Both colours are set on every bind, so a recycled row never keeps an old highlight.
        helper.setTextColor(R.id.name, if (item.isSelect) 0xFF1E88E5.toInt() else 0xFF333333.toInt())
        helper.itemView.setBackgroundColor(if (item.isSelect) 0xFFFFFFFF.toInt() else 0xFFF5F5F5.toInt())
    }
}
