/*
 * Binds each InHospPatientInfoItem to an inpatient row: name, a shortened diagnosis, days since
 * admission or a discharged label, a sex icon, a combined bed, age and sex line, and ward name. It
 * also registers the openCase button for item-child clicks. All labels come from string resources
 * through the application context.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.InHospPatientInfoItem
import java.text.SimpleDateFormat

class InHospAdapter(resourceId: Int = R.layout.item_in_hosp) :
    BaseQuickAdapter<InHospPatientInfoItem, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: InHospPatientInfoItem?) {
        helper.setText(R.id.patientName, item?.name)
        // A diagnosis over 11 characters keeps its first 11 plus "...". The result is written back
        // into the item, so a later bind sees 14 characters and produces the same text again.
        if (item?.diagResult != null) {
            if (item!!.diagResult.length > 11) {
                item.diagResult = item.diagResult.substring(0, 11) + "..."
            }
        }
        helper.setText(R.id.diseaseName, item?.diagResult)
        if (item?.outHospitalTime == null) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // With no discharge time, admission time is parsed in "yyyy-MM-dd HH:mm:ss" form and
            // the elapsed milliseconds are turned into whole seconds.
            val admittedMillis = format.parse(item?.inHospitalTime).getTime()
            val elapsedSeconds: Long = (System.currentTimeMillis() - admittedMillis) / 1000
            // Integer division drops partial days, so 36 hours since admission gives 1 and 23
            // hours gives 0.
            val day: Long = elapsedSeconds / 60 / 60 / 24
            var liveDays = String.format(DApplication.getContext().getString(R.string.live_days), day)
            helper.setText(R.id.liveDays, liveDays)
        } else {
            helper.setText(R.id.liveDays, DApplication.getContext().getString(R.string.out_hosp))
        }

        var sex: String = ""
        // Sex "1" and "0" pick both the label and the avatar icon. Any other value leaves the
        // label empty and does not set the icon.
        if (item?.sex == "1") {
            sex = DApplication.getContext().getString(R.string.sex_man)
            helper.getView<ImageView>(R.id.avatarIcon).setImageResource(R.mipmap.icon_man)
        } else if (item?.sex == "0") {
            sex = DApplication.getContext().getString(R.string.sex_women)
            helper.getView<ImageView>(R.id.avatarIcon).setImageResource(R.mipmap.icon_women)
        }
        var age = item?.age + DApplication.getContext().getString(R.string.age)
        // The line joins bed number, the bed label, age and sex with " | ", so bed 12, age 45 and
        // sex "1" give bed-12 text, then the age text, then the man label.
        helper.setText(R.id.combineInfo, "${item?.bedNum}${DApplication.getContext().getString(R.string.bed)} | $age | $sex")

        helper.setText(R.id.deptName, item?.wardName)
        helper.addOnClickListener(R.id.openCase)
    }

}
