/*
 * Binds each FoodModel to one row of the food item layout: name, spec, amount as "x N", unit price
 * through Utils.formatMoney behind a yuan sign, and a running index.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.FoodModel

class FoodListAdapter(resourceId: Int = R.layout.layout_food_item) : BaseQuickAdapter<FoodModel, BaseViewHolder>(resourceId){
    override fun convert(helper: BaseViewHolder, item: FoodModel) {
        helper.setText(R.id.tv_food_name, item.genericName)
        helper.setText(R.id.tv_usage, item.spec)
        helper.setText(R.id.tv_number, "x ${item.amount}")
        helper.setText(R.id.tv_cost, "￥ ${Utils.formatMoney(item.unitPrice)}")
        // The index is one-based, so the row at layoutPosition 0 shows "1". The divider stays
        // visible on every row but the last, where layoutPosition equals itemCount - 1 and the
        // line is set gone.
        helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
        helper.setGone(R.id.line, helper.layoutPosition != itemCount - 1)
    }

}
