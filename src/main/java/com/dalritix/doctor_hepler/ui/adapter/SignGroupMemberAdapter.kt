/*
 * Binds a SignChild to an item_sign_group_member row, using the patient, date and doctor data
 * nested in its signTeam.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.SignChild

class SignGroupMemberAdapter(resourceId: Int = R.layout.item_sign_group_member) : BaseQuickAdapter<SignChild, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: SignChild?) {
        // Sex code "1" picks the male icon and label; any other value, null included, gets the
        // female ones.
        helper.getView<ImageView>(R.id.avatarIcon).setImageResource(if (item?.signTeam?.patientIdcard?.sex == "1") R.mipmap.icon_man else R.mipmap.icon_women)
        helper.setText(R.id.patientName, item?.signTeam?.patientIdcard?.name)
        helper.setText(R.id.patientAge, item?.signTeam?.patientIdcard?.age)
        helper.setText(R.id.patientSex, if (item?.signTeam?.patientIdcard?.sex == "1") DApplication.getContext().getString(R.string.sex_man) else DApplication.getContext().getString(R.string.sex_women))
        // Only the first ten characters of updateTime are shown, so a non-null updateTime must be
        // at least ten characters long.
        helper.setText(R.id.uppdateTime, item?.updateTime?.substring(0, 10))

        // Sign type "1" shows the charge doctor's name in the deptName field; any other type shows
        // the initiator doctor's name.
        val deptName = if (item?.signTeam?.signType == "1") item.signTeam?.chargeDoctor?.name else item?.signTeam?.initiatorDoctor?.name
        helper.setText(R.id.deptName, deptName)
    }
}
