/*
 * Adds a chat panel button that collects free text in a system AlertDialog and sends it as one
 * text message to the current session.
 */
package com.dalritix.doctor_hepler.nim.action

import android.app.AlertDialog
import android.widget.EditText
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils

/** 医嘱: the doctor writes an advice, which is sent into the chat as "医嘱：<advice>". */
class DoctorOrderAction : BaseAction(R.mipmap.icon_action_doctor_order, R.string.action_doctor_order) {

    override fun onClick() {
        val activity = activity
        val input = EditText(activity)
        input.hint = "请输入医嘱"
        AlertDialog.Builder(activity)
            .setTitle("医嘱")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("发送") { _, _ ->
                val text = input.text.toString().trim()
                // The dialog closes on 发送 even when the text is empty, so blank input only shows a
                // toast, and the doctor must open the dialog again.
                if (text.isEmpty()) {
                    Utils.showToast("请输入医嘱")
                } else {
                    sendMessage(MessageBuilder.createTextMessage(account, sessionType, "医嘱：$text"))
                }
            }
            .show()
    }
}
