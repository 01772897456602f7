/*
 * Binds the same name, spec and usage fields as the medicine rows and adds a unit price and
 * company name. The price is held in hundredths and shown with two decimals. isMedicine is fixed
 * for each adapter and hides the usage line when false.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine

class MedicineListAdapter2(resourceId: Int = R.layout.item_medicine_list2, val isMedicine: Boolean = true) :
    BaseQuickAdapter<Medicine, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.getView<TextView>(R.id.medicineName).text = item?.genericName
        helper.getView<TextView>(R.id.specAndCount).text = "${item?.spec}    *${item?.amount}"
        if (!isMedicine) {
            helper.getView<TextView>(R.id.usage).visibility = View.GONE
        } else {
            // Non-empty usages, useRate and useAmout are joined after "sig:" with single spaces,
            // so an empty field leaves no gap.
            val usage = StringBuilder()
            usage.append("sig:")
            if (!item?.usages.isNullOrEmpty()) usage.append(" ${item?.usages}")
            if (!item?.useRate.isNullOrEmpty()) usage.append(" ${item?.useRate}")
            if (!item?.useAmout.isNullOrEmpty()) usage.append(" ${item?.useAmout}")
            helper.getView<TextView>(R.id.usage).text = usage.toString()
        }
        // A unitPrice of 1999 gives "19.99", and 5 gives "0.05".
        val unitPrice = String.format("%.2f", item!!.unitPrice!!.toFloat() / 100)
        helper.getView<TextView>(R.id.unitPrice).text = unitPrice
        helper.getView<TextView>(R.id.companyName).text = item.companyName
    }
}
