/*
 * Shows each medical record in an avatar row with the avatar and delete mark hidden. The patient's
 * name, sex and age go on top, and the check mark follows isSelect.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.MedicalRecordModel

/**
 * Medical records to attach to a consultation: patient, diagnosis and hospital stay, with a mark on
 * the selected one (isSelect).
 */
class SelectMedicalRecordAdapter : BaseQuickAdapter<MedicalRecordModel, BaseViewHolder>(R.layout.item_avatar_row) {
    override fun convert(helper: BaseViewHolder, item: MedicalRecordModel) {
        helper.setGone(R.id.avatar, false)
        helper.setGone(R.id.delete, false)
        // A null name still leaves the two spaces before the sex and age text.
        helper.setText(R.id.name, (item.patientName ?: "") + "  " + Entity.getSexAndAge(item.patientSex, item.patientAge))
        // Missing parts are dropped rather than left as empty gaps. hospName is used before
        // hospitalName.
        helper.setText(R.id.desc, listOfNotNull(item.diagnose, item.hospName ?: item.hospitalName, item.inHospitalTime)
            .joinToString("  "))
        helper.setImageResource(R.id.checkbox, if (item.isSelect) R.mipmap.my_team_selected else R.mipmap.my_team_unselected)
    }
}
