/*
 * Binds medicine rows with name, spec, usage, amount and a row number; when isMedicine is false,
 * the usage and text2 views are hidden.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.model.Medicine

class PrescriptionAdapter(resourceId: Int, val isMedicine: Boolean = true) : BaseQuickAdapter<Medicine?, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.setText(R.id.medicineName, if (isMedicine) item?.genericName else item?.genericName )
        helper.setText(R.id.spec, item?.spec)
        helper.setText(R.id.useage, "${item?.usages}  ${item?.useRate}")
        // Amount shows with an x prefix, so 2 becomes x2.
        helper.setText(R.id.count, "x${item?.amount}")
        // Rows are numbered from 1, so adapter position 0 shows "1".
        helper.setText(R.id.text0, (helper.adapterPosition + 1).toString())
        helper.setVisible(R.id.useage, isMedicine)
        helper.getView<TextView>(R.id.useage).isSelected = isMedicine
        helper.setVisible(R.id.text2, isMedicine)
        // Hides the divider on the last row only; the else branch is needed because a recycled row
        // may carry a hidden divider.
        if (helper.adapterPosition == this.data.size - 1) {
            helper.getView<View>(R.id.divierLine).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.divierLine).visibility = View.VISIBLE
        }
    }
}
