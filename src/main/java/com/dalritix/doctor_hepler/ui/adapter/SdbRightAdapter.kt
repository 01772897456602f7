package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.JobModel

/**
 * Right column of a two-level picker: the children of the entry chosen on the left.
 */
class SdbRightAdapter : BaseQuickAdapter<JobModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: JobModel) {
        helper.setText(R.id.name, item.name)
        helper.setGone(R.id.desc, false)
    }
}
