/*
 * Binds a medicine row with the name, spec with amount, and an optional usage line. It registers
 * the modifySym view for child clicks, so the adapter's child-click listener receives those taps.
 * isMedicine is fixed for each adapter and hides the usage line when false.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine

class MedicineListAdapter1(resourceId: Int = R.layout.item_medicine_list1, val isMedicine: Boolean = true) :
    BaseQuickAdapter<Medicine, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.getView<TextView>(R.id.medicineName).text = item?.genericName
        helper.getView<TextView>(R.id.specAndCount).text = "${item?.spec}    *${item?.amount}"
        if (!isMedicine) {
            helper.getView<TextView>(R.id.usage).visibility = View.GONE
        } else {
            // Each non-empty field is appended after a space. For example, usages "oral", useRate
            // "tid" and useAmout "1 tab" give "sig: oral tid 1 tab"; with none set the text is
            // just "sig:".
            val usage = StringBuilder()
            usage.append("sig:")
            if (!item?.usages.isNullOrEmpty()) usage.append(" ${item?.usages}")
            if (!item?.useRate.isNullOrEmpty()) usage.append(" ${item?.useRate}")
            if (!item?.useAmout.isNullOrEmpty()) usage.append(" ${item?.useAmout}")
            helper.getView<TextView>(R.id.usage).text = usage.toString()
        }
        helper.addOnClickListener(R.id.modifySym)
    }
}
