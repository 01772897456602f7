package com.dalritix.doctor_hepler.nim.action

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.nim.extention.AVChatType

/**
 * 视频通话 in a video consultation's chat: after the camera and microphone permissions, calls the
 * consultation's patient (the chat account when there is no consultation) with call type type.
 */
class AVChatActionP2P(private val type: AVChatType) :
    BaseAction(R.mipmap.icon_action_video_call, R.string.action_video_call) {

    override fun onClick() {
        val activity = activity as? FragmentActivity ?: return
        val consultation = consultation()
        val patientId = consultation?.patientId ?: account
        val consultId = consultation?.id ?: Entity.getBusinessId(account)
        PermissionUtils.requestPermissions(activity, Permissions.VIDEO_PERMISSIONS,
            { IntentHelper.videoCall(patientId, consultId, type.value, activity) },
            { Toast.makeText(activity, "请先同意权限，否则无法视频通话", Toast.LENGTH_SHORT).show() })
    }
}
