/*
 * Binds each added Medicine to a row of the second food item layout with name, spec, amount and a
 * one-based index, like FoodListAdapter but with no price and with delete and edit buttons.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine

/**
 * 已添加的处方列表
 */
class FoodListAdapter1(resourceId: Int = R.layout.layout_food_item1) : BaseQuickAdapter<Medicine, BaseViewHolder>(resourceId){
    override fun convert(helper: BaseViewHolder, item: Medicine) {
        helper.setText(R.id.tv_food_name, item.genericName)
        helper.setText(R.id.tv_usage, item.spec)
        helper.setText(R.id.tv_number, "x ${item.amount}")
        helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
        // Registering both ids routes taps on them to the adapter's item-child click listener,
        // where the caller tells delete from edit by view id. The divider is hidden only on the
        // last row.
        helper.addOnClickListener(R.id.iv_del, R.id.iv_edit)
        helper.setGone(R.id.line, helper.layoutPosition != itemCount - 1)
    }

}
