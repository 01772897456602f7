package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.RoleInfo

/**
 * Roles to give a team member, one checked at a time: the row at lastSelectedPos (first row until
 * setSelectedPos is called).
 */
class RoleSettingAdapter(layoutResId: Int) : BaseQuickAdapter<RoleInfo, BaseViewHolder>(layoutResId) {

    var lastSelectedPos = 0
        private set

    fun setSelectedPos(position: Int) {
        lastSelectedPos = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: RoleInfo) {
        helper.setText(R.id.roleName, item.roleName)
        val checked = data.indexOf(item) == lastSelectedPos
        helper.setImageResource(R.id.checkbox, if (checked) R.mipmap.my_team_selected else R.mipmap.my_team_unselected)
    }
}
