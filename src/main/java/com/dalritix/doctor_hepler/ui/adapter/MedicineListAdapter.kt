/*
 * Binds a numbered medicine row: a 1-based position label followed by a comma, then the generic
 * name, spec and amount. For adapter position 0 the label reads "1,".
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine

class MedicineListAdapter(resourceId: Int = R.layout.item_medicine_list) :
    BaseQuickAdapter<Medicine, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.setText(R.id.countSym, "${helper.adapterPosition + 1},")
        helper.setText(R.id.medicineName, item?.genericName)
        helper.setText(R.id.medicineSpec, item?.spec)
        helper.setText(R.id.medicineCount, item?.amount)
    }
}
