package com.dalritix.doctor_hepler.nim.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.JumpPhoneAuthUtils
import com.dalritix.doctor_hepler.http.Entity

/**
 * 拨打电话 in a phone consultation's chat: places the consultation's call through the privacy
 * number (or first opens the doctor's identity confirmation).
 */
class CallPhoneAction : BaseAction(R.mipmap.icon_action_call_phone, R.string.action_call_phone) {

    override fun onClick() {
        val consultId = consultation()?.id ?: Entity.getBusinessId(account)
        JumpPhoneAuthUtils.jump(activity, consultId)
    }
}
