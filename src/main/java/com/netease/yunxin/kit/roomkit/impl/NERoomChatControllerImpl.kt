/*
 * Connects a room's chat feature to an IM chatroom repository. Sends, attachment downloads, member
 * fetches, and tag and nickname updates are passed on to IMRepository. Incoming chatroom messages
 * arrive through one listener and are turned into room message models for the room's listeners.
 * Everything depends on the chatroom id taken from the join result: when it is null or empty, the
 * feature is reported unsupported and most calls answer with code -1. Most calls run in the room's
 * coroutine scope, so their callbacks fire later. destroy removes the listener and then leaves the
 * chatroom.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEChatroomMemberQueryType
import com.netease.yunxin.kit.roomkit.api.NERoomChatController
import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.failure
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomFileMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomImageMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomNotificationMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomTextMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomCustomMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomFileMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomImageMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberObserverImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNotificationMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the join result for the chatroom id, room data for local and remote member details, the
 * registry used to notify room listeners, the IM repository that does the chatroom work, and the
 * scope that runs the asynchronous calls.
 */
internal class NERoomChatControllerImpl(
    private val joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
    private val imRepository: IMRepository,
    private val roomContextScope: CoroutineScope
) : NERoomChatController, CoroutineRunner(), IDestroyable {

  var index = 0

  /**
   * Null when the joined room's properties carry no chatroom, which turns the whole controller
   * into the unsupported mode.
   */
  private val chatroomId = joinResult.room.properties.chatroom?.chatroomId

  /**
   * Computed once at construction and never recomputed, so every later call sees the same answer.
   */
  private val isSupported = !chatroomId.isNullOrEmpty()

  /**
   * Held as a single instance so that destroy can remove exactly the listener that init
   * registered.
   */
  private val messageListener =
      object : IMChatroomMessageListener {
        override fun onReceiveIMChatroomMessage(
            chatroomId: String,
            messages: List<IMChatroomMessage>
        ) {
          // Batches for any other chatroom id are ignored, so only this room's chatroom reaches
          // the room listeners.
          if (this@NERoomChatControllerImpl.chatroomId != chatroomId) {
            return
          }
          val dataList = ArrayList<NERoomChatMessage>()
          for (message in messages) {
            // Only the receivers are taken from the sender's extension. A broadcast built by
            // buildMessageExtension has no toAccounts key, so toAccounts is null; a message sent
            // to ["u2"] yields ["u2"].
            val (_, toAccounts) = parseChatroomMessageExtension(message.senderExtension)
            // the sender is the account the server reports for the message
            val fromAccount: String = message.fromAccount ?: ""
            // prefer the nick carried by the message, otherwise fall back to the member's name
            val fromNick =
                if (message.fromNick.isNullOrEmpty()) {
                  (roomData.uid2members[fromAccount] as RoomMemberImpl?)?.name ?: ""
                } else {
                  message.fromNick as String
                }
            // Each IM subtype maps to its room model. Any other message type becomes null and is
            // dropped from the batch.
            val data =
                when (message) {
                  is IMChatroomTextMessage ->
                      RoomTextMessages(
                          uuid = message.uuid,
                          fromAccount = fromAccount,
                          fromNick = fromNick,
                          toAccounts = toAccounts,
                          text = message.text,
                          time = message.time)
                  is IMChatroomCustomMessage ->
                      RoomCustomMessages(
                          uuid = message.uuid,
                          fromAccount = fromAccount,
                          fromNick = fromNick,
                          toAccounts = toAccounts,
                          attachStr = message.attachStr,
                          time = message.time)
                  is IMChatroomImageMessage ->
                      RoomImageMessages(
                          uuid = message.uuid,
                          fromAccount = fromAccount,
                          fromNick = fromNick,
                          toAccounts = toAccounts,
                          time = message.time,
                          displayName = message.displayName,
                          extension = message.extension,
                          md5 = message.md5,
                          url = message.url,
                          size = message.size,
                          thumbPath = message.thumbPath,
                          path = message.path,
                          width = message.width,
                          height = message.height)
                  is IMChatroomFileMessage ->
                      RoomFileMessages(
                          uuid = message.uuid,
                          fromAccount = fromAccount,
                          fromNick = fromNick,
                          toAccounts = toAccounts,
                          time = message.time,
                          displayName = message.displayName,
                          extension = message.extension,
                          md5 = message.md5,
                          url = message.url,
                          size = message.size,
                          thumbPath = message.thumbPath,
                          path = message.path)
                  is IMChatroomNotificationMessage -> {
                    // Only member-in and member-exit get a specific event type; every other
                    // notification is still delivered, but as UNDEFINED.
                    val type =
                        when (message.notificationType) {
                          NotificationType.ChatRoomMemberIn -> NERoomChatEventType.ENTER
                          NotificationType.ChatRoomMemberExit -> NERoomChatEventType.EXIT
                          else -> NERoomChatEventType.UNDEFINED
                        }
                    RoomNotificationMessages(
                        uuid = message.uuid,
                        fromAccount = fromAccount,
                        fromNick = fromNick,
                        toAccounts = toAccounts,
                        time = message.time,
                        notificationType = type,
                        fromMember =
                            message.fromAccount?.let {
                              // Uses the raw message nick rather than the fallback fromNick above,
                              // so this member's name can be empty even when the member table
                              // knows it.
                              RoomMemberObserverImpl(
                                  userUuid = it, name = message.fromNick ?: "")
                            },
                        targets =
                            message.toAccounts?.map {
                              // Each target's nick is taken from toNicks at the same position.
                              // With toAccounts ["a","b"] and toNicks ["A","B"], "b" gets "B";
                              // when toNicks is null, every name is "".
                              RoomMemberObserverImpl(
                                  userUuid = it, name = message.toNicks?.get(message.toAccounts.indexOf(it)) ?: "")
                            })
                  }
                  else -> null
                }
            if (data != null) {
              dataList.add(data)
            }
          }
          // Listeners get one call per batch, and only when at least one message was converted.
          if (dataList.isNotEmpty()) {
            roomListenerRegistry.notifyListeners { it.onReceiveChatroomMessages(dataList) }
          }
        }

        // Unlike messages, progress events are not filtered by chatroom id; they are forwarded as
        // received.
        override fun onIMMessageAttachmentProgress(
            messageUuid: String,
            transferred: Long,
            total: Long
        ) {
          roomListenerRegistry.notifyListeners {
            it.onMessageAttachmentProgress(messageUuid, transferred, total)
          }
        }
      }

  init {
    // The listener is registered only for a supported chatroom, so an unsupported controller never
    // receives messages.
    if (isSupported) {
      imRepository.addChatroomMessageListener(messageListener)
    }
  }

  override fun isSupported() = isSupported

  /**
   * Reads back the keys written by buildMessageExtension. A null map or missing key gives "" for
   * the sender and null for the receivers, so ("", null) comes back for a message with no
   * extension.
   */
  fun parseChatroomMessageExtension(ext: Map<String, Any?>?): Pair<String, List<String>?> {
    val fromAccount: String = (ext?.get(EXTENSION_KEY_FROM_ACCOUNT) ?: "") as String
    val toAccounts: List<String>? = ext?.get(EXTENSION_KEY_TO_ACCOUNTS) as List<String>?
    return fromAccount to toAccounts
  }

  override fun joinChatroom(callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "joinChatroom")
    // The call is launched in the room scope, so it returns at once and the callback fires later.
    // The !! below holds because isSupported implies a non-empty id.
    roomContextScope.launch {
      if (isSupported()) {
        // Joins using the local member's name, chatroom tags derived from the local member's role
        // name, and the notify tags from RoomUtils.
        imRepository.joinChatroom(
            chatroomId!!,
            roomData.localMember.name,
            RoomUtils.getChatroomTags(roomData.localMember.role.name),
            RoomUtils.getChatroomNotifyTags(),
            callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  override fun leaveChatroom(callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "leaveChatroom")
    // Runs on the calling thread. Success is reported right after the repository is asked to
    // leave, without waiting for any result from it; a missing chatroom id reports failure
    // instead.
    chatroomId?.let {
      imRepository.leaveChatroom(it)
      callback?.successWith(Unit)
    }
        ?: callback?.failure()
  }

  fun updateChatroomTags(
      tags: String,
      notifyTags: String?,
      callback: NECallback<Unit>?
  ) {
    // The tags and notifyTags strings are passed to the repository unchanged.
    roomContextScope.launch {
      if (isSupported()) {
        imRepository.updateChatroomTags(chatroomId!!, tags, notifyTags, callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  override fun sendBroadcastTextMessage(message: String, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "sendBroadcastTextMessage: message=$message")
    // A null receiver list marks a broadcast; the extension then carries only the sender.
    sendTextMessageInner(null, message, callback)
  }

  override fun sendDirectTextMessage(userUuid: String, message: String, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "sendDirectTextMessage: userUuid=$userUuid")
    // A direct message is a group message with a one-element receiver list.
    sendTextMessageInner(listOf(userUuid), message, callback)
  }

  override fun sendGroupTextMessage(
      userUuids: List<String>,
      message: String,
      callback: NECallback<Unit>?
  ) {
    RoomLog.api(TAG, "sendGroupTextMessage: userUuids=$userUuids")
    sendTextMessageInner(userUuids, message, callback)
  }

  private fun sendTextMessageInner(
      receivers: List<String>?,
      message: String,
      callback: NECallback<Unit>?
  ) {
    roomContextScope.launch {
      if (isSupported()) {
        // The receivers go both as an argument and inside the extension, because incoming messages
        // recover toAccounts from the extension.
        imRepository.sendChatroomTextMessage(
            chatroomId!!, receivers, message, buildMessageExtension(receivers), callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * The caller supplies the message uuid; it is not generated here.
   */
  override fun sendImageMessage(
      messageUuid: String,
      imagePath: String,
      userUuids: List<String>?,
      callback: NECallback<Unit>?
  ) {
    RoomLog.api(TAG, "sendImageMessage: userUuids=$userUuids, filePath=$imagePath")
    roomContextScope.launch {
      if (isSupported()) {
        // The extension is built the same way as for text messages, so receivers parse image
        // messages identically.
        imRepository.sendChatroomImageMessage(
            chatroomId!!,
            userUuids,
            messageUuid,
            imagePath,
            buildMessageExtension(userUuids),
            callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  override fun sendFileMessage(
      messageUuid: String,
      filePath: String,
      userUuids: List<String>?,
      callback: NECallback<Unit>?
  ) {
    RoomLog.api(TAG, "sendFileMessage: userUuids=$userUuids, filePath=$filePath")
    roomContextScope.launch {
      if (isSupported()) {
        // Uses the same extension and uuid handling as sendImageMessage.
        imRepository.sendChatroomFileMessage(
            chatroomId!!,
            userUuids,
            messageUuid,
            filePath,
            buildMessageExtension(userUuids),
            callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  override fun downloadAttachment(
      messageUuid: String,
      callback: NECallback<Unit>?
  ) {
    RoomLog.api(TAG, "Download attachment: messageUuid=$messageUuid")
    // Runs directly on the calling thread rather than in the room scope, unlike the send methods.
    if (isSupported()) {
      imRepository.downloadAttachment(messageUuid, false, callback)
    } else {
      callback?.onResult(-1, "Feature unsupported")
    }
  }

  override fun cancelDownloadAttachment(
      messageUuid: String,
      callback: NECallback<Unit>?
  ) {
    RoomLog.api(TAG, "Cancel download attachment: messageUuid=$messageUuid")
    // Also checked synchronously, using the same unsupported reply as the other calls.
    if (isSupported()) {
      imRepository.cancelDownloadAttachment(messageUuid, callback)
    } else {
      callback?.onResult(-1, "Feature unsupported")
    }
  }

  /**
   * With receivers ["u2","u3"], the result is {fromAccount: local uuid, toAccounts: ["u2","u3"]}.
   * An empty list is treated like null, so no toAccounts key is written.
   */
  private fun buildMessageExtension(
      receivers: List<String>?
  ) =
      HashMap<String, Any>().apply {
        this[EXTENSION_KEY_FROM_ACCOUNT] = roomData.localMember.userUuid
        if (receivers?.isNotEmpty() == true) {
          this[EXTENSION_KEY_TO_ACCOUNTS] = receivers
        }
      }

  override fun fetchChatroomMembers(
      type: NEChatroomMemberQueryType,
      limit: Int,
      callback: NECallback<List<NEChatroomMember>>?
  ) {
    RoomLog.api(TAG, "fetchChatroomMembers: type=$type, limit=$limit")
    roomContextScope.launch {
      if (!isSupported()) {
        callback?.onResult(-1, "Feature unsupported")
        return@launch
      }
      // Passes 0 together with the caller's limit. The query type maps one-to-one onto the IM
      // member query type.
      imRepository.fetchChatRoomMembers(
          chatroomId!!,
          when (type) {
            NEChatroomMemberQueryType.GUEST_ASC -> MemberQueryType.GUEST_ASC
            NEChatroomMemberQueryType.GUEST_DESC -> MemberQueryType.GUEST_DESC
            NEChatroomMemberQueryType.NORMAL -> MemberQueryType.NORMAL
            NEChatroomMemberQueryType.ONLINE_NORMAL -> MemberQueryType.ONLINE_NORMAL
          },
          0,
          limit,
          object : NECallback2<List<ChatRoomMember>>() {
            // Only nick and avatar are kept for each member. A null list answers -1, while an
            // empty list still reports success with an empty result.
            override fun onSuccess(data: List<ChatRoomMember>?) {
              val result = ArrayList<NEChatroomMember>()
              if (data != null) {
                data.forEach { member ->
                  result.add(NEChatroomMember(member.nick, member.avatar))
                }
                callback?.onResult(0, "Success", result)
              } else {
                callback?.onResult(-1, "fetchChatRoomMembers but data is empty")
              }
            }
          })
    }
  }

  /**
   * No callback is taken, and the call does nothing when the feature is unsupported.
   */
  internal fun updateMyChatroomNickname(nickname: String) {
    roomContextScope.launch {
      if (isSupported()) {
        imRepository.updateMyChatroomInfo(chatroomId!!, nickname)
      }
    }
  }

  override fun destroy() {
    // The listener is removed before leaving, so no message delivered during the leave reaches
    // room listeners.
    imRepository.removeChatroomMessageListener(messageListener)
    leaveChatroom()
  }

  companion object {
    private const val TAG = "RoomChatController"
    /**
     * These keys are shared by buildMessageExtension and parseChatroomMessageExtension and must
     * match what peers write.
     */
    private const val EXTENSION_KEY_FROM_ACCOUNT = "fromAccount"
    private const val EXTENSION_KEY_TO_ACCOUNTS = "toAccounts"
  }
}
