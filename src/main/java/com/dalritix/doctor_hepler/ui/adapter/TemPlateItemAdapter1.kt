/*
 * Shows each template's name in an item_template1 row. If showModify is true, the modify area is
 * registered for child clicks. Otherwise it is hidden but still keeps its layout space.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TemplateItem

class TemPlateItemAdapter1(resourceId: Int = R.layout.item_template1,val showModify:Boolean=true) :
    BaseQuickAdapter<TemplateItem, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: TemplateItem?) {
        helper.setText(R.id.templateName, item?.name)
        if (showModify){
            helper.addOnClickListener(R.id.modifyLayout)
        }else{
            helper.getView<FrameLayout>(R.id.modifyLayout).visibility = View.INVISIBLE
        }
    }
}
