package com.dalritix.doctor_hepler.nim.action

import android.content.Intent
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.ui.activity.CommonUseActivity

/** 常用语: the doctor picks a common phrase, which is sent into the chat as a text message. */
class CommonUseAction : BaseAction(R.mipmap.icon_action_common_use, R.string.action_common_use) {

    override fun onClick() {
        startForResult(Intent(activity, CommonUseActivity::class.java)) { data ->
            val text = data?.getStringExtra(CommonUseActivity.EXTRA_DATA_COMMON_USE)
            if (!text.isNullOrEmpty()) {
                sendMessage(MessageBuilder.createTextMessage(account, sessionType, text))
            }
        }
    }
}
