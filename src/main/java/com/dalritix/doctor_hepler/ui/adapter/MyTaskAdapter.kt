package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.MedicalAssetModel

/**
 * Workstation task tiles: the icon (a resource id or a URL) above the task name.
 */
class MyTaskAdapter : BaseQuickAdapter<MedicalAssetModel, BaseViewHolder>(R.layout.item_my_task) {
    override fun convert(helper: BaseViewHolder, item: MedicalAssetModel) {
        val icon = helper.getView<ImageView>(R.id.icon)
        val res = item.icon
        if (res is Int) icon.setImageResource(res) else ImageLoader.load(icon, res)
        helper.setText(R.id.name, item.taskTypeDesc)
        // The mine tab's guide finds its items by this tag.
        helper.itemView.tag = item.taskTypeDesc
    }
}
