/*
 * Binds SignHistoryItem records to signing-history rows. Each row shows an avatar loaded through
 * ImageLoader from the sex and headIcon values, the patient's name, sex and age, the initiating
 * doctor, and a status label looked up from the signStatus code.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.SignHistoryItem

class SignInAdapter(resourceId: Int) : BaseQuickAdapter<SignHistoryItem, BaseViewHolder>(resourceId) {
    /**
     * Maps the signStatus codes toPay, setup, remove and cancel to display labels; a code not in
     * the map, or a null code, shows an empty label.
     */
    var map: MutableMap<String, String> = linkedMapOf("toPay" to "待支付", "setup" to "签约成功", "remove" to "签约结束", "cancel" to "患者取消支付")
    override fun convert(helper: BaseViewHolder, item: SignHistoryItem?) {
        val iconImage = helper.getView<ImageView>(R.id.iconImage)
        ImageLoader.loadPatientAvatarRound(helper.getView(R.id.iconImage), item?.patientIdcard?.sex, item?.headIcon)
        helper.setText(R.id.patientName, item?.patientIdcard?.name)
        helper.setText(R.id.patienSex, if (item?.patientIdcard?.sex == "1") DApplication.getContext().getString(R.string.sex_man) else DApplication.getContext().getString(R.string.sex_women))
        // When age is null this call is skipped and the view's text is left unchanged; otherwise a
        // suffix is appended to the age.
        item?.patientIdcard?.age?.let { helper.setText(R.id.patienAge, it + "岁") }
        helper.setText(R.id.doctorName, item?.initiatorDoctor?.name ?: "")
        helper.setText(R.id.signStatus, map.get(item?.signStatus) ?: "")
        // The marker's selected state is true for every status except setup, including a null
        // status.
        helper.getView<View>(R.id.signStatusSym).isSelected = item?.signStatus != "setup"
    }
}
