/*
 * Binds UserMedical doctors into rows for choosing a team member, with one selected row tracked by
 * position. setSelected stores the new position and redraws every row, and convert compares each
 * row's adapter position with it to pick the selected or unselected mark.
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

class DoctorListInAddMemberInAdapter(resourceId: Int) : BaseQuickAdapter<UserMedical, BaseViewHolder>(resourceId) {
    /**
     * Starts at 0, so the first row shows as selected until setSelected is called.
     */
    var lastSelectedPos = 0
    fun setSelected(lastSelectedPos: Int) {
        this.lastSelectedPos = lastSelectedPos
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: UserMedical?) {
        // A sex of "0" gets the women placeholder and anything else, null included, the man one; a
        // non-null headIcon is then loaded over it.
        if ("0" == item?.userMedicalInfo?.sex) helper.getView<ImageView>(R.id.icon).setImageResource(R.mipmap.icon_women) else helper.getView<ImageView>(R.id.icon).setImageResource(R.mipmap.icon_man)
        if (item?.headIcon != null) {
            ImageLoader.into(helper.getView<ImageView>(R.id.icon),item.headIcon)
        }

        helper.setText(R.id.patientName, item?.realName)
        // A missing job title falls back to the unknown-title string.
        helper.setText(R.id.career, if (item?.userMedicalInfo?.jobTitle!=null) item.userMedicalInfo.jobTitle else DApplication.getContext().getString(R.string.jobtittle_unknow))
        helper.setText(R.id.hospLevel, getHostLevelByType(item?.userMedicalOrg?.yznHosp?.hospType.toString()))
        helper.setText(R.id.hospName, item?.userMedicalOrg?.yznHosp?.hospName)
        helper.setText(R.id.deptName, item?.userMedicalOrg?.yznHospDept?.deptName)
        // Role "2" shows the nurse label; any other role, null included, shows the doctor label.
        helper.setText(R.id.roleName, if("2" == item?.role) DApplication.getContext().getString(R.string.nurse) else  DApplication.getContext().getString(R.string.doctor))
        helper.getView<LinearLayout>(R.id.signCountSym).visibility = View.GONE
        val symImg = helper.getView<ImageView>(R.id.memberSelectSym)

        if (helper.adapterPosition == lastSelectedPos) {
            symImg.setImageResource(R.mipmap.my_team_selected)
        } else {
            symImg.setImageResource(R.mipmap.my_team_unselected)
        }
        // Taps on signCountSym and the icon go to the adapter's child click listener.
        helper.addOnClickListener(R.id.signCountSym, R.id.icon)
    }
}
