/*
 * Starts empty; convert shows each module's moduleName on the first line of item_text_row and
 * hides the second line, which these entries don't use.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.DiscoverTabModel

/**
 * Module entries of the discover page header, one name each.
 */
class NewsTabAdapter : BaseQuickAdapter<DiscoverTabModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: DiscoverTabModel) {
        helper.setText(R.id.name, item.moduleName)
        helper.setGone(R.id.desc, false)
    }
}
