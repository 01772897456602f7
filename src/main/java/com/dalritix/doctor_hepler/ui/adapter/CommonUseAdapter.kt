/*
 * Binds each phrase string to the name line of item_text_row and hides the description line, since
 * a phrase has no second part.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R

/**
 * Common phrases, one per row.
 */
class CommonUseAdapter(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.name, item)
        helper.setGone(R.id.desc, false)
    }
}
