/*
 * Binds each patient recruitment task to a plain text row that shows only the task name.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.PatientRecruit

/**
 * Patient recruitment tasks, one name each.
 */
class PatientRecruitAdapter : BaseQuickAdapter<PatientRecruit, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: PatientRecruit) {
        helper.setText(R.id.name, item.taskName)
        // The shared row layout has a second text line for a description; hiding it leaves a
        // single-line row.
        helper.setGone(R.id.desc, false)
    }
}
