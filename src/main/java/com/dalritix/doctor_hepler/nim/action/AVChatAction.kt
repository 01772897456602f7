package com.dalritix.doctor_hepler.nim.action

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.nim.extention.AVChatType
import com.dalritix.doctor_hepler.nim.ui.SelectU2VideoCallActivity

/**
 * 视频通话 in a team consultation: after the camera and microphone permissions, the doctor picks
 * the members to call (SelectU2VideoCallActivity, for the consultation saved last). type is the
 * kind of call; only video calls exist.
 */
class AVChatAction(private val type: AVChatType) :
    BaseAction(R.mipmap.icon_action_video_call, R.string.action_video_call) {

    override fun onClick() {
        val activity = activity as? FragmentActivity ?: return
        PermissionUtils.requestPermissions(activity, Permissions.VIDEO_PERMISSIONS,
            { SelectU2VideoCallActivity.start(activity) },
            { Toast.makeText(activity, "请先同意权限，否则无法使用会诊功能", Toast.LENGTH_SHORT).show() })
    }
}
