package com.dalritix.doctor_hepler.nim.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.IntentHelper

/** 投诉 in a health manager's group: calls the service line. */
class ComplainAction1 : BaseAction(R.mipmap.icon_action_complain, R.string.action_complain_service) {

    override fun onClick() {
        IntentHelper.callService(activity)
    }
}
