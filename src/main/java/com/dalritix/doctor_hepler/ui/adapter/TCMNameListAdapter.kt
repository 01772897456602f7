/*
 * Binds each string to the name view of an item_tcm_list row, with no clicks or other state.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R

/**
 * 处方适配器
 */
class TCMNameListAdapter(
    resourceId: Int = R.layout.item_tcm_list
) :
    BaseQuickAdapter<String, BaseViewHolder>(resourceId) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.name,item)
    }


}
