/*
 * Binds team members into a selectable list with name, job title, role and avatar, and marks a
 * checkbox from the item's selection state. The isVideo flag decides whether the item's check
 * field overrides that selection and greys the row.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

class VideoInviteAdapter(resourceId: Int = R.layout.item_video_invite_adapter) : BaseQuickAdapter<TeamGroupModel, BaseViewHolder>(resourceId) {

    /**
     * Read only inside convert, so after changing it the caller must refresh the list.
     */
    var isVideo = false

    override fun convert(helper: BaseViewHolder, item: TeamGroupModel?) {
        helper.setText(R.id.name,item?.medicalName)
        helper.setText(R.id.job,item?.jobTitle)
        helper.setText(R.id.roleName,item?.roleName)
        // Passing false hides roleName, so the text set above is not shown.
        helper.setGone(R.id.roleName,false)
        ImageLoader.loadTeamDoctorAvatar(helper.getView(R.id.avatar),item?.sex, item?.medicalIcon)
        if (isVideo) {
            helper.getView<ImageView>(R.id.checkbox).isSelected = item?.isSelect ?: false
            // In video mode, check "1" forces the selected state and a grey background whatever
            // isSelect holds.
            if (item?.check == "1") {
                helper.itemView.setBackgroundResource(R.color.colorF5F5F5)
                helper.getView<ImageView>(R.id.checkbox).isSelected = true
            } else {
                helper.itemView.setBackgroundResource(R.color.white)
                helper.getView<ImageView>(R.id.checkbox).isSelected = item?.isSelect ?: false
            }
        } else {
            // The white background is reset on each bind because recycled rows may still be grey.
            helper.getView<ImageView>(R.id.checkbox).isSelected = item?.isSelect ?: false
            helper.itemView.setBackgroundResource(R.color.white)
        }
    }

}
