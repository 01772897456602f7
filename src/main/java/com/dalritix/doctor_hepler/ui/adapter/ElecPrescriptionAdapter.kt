/*
 * Binds a Prescription into a row showing creation date, department and hospital, doctor and a
 * title built from the hospital name, with a detail link.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Prescription

class ElecPrescriptionAdapter(resourceId: Int = R.layout.item_elec_prescription)
    : BaseQuickAdapter<Prescription, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Prescription?) {
        helper.setText(R.id.time, item?.createDate)
        // The department comes first, then the hospital, joined by a hyphen.
        helper.setText(R.id.hospAndDept, "${item?.deptName}-${item?.hospName}")
        helper.setText(R.id.doctorName, item?.doctorName)
        // The title is the hospital name followed directly by the prescription string resource,
        // with no separator.
        helper.setText(R.id.prescriptionName, "${item?.hospName}${DApplication.getContext().getString(R.string.prescription)}")
        // Taps on the detail text go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.detailText)
    }
}
