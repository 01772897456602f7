/*
 * Each row is drawn from its model alone, so to change a check the caller updates
 * tagContainsPatientFlag and refreshes the row; the adapter keeps no selection state of its own.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.PatientTagModel

/**
 * Patient tags with a check mark that follows tagContainsPatientFlag (null counts as unchecked).
 */
class PatientAddTagAdapter : BaseQuickAdapter<PatientTagModel, BaseViewHolder>(R.layout.item_adapter_group) {
    override fun convert(helper: BaseViewHolder, item: PatientTagModel) {
        helper.setText(R.id.name, item.tagName)
        // Comparing with true turns the nullable flag into a plain two-way choice of icon.
        helper.setImageResource(
            R.id.checkbox,
            if (item.tagContainsPatientFlag == true) R.mipmap.my_team_selected else R.mipmap.my_team_unselected
        )
    }
}
