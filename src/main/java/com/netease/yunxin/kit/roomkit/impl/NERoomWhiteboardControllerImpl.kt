/*
 * Wraps the whiteboard of one joined room, mostly by forwarding to the shared WhiteboardManager.
 * Most calls first check that the room has a whiteboard channel name, and return 0 on success and
 * -1 otherwise. Who is sharing is kept in the room property "wbSharingUuid": starting a share
 * writes the local user's uuid through the room repository, stopping deletes that property, and
 * the current sharer is read back from RoomData. setupWhiteboardCanvas needs an active share and
 * account info from the auth service. It then builds a WhiteboardConfig from the join result, the
 * member's whiteboard auth and the optional server config, and initializes the manager with it.
 * destroy finishes whatever view the manager currently holds.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.toLongOrNull
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NEWhiteboardServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.WhiteBoardAuth
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.whiteboard.WhiteboardManager
import com.netease.yunxin.kit.roomkit.impl.whiteboard.config.NEWbPrivateConf
import com.netease.yunxin.kit.roomkit.impl.whiteboard.config.WhiteboardConfig
import com.netease.yunxin.kit.roomkit.impl.whiteboard.model.NEWbAuth

internal class NERoomWhiteboardControllerImpl(
  private val whiteboardKey: String,
  private val serverConfig: NEWhiteboardServerConfig?,
  joinResult: JoinRoomResult,
  private val roomData: RoomData,
  private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
  private val retrofitRoomService: RoomRepository,
) : CoroutineRunner(), NERoomWhiteboardController, IDestroyable {

  companion object {
    const val TAG = "NERoomWhiteboardControllerImpl"
  }

  private val roomId = joinResult.room.roomUuid
  /**
   * An empty value, including when the room has no whiteboard properties, makes isSupported false,
   * so the draw, canvas and start-share calls fail.
   */
  private val channelName: String = joinResult.room.properties.whiteboard?.channelName.orEmpty()
  /**
   * Per-member whiteboard credentials. When this is null, setupWhiteboardCanvas uses the
   * constructor's whiteboardKey instead, and Kotlin's nullable toString turns checksum and curTime
   * into the text "null".
   */
  private val wbAuth: WhiteBoardAuth? = joinResult.member.wbAuth

  override fun setEnableDraw(enable: Boolean): Int {
    RoomLog.api(TAG, "setEnableDraw,enable:$enable")
    if (!isSupported()) {
      return -1
    }
    WhiteboardManager.setEnableDraw(enable)
    return 0
  }

  override fun setCanvasBackgroundColor(color: String): Int {
    RoomLog.api(TAG, "setCanvasBackgroundColor: color=$color")
    if (!isSupported()) {
      return -1
    }
    WhiteboardManager.setCanvasBackgroundColor(color)
    return 0
  }

  override fun lockCameraWithContent(width: Int, height: Int): Int {
    RoomLog.api(TAG, "lockCameraWithContent: ${width}x${height}")
    if (!isSupported()) {
      return -1
    }
    WhiteboardManager.lockCameraWithContent(width, height)
    return 0
  }

  override fun setupWhiteboardCanvas(view: NEWhiteboardView): Int {
    RoomLog.api(TAG, "setupWhiteboardCanvas,view:$view")
    // Both checks must pass: the room must have a channel, and some member, not necessarily the
    // local one, must be sharing.
    if (!isWhiteboardSharing()) {
      RoomLog.e(TAG, "Failed to set up whiteboard,whiteboard is not sharing")
      return -1
    }
    val wbKey = wbAuth?.wbKey ?: whiteboardKey
    // A local rtcUid that does not parse as a number aborts with -1 before the manager is touched.
    val rtcUid = roomData.localMember.rtcUid.toLongOrNull() ?: return -1
    // The service is cast to AuthServiceImpl to reach its account info; null account info also
    // returns -1.
    val accountInfo =
      (NERoomKit.instance.getService(NEAuthService::class.java) as AuthServiceImpl).accountInfo
        ?: return -1
    // The account's user uuid and token are passed as the whiteboard app key and token.
    val wbAppKey = accountInfo.userUuid
    val wbToken = accountInfo.userToken
    val auth =
      NEWbAuth(wbAuth?.checksum.toString(), wbAuth?.curTime.toString(), wbAuth?.nonce)

    WhiteboardManager.init(
      view,
      WhiteboardConfig(
        wbKey,
        rtcUid,
        auth,
        wbAppKey,
        wbToken,
        channelName,
        serverConfig?.webServer,
        serverConfig?.let {
          // Built only when a server config was given; otherwise both the private conf and the web
          // server address are passed as null.
          NEWbPrivateConf().apply {
            roomServerAddr = it.roomServer
            sdkLogNosAddr = it.sdkLogNosServer
            dataReportAddr = it.dataReportServer
            directNosAddr = it.directNosServer
            mediaUploadAddr = it.mediaUploadServer
            docTransAddr = it.docTransServer
            fontDownloadUrl = it.fontDownloadServer
          }
        }
      ),
      roomListenerRegistry
    )
    return 0
  }

  override fun resetWhiteboardCanvas(view: NEWhiteboardView?): Int {
    RoomLog.api(TAG, "resetWhiteboardCanvas,view:$view")
    if (!isSupported()) {
      RoomLog.e(TAG, "Failed to reset whiteboard. Not support")
      return -1
    }
    // The given view is passed as is, including null.
    WhiteboardManager.finish(view)
    return 0
  }

  override fun startWhiteboardShare(callback: NECallback<Unit>) {
    RoomLog.api(TAG, "startWhiteboardShare")
    if (!isSupported()) {
      RoomLog.e(TAG, "Failed to start whiteboard share, Not support")
      callback.onResult(
        -1,
        "Failed to start whiteboard share, Not support",
        Unit
      )
      return
    }
    // The update runs asynchronously and reports through the callback. It sets wbSharingUuid to
    // {"value": userUuid}, and the local user's uuid is also passed as the last argument.
    launch(callback) {
      val userUuid = roomData.localMember.userUuid
      val result =
        retrofitRoomService.updateRoomProperty(
          roomId,
          "wbSharingUuid",
          mapOf("value" to userUuid),
          userUuid
        )
      RoomLog.i(TAG, "startWhiteboardShare: result=${result.toShortString()}")
      return@launch result
    }
  }

  override fun stopWhiteboardShare(callback: NECallback<Unit>) {
    RoomLog.api(TAG, "stopWhiteboardShare")
    stopWhiteboardShareInner(roomData.localMember.userUuid, callback)
  }

  override fun stopMemberWhiteboardShare(userUuid: String, callback: NECallback<Unit>) {
    RoomLog.api(TAG, "stopMemberWhiteboardShare: user=$userUuid")
    stopWhiteboardShareInner(userUuid, callback)
  }

  /**
   * Shared by both stop paths. It compares the requested user with the sharer recorded in
   * RoomData. A mismatch, including when nobody is sharing, yields a -1 result without any
   * request. For example, if user A is asked to stop while B is sharing, the error is "User(A) is
   * not sharing whiteboard".
   */
  private fun stopWhiteboardShareInner(userUuid: String, callback: NECallback<Unit>) {
    launch(callback) {
      val sharingUserUuid = getWhiteboardSharingUserUuid()
      RoomLog.i(
        TAG,
        "stopMemberWhiteboardShare: user=$userUuid, sharing=${sharingUserUuid}"
      )
      if (sharingUserUuid != userUuid) {
        NEResult(-1, error = "User($userUuid) is not sharing whiteboard")
      } else {
        val result =
          retrofitRoomService.deleteRoomProperty(
            roomId,
            "wbSharingUuid"
          )
        RoomLog.i(TAG, "stopMemberWhiteboardShare: user=$userUuid, result=${result.toShortString()}")
        result
      }
    }
  }

  override fun getWhiteboardSharingUserUuid(): String? {
    return roomData.whiteboardSharingUuid
  }

  /**
   * Support depends only on whether the join result carried a non-empty whiteboard channel name.
   */
  override fun isSupported(): Boolean {
    return channelName.isNotEmpty()
  }

  private fun isWhiteboardSharing(): Boolean {
    return isSupported() && !TextUtils.isEmpty(getWhiteboardSharingUserUuid())
  }

  /**
   * Finishes the view the manager currently holds, without checking whether this controller set it
   * up.
   */
  override fun destroy() {
    WhiteboardManager.finish(WhiteboardManager.whiteboardView)
  }
}
