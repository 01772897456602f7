/*
 * Shows one medical-asset entry as a tab, with its task type description as the label and its icon
 * loaded through ImageLoader into the image view.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.MedicalAssetModel

class CommitFunctionAdapter(resourceId: Int = R.layout.item_commit_function) :
    BaseQuickAdapter<MedicalAssetModel, BaseViewHolder>(resourceId) {

    /**
     * The item is non-null here, unlike in the other adapters, so its fields are read directly.
     */
    override fun convert(helper: BaseViewHolder, item: MedicalAssetModel) {
        helper.setText(R.id.tabText, item.taskTypeDesc)
        ImageLoader.load(helper.getView<ImageView>(R.id.image), item.icon)
    }
}
