/*
 * Binds each string to the name view of an item_tcm_list1 row, with no clicks or other state.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R

class TCMNameListAdapter1(
    resourceId: Int = R.layout.item_tcm_list1
) :
    BaseQuickAdapter<String, BaseViewHolder>(resourceId) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.name,item)
    }


}
