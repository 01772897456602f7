/*
 * Binds TeamGroupModel team members into rows with name, hospital, department joined to job title
 * by two spaces, and an avatar picked from sex and icon. A type of "1" marks the leader, showing
 * the leader badge and hiding the role name, while any other type or a null item shows the role
 * name instead.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

class DCMAdapter(resourceId: Int = R.layout.item_dcm_adapter) : BaseQuickAdapter<TeamGroupModel, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: TeamGroupModel?) {
        val deptJobTitle = "${item?.deptName}  ${item?.jobTitle}"
        helper.setText(R.id.textName, item?.medicalName)
        helper.setText(R.id.hosp, item?.hospName)
        helper.setText(R.id.jobTitle, deptJobTitle)
        ImageLoader.loadTeamDoctorAvatar(helper.getView(R.id.headPic),item?.sex,item?.medicalIcon)

        val leader: View = helper.getView(R.id.leader)
        val roleName:TextView = helper.getView(R.id.roleName)
        roleName.text = item?.roleName
        leader.visibility = if ("1" == item?.type) View.VISIBLE else View.GONE
        roleName.visibility = if ("1" == item?.type) View.GONE else View.VISIBLE
    }
}
