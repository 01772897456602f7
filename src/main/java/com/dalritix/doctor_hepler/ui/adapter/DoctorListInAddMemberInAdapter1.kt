/*
 * Binds a UserMedical team member into a list row showing avatar, name, hospital, hospital level,
 * department, job title and role, with an icon that reflects whether the member is selected. The
 * row's selection icon is driven only by the item's isSelected flag, so setSelected changes that
 * flag and then redraws the list.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.UserMedical

class DoctorListInAddMemberInAdapter1(resourceId: Int) :
        BaseQuickAdapter<UserMedical, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item:UserMedical?) {
        val icon = helper.getView<ImageView>(R.id.icon)
        ImageLoader.loadTeamDoctorAvatar(icon, item?.userMedicalInfo?.sex, item?.headIcon, false)
        helper.setText(R.id.patientName,item?.realName)
        // A member without an organisation, hospital or hospital name shows an empty hospital
        // field.
        helper.setText(R.id.hosp, item?.userMedicalOrg?.yznHosp?.hospName?:"")

        helper.setText(R.id.hospLevel,
                getHostLevelByType(item?.userMedicalOrg?.yznHosp?.hospType?.toString()?:""))
        helper.setText(R.id.deptName,item?.userMedicalOrg?.yznHospDept?.deptName?:"")

        // When the job title is null, the unknown-title string resource is shown instead.
        helper.setText(R.id.jobTitle,item?.userMedicalInfo?.jobTitle?:DApplication.getContext().getString(R.string.jobtittle_unknow))
        // Role "2" shows the nurse label; any other value, including null, shows the doctor label.
        helper.setText(R.id.roleName,DApplication.getContext().getString(if (item?.role=="2") R.string.nurse else R.string.doctor))

        helper.getView<LinearLayout>(R.id.signCountSym).visibility = View.GONE
        val memberSelectSym = helper.getView<ImageView>(R.id.memberSelectSym)
        if (item?.isSelected==true){
            memberSelectSym.setImageResource(R.mipmap.my_team_selected)
        }else{
            memberSelectSym.setImageResource(R.mipmap.my_team_unselected)
        }

        // Taps on these two views reach the adapter's item-child click listener, not its item
        // click listener.
        helper.addOnClickListener(R.id.signCountSym,R.id.icon)
    }

    /**
     * Sets only this position's flag to true and leaves other items as they are, so several rows
     * can end up selected. getItem gives null for an out-of-range position, so that case changes
     * no flag but still refreshes every row.
     */
    fun setSelected(position: Int){
        val item = getItem(position)
        item?.isSelected=true
        notifyDataSetChanged()
    }
}
