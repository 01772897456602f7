/*
 * Binds each InHospPatientInfoItem to a search-result row. It uses the same diagnosis shortening
 * and admission-day count as InHospAdapter. Sex is shown only as a symbol image, and age and bed
 * number go to separate TextViews. No child click ids are registered here.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.InHospPatientInfoItem
import java.text.SimpleDateFormat

class InHospAdapter1(resourceId: Int = R.layout.search_item_layout) :
        BaseQuickAdapter<InHospPatientInfoItem, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: InHospPatientInfoItem?) {
        helper.setText(R.id.patientName, item?.name)
        // Over 11 characters, the diagnosis becomes its first 11 plus "..." and is stored back
        // into the item.
        if (item?.diagResult != null && item.diagResult.length > 11) {
            item.diagResult = item.diagResult.substring(0, 11) + "..."
        }
        helper.setText(R.id.diseaseName, item?.diagResult)
        // Days count whole 24-hour spans since the parsed admission time. Any outHospitalTime at
        // all shows the discharged label instead.
        if (item?.outHospitalTime == null) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val admittedMillis = format.parse(item?.inHospitalTime).getTime()
            val elapsedSeconds: Long = (System.currentTimeMillis() - admittedMillis) / 1000
            val day: Long = elapsedSeconds / 60 / 60 / 24
            var liveDays = String.format(DApplication.getContext().getString(R.string.live_days), day)
            helper.setText(R.id.liveDays, liveDays)
        } else {
            helper.setText(R.id.liveDays, DApplication.getContext().getString(R.string.out_hosp))
        }

        var sexImageView = helper.getView<ImageView>(R.id.sexSymImage)
        // Only "1" and "0" set a symbol; for other values the image view is left as it was bound
        // before.
        if (item?.sex == "1") {

            sexImageView.setImageResource(R.mipmap.sex_man_sym)
        } else if (item?.sex == "0") {
            sexImageView.setImageResource(R.mipmap.sex_women_sym)
        }
        var age = item?.age + DApplication.getContext().getString(R.string.age)
        // The bed1 resource is used as a format pattern with bedNum as its argument, unlike the
        // plain concatenation in InHospAdapter.
        var bedNum = String.format(DApplication.getContext().getString(R.string.bed1), item?.bedNum)

        var patientAge = helper.getView<TextView>(R.id.patientAge)
        var patientBedNum = helper.getView<TextView>(R.id.bedNum)
        patientBedNum.text = bedNum
        patientAge.text = age
        helper.setText(R.id.deptName, item?.wardName)
    }

}
