/*
 * convert fills the two lines of item_text_row from each Diagnosis, with diseaseName on top and
 * diseaseCode below; a null value leaves its line empty.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Diagnosis

/**
 * Diagnosis choices: the disease name with its code below.
 */
class DiagnosisAdapter(data: List<Diagnosis>?) :
    BaseQuickAdapter<Diagnosis, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: Diagnosis) {
        helper.setText(R.id.name, item.diseaseName)
        helper.setText(R.id.desc, item.diseaseCode)
    }
}
