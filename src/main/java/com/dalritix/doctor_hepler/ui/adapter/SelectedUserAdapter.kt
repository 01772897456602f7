/*
 * Fills an avatar row for each picked member with the avatar, the name, and the job title with
 * department. The check mark is hidden, and the delete mark is registered as a child click.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

/**
 * The members picked for a video call, each with a remove mark (child click R.id.delete).
 */
class SelectedUserAdapter : BaseQuickAdapter<TeamGroupModel, BaseViewHolder>(R.layout.item_avatar_row) {
    override fun convert(helper: BaseViewHolder, item: TeamGroupModel) {
        // headIcon falls back to medicalIcon, and realName falls back to medicalName below, so
        // either set of member fields fills the row.
        ImageLoader.loadTeamDoctorAvatar(helper.getView<ImageView>(R.id.avatar), item.sex, item.headIcon ?: item.medicalIcon)
        helper.setText(R.id.name, item.realName ?: item.medicalName)
        helper.setText(R.id.desc, listOfNotNull(item.jobTitle, item.deptName).joinToString("  "))
        helper.setGone(R.id.checkbox, false)
        helper.addOnClickListener(R.id.delete)
    }
}
