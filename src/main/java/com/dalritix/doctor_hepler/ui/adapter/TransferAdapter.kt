/*
 * Shows each withdrawal record as a text row, with the amount after a yuan sign on top and its
 * creation time below.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TransferModel

/**
 * Withdrawal (transfer) records: amount (yuan) and time.
 */
class TransferAdapter(data: List<TransferModel>?) :
    BaseQuickAdapter<TransferModel, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: TransferModel) {
        helper.setText(R.id.name, "￥" + item.amount)
        // createTime is shown exactly as received, with no reformatting.
        helper.setText(R.id.desc, item.createTime)
    }
}
