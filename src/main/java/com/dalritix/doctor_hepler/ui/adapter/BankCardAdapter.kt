package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.BankCard

/**
 * Bank card rows: the bank, and the holder with the card number masked to its last four digits.
 */
class BankCardAdapter(data: List<BankCard>?) :
    BaseQuickAdapter<BankCard, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: BankCard) {
        helper.setText(R.id.name, item.openingBank)
        val account = item.bankAccount ?: ""
        val masked = if (account.length > 4) "**** **** **** " + account.takeLast(4) else account
        helper.setText(R.id.desc, listOfNotNull(item.name, masked).joinToString("  "))
    }
}
