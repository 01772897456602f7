/*
 * Fills a medicine detail row with the generic name, spec and amount of each Medicine, using a row
 * layout id supplied by the caller.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.model.Medicine

class MedicineDetailAdapter(resourceId: Int) : BaseQuickAdapter<Medicine, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.setText(R.id.medicineName, item!!.genericName)
        helper.setText(R.id.medicineSpec, item.spec)
        helper.setText(R.id.medicineCount, item.amount)
    }
}
