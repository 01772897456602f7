package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TeamRulerModel

/**
 * The team functions the member's role allows, named after their code ("00" team management,
 * "30" invite, "90" team information).
 */
class RoleItemListAdapter : BaseQuickAdapter<TeamRulerModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: TeamRulerModel) {
        val name = when (item.code) {
            "00" -> "团队管理"
            "30" -> "邀请成员"
            "90" -> "团队信息"
            else -> item.code
        }
        helper.setText(R.id.name, name)
        helper.setGone(R.id.desc, false)
    }
}
