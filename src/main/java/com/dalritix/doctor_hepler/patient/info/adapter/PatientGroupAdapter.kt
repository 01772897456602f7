package com.dalritix.doctor_hepler.patient.info.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.SignGroup

/**
 * The doctor's patient groups, with a mark on the group the patient is in now (set with setId).
 */
class PatientGroupAdapter(data: List<SignGroup>?) :
    BaseQuickAdapter<SignGroup, BaseViewHolder>(R.layout.item_adapter_group, data) {

    private var id: String? = null

    fun setId(id: String?) {
        this.id = id
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: SignGroup) {
        helper.setText(R.id.name, item.groupName)
        helper.setImageResource(
            R.id.checkbox,
            if (id != null && id == item.id) R.mipmap.my_team_selected else R.mipmap.my_team_unselected
        )
    }
}
