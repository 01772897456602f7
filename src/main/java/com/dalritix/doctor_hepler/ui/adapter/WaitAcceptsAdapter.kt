/*
 * Binds consultations waiting for acceptance: name, a sex and age line, end time, a consult-type
 * badge, a first-visit badge, the complaint text and a circular avatar. Taps on the go view go to
 * the adapter's item-child click listener.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.Consultation

class WaitAcceptsAdapter(resourceId: Int = R.layout.item_wait_accept_adapter) : BaseQuickAdapter<Consultation, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Consultation?) {
        helper.setText(R.id.name,item?.patientName)
        // Any patientSex other than "1", including null, picks the second literal.
        val fmSex = "${if(item?.patientSex == "1")"男" else "女"} | ${item?.patientAge}岁"
        // The first-visit badge appears only when consultNum is exactly "1".
        val isFirst = "1" == item?.consultNum
        helper.setText(R.id.age,fmSex)
        helper.setText(R.id.time,item?.endTime)
        val mIsFirst = helper.getView<QMUIRoundButton>(R.id.is_first)
        val typeTxt = helper.getView<QMUIRoundButton>(R.id.type)
        // The chain checks type against video, then phone, then image-text. For example,
        // "phoneConsult" yields phoneStr, and an unknown type yields an empty string, which hides
        // the badge below.
        val imageTextStr = if(item?.type == "imageTextConsult") "图文咨询" else ""
        val phoneStr = if(item?.type == "phoneConsult") "电话咨询" else imageTextStr
        val typeStr = if(item?.type == "videoConsult") "视频咨询" else phoneStr
        typeTxt.visibility = if(!TextUtils.isEmpty(typeStr)) View.VISIBLE else View.GONE
        typeTxt.text = typeStr

        mIsFirst.visibility = if(isFirst)View.VISIBLE else View.GONE
        helper.setText(R.id.chief,item?.illDescribe)
        helper.addOnClickListener(R.id.go)
        ImageLoader.loadImageCircle(helper.getView<ImageView>(R.id.avatar),item?.patientHeadIcon)
    }
}
