/*
 * Binds a SignTeam directly to the item_sign_group_member layout, showing the patient's avatar,
 * name, age, sex, update date and a doctor name.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.SignTeam

class SignTeamMemberAdapter(resourceId: Int = R.layout.item_sign_group_member) : BaseQuickAdapter<SignTeam, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: SignTeam?) {
        helper.getView<ImageView>(R.id.avatarIcon).setImageResource(if (item?.patientIdcard?.sex == "1") R.mipmap.icon_man else R.mipmap.icon_women)
        helper.setText(R.id.patientName, item?.patientIdcard?.name)
        helper.setText(R.id.patientAge, item?.patientIdcard?.age)
        helper.setText(R.id.patientSex, if (item?.patientIdcard?.sex == "1") DApplication.getContext().getString(R.string.sex_man) else DApplication.getContext().getString(R.string.sex_women))
        // Only the first ten characters of updateTime are shown, so a non-null updateTime must be
        // at least that long.
        helper.setText(R.id.uppdateTime, item?.updateTime?.substring(0, 10))
        // Each sign type has a preferred doctor and falls back to the other role when that one's
        // name is missing. Type "1" prefers chargeDoctor, and any other type prefers
        // initiatorDoctor. For example, type "2" with no initiator name shows the charge doctor.
        val deptName = if (item?.signType == "1") item.chargeDoctor?.name ?: item?.initiatorDoctor?.name else item?.initiatorDoctor?.name ?: item?.chargeDoctor?.name
        helper.setText(R.id.deptName, deptName)
    }
}
