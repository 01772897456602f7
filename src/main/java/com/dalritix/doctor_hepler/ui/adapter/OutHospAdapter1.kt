/*
 * Binds patient rows into the search item layout, fills its shared fields and hides three of its
 * views.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem

class OutHospAdapter1 @JvmOverloads constructor(resourceId: Int = R.layout.search_item_layout) : BaseQuickAdapter<OutHospPatientInfoItem?, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: OutHospPatientInfoItem?) {
        helper.setText(R.id.patientName, item?.patientName)
        val imageView = helper.getView<ImageView>(R.id.sexSymImage)
        if (item?.patientSex == "1") {
            imageView.setImageResource(R.mipmap.sex_man_sym)
        } else {
            imageView.setImageResource(R.mipmap.sex_women_sym)
        }
        // Age gets the 岁 suffix only when present, so "45" shows 45岁 and null stays null.
        helper.setText(R.id.patientAge, item?.patientAge?.let { "${it}岁" })
        helper.setText(R.id.deptName, item?.deptName)
        // This is the same ten-character cut as the other patient adapter: null passes through,
        // and a shorter string throws.
        val s = item?.updateTime?.substring(0, 10)
        helper.setText(R.id.uppdateTime, s)
        //不显示这三个字段
        helper.getView<TextView>(R.id.bedNum).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.diseaseName).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.liveDays).setVisibility(View.GONE)
    }
}
