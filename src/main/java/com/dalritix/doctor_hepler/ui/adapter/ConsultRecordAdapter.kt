/*
 * Fills one consultation-record row with the patient name, a sex-and-age line from Entity, and the
 * order time. The consultation type and status are translated from codes into Chinese labels. The
 * row also gets a result line, a refund badge, and an avatar chosen from the patient's sex and
 * icon.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.Consultation

/**
 * 历史咨询列表
 */
class ConsultRecordAdapter(resourceId: Int = R.layout.item_consultrecord_adapter) :
    BaseQuickAdapter<Consultation, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Consultation?) {
        helper.setText(R.id.name, item?.patientName)
        helper.setText(R.id.age, Entity.getSexAndAge(item?.patientSex, item?.patientAge))
        helper.setText(R.id.time, item?.orderTime)

        // A null type becomes an empty string, and any type not listed shows as blank.
        val type = when (item?.type ?: "") {
            "imageTextConsult" -> "图文咨询"
            "videoConsult" -> "视频咨询"
            "phoneConsult" -> "电话咨询"
            else -> ""
        }
        helper.setText(R.id.type, type)

        // Codes 4 and 6 both read 未接诊. Codes outside 0 to 6 set no status text.
        when (item?.status) {
            "0" -> helper.setText(R.id.status, "待支付")
            "1" -> helper.setText(R.id.status, "待接诊")
            "2" -> helper.setText(R.id.status, "已结束")
            "3" -> helper.setText(R.id.status, "会话中")
            "4" -> helper.setText(R.id.status, "未接诊")
            "5" -> helper.setText(R.id.status, "取消预约订单")
            "6" -> helper.setText(R.id.status, "未接诊")
        }
        // This runs before the refusal check, so for status 4 or 6 the refusal reason replaces the
        // feedback. If neither applies, result is left empty.
        helper.setText(R.id.result, "")
        if (!TextUtils.isEmpty(item?.endFeedback)) {
            helper.setText(R.id.result, "-${item?.endFeedback}")
        }
        // Elvis binds tighter than ==, so a null status compares as an empty string and matches
        // neither code.
        if (item?.status ?: "" == "4" || item?.status ?: "" == "6") {
            helper.setText(R.id.result, "-${item?.refuseConsult}")
        }
        helper.getView<ImageView>(R.id.refund).apply {
            // Only the string "1" shows the refund icon. Anything else, null included, hides the
            // icon without keeping its space.
            if ("1" == item?.refund) {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.icon_consult_refund)
            } else {
                visibility = View.GONE
            }
        }
        ImageLoader.loadPatientAvatar(
            helper.getView<ImageView>(R.id.avatar),
            item?.patientSex,
            item?.patientHeadIcon
        )
    }

}
