package com.dalritix.doctor_hepler.consultation

import android.content.Context
import android.util.Log
import com.netease.nim.uikit.api.NimUIKit
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.Consultation
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.nim.NIMHelper
import com.dalritix.doctor_hepler.nim.SessionHelper

/**
 * Opens the app's chats: a consultation's chat with its patient, a team consultation among
 * doctors, and a team's manager page with its group chat.
 */
object ConsultationHelper {
    private const val TAG = "ConsultationHelper"

    /**
     * Runs callback once the doctor userId (the logged-in one) is signed in to the IM, which every
     * chat needs; type is the kind of chat about to open ("5" a team consultation), for the log.
     */
    @JvmStatic
    fun startSession(userId: String?, type: String? = null, callback: () -> Unit) {
        if (userId == null || User.getSelf() == null) {
            Utils.showToast("请先登录")
            return
        }
        Log.d(TAG, "startSession: $userId $type")
        if (NimUIKit.getAccount() != null) {
            callback()
        } else {
            NIMHelper.loginNIM { callback() }
        }
    }

    /** The chat of an image-text (or phone, video) consultation with its patient. */
    @JvmStatic
    fun startImageTextConsultation(context: Context, consultation: Consultation) {
        ConsultationActivity.start(context, consultation)
    }

    /**
     * The group chat of a team consultation (IM team tid). The consultation saved last (by the
     * screen that created it) gets tid as its chat, so the chat's menu finds its record and members.
     */
    @JvmStatic
    fun startTeamDoctorConsultation(context: Context, tid: String?) {
        if (tid.isNullOrEmpty()) return
        val current = Entity.getRecentContactModel()
        if (current != null && "5" == current.type && current.imSessionId.isNullOrEmpty()) {
            current.imSessionId = tid
            Entity.saveRecentContactModel(current)
        }
        TeamMessageUIActivity.start(context, tid, SessionHelper.getTeamDoctorConsultation(), null)
    }

    /**
     * A team's manager page (team teamId of owner userId; isOwner: the doctor owns it) with the
     * team's group chat teamChatId; isOpenTeamMember opens it on the members.
     */
    @JvmStatic
    fun startTeamManager(
        context: Context?,
        isOwner: Boolean,
        userId: String?,
        teamId: String?,
        teamChatId: String?,
        isOpenTeamMember: Boolean
    ) {
        if (context == null) return
        TeamManageUIActivity.start(context, isOwner, userId, teamId, teamChatId, isOpenTeamMember)
    }
}
