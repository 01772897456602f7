package com.dalritix.doctor_hepler.nim.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity

/**
 * 工具: opens the tools page (scales and forms) with this chat's session id, type and doctor; the
 * page itself sends the chosen tool into the chat.
 */
class CreateUtilsAction : BaseAction(R.mipmap.icon_action_create_utils, R.string.action_create_utils) {

    override fun onClick() {
        val url = Api.MY_TASK_ASQ + "?imSessionId=" + account + "&sessionType=" + sessionType +
                "&userId=" + Entity.getMedicalId()
        AgentWebActivity.start(activity, url, "工具")
    }
}
