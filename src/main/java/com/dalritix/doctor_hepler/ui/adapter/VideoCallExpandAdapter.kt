/*
 * Lists each member in the call as an avatar row that carries only the member's user id. The
 * description, check mark and delete mark are all hidden.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.VideoRoomModel

/**
 * The other members already in a team video call.
 */
class VideoCallExpandAdapter : BaseQuickAdapter<VideoRoomModel, BaseViewHolder>(R.layout.item_avatar_row) {
    override fun convert(helper: BaseViewHolder, item: VideoRoomModel) {
        // The raw userId is shown, not a name looked up from it.
        helper.setText(R.id.name, item.userId)
        helper.setGone(R.id.desc, false)
        helper.setGone(R.id.checkbox, false)
        helper.setGone(R.id.delete, false)
    }
}
