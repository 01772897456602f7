/*
 * Binds one Doctor row in the doctor selector list. It fills the name, avatar, job title and team
 * role from the doctor's nested medical profile, and it sets the row's checkbox selection state.
 * Any missing value along the nullable chain falls back to an empty string.
 */
package com.dalritix.doctor_hepler.ui.sign.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.Doctor

class DoctorSelectorAdapter(data: List<Doctor>?): BaseQuickAdapter<Doctor, BaseViewHolder>(R.layout.item_adapter_doctor_seletor, data) {

    override fun convert(helper: BaseViewHolder, item: Doctor?) {

        val userMedical = item?.userMedical

        helper.setText(com.yikangzs.ykyunyi.R.id.name, userMedical?.realName ?: "")

        val ivAvatar = helper.getView<ImageView>(com.yikangzs.ykyunyi.R.id.avatar)
        ImageLoader.loadTeamDoctorAvatar(ivAvatar, null, userMedical?.headIcon ?: "")

        helper.setText(com.yikangzs.ykyunyi.R.id.career, userMedical?.userMedicalInfo?.jobTitle?: "")

        helper.setText(R.id.rule, item?.teamRoleName ?: "")

        // `||` binds looser than `?:`, so the row is selected when isLeader is the string "1" or
        // isCheck is true. A null item gives false.
        helper.getView<ImageView>(R.id.checkbox).isSelected = ("1".equals(item?.isLeader) || item?.isCheck ?: false)

    }
}
