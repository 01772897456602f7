/*
 * Binds each JoinTeamModel to a team row showing name, member count and description, and tolerates
 * a null item.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.JoinTeamModel

class IJoinTeamAdapter(resourceId: Int = R.layout.item_i_join_team) :
    BaseQuickAdapter<JoinTeamModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: JoinTeamModel?) {
        helper.setText(R.id.name, item?.teamName)
        // A null item or null memberNum falls back to 0, giving "(共0人)".
        helper.setText(R.id.num, "(共${item?.memberNum ?: 0}人)")
        helper.setText(R.id.description, item?.description)
    }

}
