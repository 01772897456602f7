/*
 * Fills an item_show_hosp_name row with the hospital name of a UserMedicalOrg, read through its
 * yznHosp property.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.UserMedicalOrg

class ShowHospNameAdapter(resourceId: Int = R.layout.item_show_hosp_name)
    : BaseQuickAdapter<UserMedicalOrg, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: UserMedicalOrg?) {
        // A null item or yznHosp gives the TextView null text rather than throwing.
        helper.getView<TextView>(R.id.hospName).text = item?.yznHosp?.hospName
    }
}
