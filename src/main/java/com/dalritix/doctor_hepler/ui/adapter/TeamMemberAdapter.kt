/*
 * Binds signing-team members into avatar rows: the name, an initiator label, and a check mark. The
 * mark's visibility follows the adapter-wide showCheck flag, and its image follows each member's
 * isCheck.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.SignMember

/**
 * Members of a signing team. With setShowCheck(true) (adding members) each row shows its check
 * mark; the initiator is labelled.
 */
class TeamMemberAdapter(data: List<SignMember>?) :
    BaseQuickAdapter<SignMember, BaseViewHolder>(R.layout.item_avatar_row, data) {

    private var showCheck = false

    /**
     * Redraws all rows because the flag applies to every row.
     */
    fun setShowCheck(showCheck: Boolean) {
        this.showCheck = showCheck
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: SignMember) {
        helper.setText(R.id.name, item.name)
        // Only an isInitiator of "1" gets the label; any other value, null included, clears it.
        helper.setText(R.id.desc, if ("1" == item.isInitiator) "发起人" else "")
        helper.setGone(R.id.delete, false)
        helper.setGone(R.id.checkbox, showCheck)
        helper.setImageResource(R.id.checkbox, if (item.isCheck) R.mipmap.my_team_selected else R.mipmap.my_team_unselected)
    }
}
