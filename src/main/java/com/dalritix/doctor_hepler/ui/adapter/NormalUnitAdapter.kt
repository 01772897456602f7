package com.dalritix.doctor_hepler.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R

/**
 * The preset doses above the number keyboard of the Chinese-medicine list ("6g", "9g", ...): each
 * one a chip showing its text.
 */
class NormalUnitAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_view) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        (helper.itemView as TextView).text = item
    }
}
