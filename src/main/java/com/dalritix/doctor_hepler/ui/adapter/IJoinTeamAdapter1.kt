/*
 * Binds each JoinTeamModel to a richer team row: name, description, a bare member count, the team
 * leader's name, a new-message tag, an avatar and a selected state. Every field read tolerates a
 * null item. The avatar view and headIcon are passed to teamAvatar.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.JoinTeamModel
import com.dalritix.doctor_hepler.team.teamAvatar

class IJoinTeamAdapter1(resourceId: Int = R.layout.item_i_join_team1) :
    BaseQuickAdapter<JoinTeamModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: JoinTeamModel?) {
        // Here the count has no surrounding words, so 5 members shows "(5)".
        var numText = "(${item?.memberNum ?: 0})"
        helper.setText(R.id.name, item?.teamName)
        helper.setText(R.id.description, item?.description)
        helper.setText(R.id.num, numText)
        helper.setText(R.id.teamMasterName, "团队长："+(item?.userName ?: ""))
        // The tag is shown only when isNewMsg is true and is set gone when it is false or the item
        // is null.
        helper.setGone(R.id.tag, item?.isNewMsg ?: false)
        val imageView: ImageView = helper.getView<ImageView>(R.id.avatar) as ImageView
        teamAvatar(imageView, item?.headIcon)
        val view: LinearLayout = helper.getView<LinearLayout>(R.id.llItem) as LinearLayout
        // The row container's selected state mirrors isSelect on every bind, so a recycled row
        // takes the state of its new item.
        view.isSelected = item?.isSelect ?: false
    }

}
