/*
 * Binds TeamGroupModel doctors into selectable rows with name, job title, role name and an avatar
 * picked from sex and icon.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

class DoctorConsultationAdapter(resourceId: Int = R.layout.item_doctor_consultation_adapter) : BaseQuickAdapter<TeamGroupModel, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: TeamGroupModel?) {
        helper.setText(R.id.name, item?.medicalName)
        helper.setText(R.id.job, item?.jobTitle)
        helper.setText(R.id.roleName, item?.roleName)
        ImageLoader.loadTeamDoctorAvatar(helper.getView(R.id.avatar),item?.sex,item?.medicalIcon)
        val checkbox = helper.getView<ImageView>(R.id.checkbox)
        // The checkbox image follows isSelect through its selected state; a null flag or item
        // shows it unselected.
        checkbox.isSelected = item?.isSelect == true
    }
}
