/*
 * Binds one gift record to a row: the patient name and the gift joined into one sentence, the
 * evaluation text, the creation time, and the patient icon loaded through ImageLoader.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.CommentItem

/**
 * 用户赠送的礼物
 */
class CommentAdapter(resourceId: Int = R.layout.item_comment_adapter) :
    BaseQuickAdapter<CommentItem, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: CommentItem?) {
        // Amount, unit and gift name are joined with no spaces. For example, name X, amount 3,
        // unit 朵 and gift 花 give "X 送给你3朵花".
        val commentPatientNameAndGiftName = "${item?.patientName} 送给你${item?.giftAmount}${item?.giftUnit}${item?.giftName}"
        helper.getView<TextView>(R.id.commentPatientName).text = commentPatientNameAndGiftName
        helper.getView<TextView>(R.id.commentInfo).text = item?.evaluate
        helper.getView<TextView>(R.id.createTime).text = item?.createTime
        ImageLoader.load(helper.getView<ImageView>(R.id.iconImage), item?.patientIcon, R.mipmap.avatar)
    }
}
