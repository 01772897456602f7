/*
 * convert binds each News to one item_text_row row.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.News

/**
 * Association news rows: the title with its publisher and time below.
 */
class AssocDynamicAdapter(data: List<News>?) :
    BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_text_row, data) {
    override fun convert(helper: BaseViewHolder, item: News) {
        helper.setText(R.id.name, item.title)
        // listOfNotNull drops a null publisher or time, so with only a time the line is just the
        // time, and with neither it is empty.
        helper.setText(R.id.desc, listOfNotNull(item.createBy, item.createTime).joinToString("  "))
    }
}
