/*
 * Binds patient rows with name, a sex icon and label, age, department, a date, and equipment and
 * medicine markers.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem

class OutHospAdapter @JvmOverloads constructor(resourceId: Int = R.layout.out_hosp_item) : BaseQuickAdapter<OutHospPatientInfoItem?, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: OutHospPatientInfoItem?) {
        helper.setText(R.id.patientName, item?.patientName)
        // Only "1" counts as male; any other value, or a null item, falls back to the female icon
        // and label.
        if (item?.patientSex == "1") { //1-男
            helper.getView<ImageView>(R.id.avatarIcon).setImageResource(R.mipmap.icon_man)
            helper.setText(R.id.patientSex, DApplication.getContext().getString(R.string.sex_man))
        } else {
            helper.getView<ImageView>(R.id.avatarIcon).setImageResource(R.mipmap.icon_women)
            helper.setText(R.id.patientSex, DApplication.getContext().getString(R.string.sex_women))
        }
        helper.setText(R.id.patientAge, item?.patientAge)
        helper.setText(R.id.deptName, item?.deptName)
        // Keeps the first ten characters of updateTime; a null updateTime passes null, and a
        // string shorter than ten characters throws.
        val s = item?.updateTime?.substring(0, 10)
        helper.setText(R.id.uppdateTime, s)
        // Each marker is hidden only when its field is exactly "0", so null shows it.
        helper.setVisible(R.id.equipSym, item?.apparatus != "0")
        helper.setVisible(R.id.medicineSym, item?.drug != "0")
    }
}
