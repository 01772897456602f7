package com.dalritix.doctor_hepler.nim.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.ui.activity.FeedBackActivity

/**
 * 投诉: opens the feedback form, where the doctor describes the complaint. type names the chat it
 * comes from ("CONSULTATION" for a team consultation, none for the others).
 */
class ComplainAction @JvmOverloads constructor(private val type: String? = null) :
    BaseAction(R.mipmap.icon_action_complain, R.string.action_complain) {

    override fun onClick() {
        FeedBackActivity.start(activity)
    }
}
