/*
 * Buffers member and room-state changes from replayed events and writes nothing to RoomData until
 * commit. Members are keyed by (userUuid, rtcUid). Adding a member cancels a pending leave for the
 * same key, and removing one cancels a pending join and drops its states editor. commit applies
 * member state edits first, then passes the joining members and the leaving members still found in
 * RoomData to the delegates, and commits room-level edits last.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDataEditor
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberStatesEditor

/**
 * 缓存回放的事件，在 commit 时统一应用
 */
internal class ReplayEventsDispatcher(
  private val roomData: RoomData,
  private val addMembersDelegate: (List<RoomMemberImpl>) -> Unit,
  private val removeMembersDelegate: (List<RoomMemberImpl>) -> Unit,
) : EventsDispatcher() {

  private val roomDataEditor = roomData.editor()
  private val memberStatesEditors = mutableMapOf<Pair<String, String?>, RoomMemberStatesEditor>()
  private val waitingToJoinMembers = mutableMapOf<Pair<String, String?>, RoomMemberImpl>()
  private val waitingToLeaveMembers = mutableSetOf<Pair<String, String?>>()

  override fun getMemberStatesEditor(
    userUuid: String,
    rtcUid: String?
  ): RoomMemberStatesEditor? =
    memberStatesEditors.getOrPut(userUuid to rtcUid) {
      roomData.getMember(userUuid)?.takeIf { it.rtcUid == rtcUid }?.editor()
        ?: return@getOrPut return null
    }

  override fun getRoomStatesEditor(): RoomDataEditor = roomDataEditor

  override fun addMembers(members: List<RoomMemberImpl>) {
    members.forEach {
      val key = it.userUuid to it.rtcUid
      waitingToJoinMembers[key] = it
      // A joining member gets its own editor, so later state events for that key edit the instance
      // being added rather than any existing RoomData member.
      memberStatesEditors[key] = it.editor()
      waitingToLeaveMembers.remove(key)
    }
  }

  override fun removeMembers(members: List<Pair<String, String?>>) {
    members.forEach {
      waitingToLeaveMembers.add(it)
      waitingToJoinMembers.remove(it)
      memberStatesEditors.remove(it)
    }
  }

  override fun commit() {
    memberStatesEditors.forEach { (_, editor) -> editor.commit() }
    addMembersDelegate(waitingToJoinMembers.values.toList())
    // Leaving keys are resolved against the current RoomData. For example, the key (u1, "5")
    // removes nothing when RoomData holds u1 with rtcUid "7".
    removeMembersDelegate(waitingToLeaveMembers.mapNotNull {
      roomData.getMember(it.first)?.takeIf { member -> member.rtcUid == it.second }
    })
    roomDataEditor.commit()
  }
}
