/*
 * Runs a team chat screen that adds a collapsible video-consultation panel over the base team
 * message UI. start packs the team id, customization and optional anchor message into an Intent
 * and launches this activity. findViews wires the tip, overlay and close button to show or hide
 * the panel, and the panel's join button asks for video permissions before joinChannel runs.
 * videoMemberList fills videoCallExpandAdapter and the count labels from the server, and
 * joinChannel reads that same adapter, so no call is started until a member list has been loaded.
 */
package com.dalritix.doctor_hepler.consultation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.yunxin.nertc.ui.base.CallParam
import com.netease.yunxin.nertc.ui.utils.dip2Px
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.VideoRoomModel
import com.dalritix.doctor_hepler.nim.ui.GroupVideoChatActivity
import com.dalritix.doctor_hepler.ui.adapter.VideoCallExpandAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_nim_team_message.*
import java.io.Serializable

class TeamMessageUIActivity : TeamMessageActivity() {

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            tid: String,
            customization: SessionCustomization,
            anchor: IMMessage?
        ) {
            val intent = Intent()
            intent.putExtra("account", tid)
            intent.putExtra("customization", customization as Serializable)
            intent.putExtra("type", "TEAM")
            if (anchor != null) {
                intent.putExtra("anchor", anchor as Serializable)
            }
            intent.setClass(context, TeamMessageUIActivity::class.java)
            // If an instance is already in the task, the activities above it are cleared and that
            // instance is reused; when it is on top, it gets the new Intent through onNewIntent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the other members currently in the call; videoMemberList writes it and joinChannel
     * reads it, taking the channel to join from the first entry.
     */
    var videoCallExpandAdapter = VideoCallExpandAdapter()

    override fun findViews() {
        super.findViews()

        // Puts the pivot on the top edge so any scaling of the expanded panel is anchored there.
        expandView.pivotY = 0f
        // The tip opens the panel together with the shadow overlay; the overlay and actionButton
        // both restore the collapsed state.
        videoTip.setOnClickListener {
            videoTip.visibility = View.GONE
            expandView.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
        }
        shadowView.setOnClickListener {
            videoTip.visibility = View.VISIBLE
            expandView.visibility = View.GONE
            shadowView.visibility = View.GONE
        }
        actionButton.setOnClickListener {
            videoTip.visibility = View.VISIBLE
            expandView.visibility = View.GONE
            shadowView.visibility = View.GONE
        }

        callUserList.adapter = videoCallExpandAdapter
        callUserList.addItemDecoration(SpacingDecoration(dip2Px(14, this), 0, true))
        joinChannel.setOnClickListener {
            // joinChannel runs only when the permissions are granted; on denial a short toast is
            // shown and no call starts.
            PermissionUtils.requestPermissions(this, Permissions.VIDEO_PERMISSIONS,
                {
                    joinChannel()
                },
                {
                    val toast = Toast.makeText(this, "请先同意权限，否则无法使用会诊功能", Toast.LENGTH_SHORT)
                    toast.show()
                })
        }
    }

    private fun joinChannel() {
        // With an empty list nothing is launched, but the panel still collapses below.
        if (videoCallExpandAdapter.data.size > 0) {
            GroupVideoChatActivity.start(
                this,
                videoCallExpandAdapter.data[0].channelId,
                videoCallExpandAdapter.data[0].channelName,
                CallParam.createGroupCallParam(2, User.self.id, arrayListOf())
            )
        }
        videoTip.visibility = View.VISIBLE
        expandView.visibility = View.GONE
        shadowView.visibility = View.GONE
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_nim_team_message
    }

    override fun onResume() {
        super.onResume()
    }

    fun videoMemberList() {
        val recentContactModel = Entity.getRecentContactModel()
        val businessId = recentContactModel?.businessId
        ApiService.videoMemberList(
            businessId,
            object : ProgressDialogCallBack<List<VideoRoomModel>?>(Utils.createProgress(this)) {
                override fun onSuccess(data: List<VideoRoomModel>?) {
                    // Example: entries self/leave, A/join and B/join give leaves=[self],
                    // joins=[A,B] and count 2, so the tip shows. If self is join and A is join,
                    // joins=[A], count 2 and leaves is empty, so the tip is hidden. The count
                    // includes the current user, while the adapter leaves them out.
                    val leaves = data?.filter { "leave" == it.memberStatus && it.userId == User.self.id } ?: arrayListOf()
                    val joins = data?.filter { "join" == it.memberStatus && it.userId != User.self.id }
                    videoCallExpandAdapter.setNewData(joins)

                    val count = (data?.filter { "join" == it.memberStatus })?.size ?: 0
                    findViewById<TextView>(R.id.videoCallCount).text = "${count}人正在视频通话"
                    findViewById<TextView>(R.id.videoCallCount1).text = "${count}人正在视频通话"
                    // The tip is shown only when the current user has left and others are still in the call
                    if (leaves.isNotEmpty() && count > 0) {
                        videoTip.visibility = View.VISIBLE
                    } else {
                        videoTip.visibility = View.GONE
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    e?.let {
                        Utils.toast(e.message)
                    }
                }
            }
        )
    }
}
