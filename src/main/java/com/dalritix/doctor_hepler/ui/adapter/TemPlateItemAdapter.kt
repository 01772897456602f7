/*
 * Shows each template's name, with an icon chosen by its type. If showModify is true, the modify
 * area is registered for the adapter's child-click listener. Otherwise it is made invisible but
 * still keeps its space.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.model.TemplateItem

class TemPlateItemAdapter(resourceId: Int,val showModify:Boolean=true) :
    BaseQuickAdapter<TemplateItem, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: TemplateItem?) {
        helper.setText(R.id.templateName, item?.name)
        // Only type "1" gets medicine_template; any other value, including a null item, gets
        // template_equ.
        helper.getView<ImageView>(R.id.templateIcon).setImageResource(if (item?.type == "1") R.mipmap.medicine_template else R.mipmap.template_equ)
        if (showModify){
            helper.addOnClickListener(R.id.modifyLayout)
        }else{
            helper.getView<LinearLayout>(R.id.modifyLayout).visibility = View.INVISIBLE
        }
    }
}
