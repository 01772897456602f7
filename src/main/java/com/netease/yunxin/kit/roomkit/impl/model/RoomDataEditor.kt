/*
 * Stages edits to a RoomData on its own copies of the editable state and writes them back to the
 * origin in one commit.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

internal class RoomDataEditor(private val origin: RoomData) : RoomStatesHolder {
  private var whiteboardSharingUuid = origin.whiteboardSharingUuid

  /**
   * Reading the origin's operator clears it there; commit passes this copy back.
   */
  private var whiteboardStateOperator = origin.whiteboardStateOperator

  override var liveState: RoomLiveInfo? = origin.liveState
  override val propertyHolder: PropertyHolder

  private var roomName = origin.roomName

  private var roomExt = origin.roomExt

  init {
    // Each entry is copied into a new NERoomPropertyValue with the same value and time, so the
    // editor's holder starts from its own map.
    val tempMap = origin.propertyHolder.value.mapValues {
      NERoomPropertyValue(it.value.value, it.value.time)
    }
    propertyHolder = PropertyHolder(tempMap, RoomDataEditorPropertyHolderCallback)
  }

  override fun updateRoomName(roomName: String) {
    this.roomName = roomName
  }

  override fun updateRoomExt(roomExt: String?) {
    this.roomExt = roomExt
  }

  /**
   * No-op: the editor holds no members; the origin resolves the sharer during commit.
   */
  override fun updateWhiteboardSharingMember() {
  }

  override fun updateWhiteboardSharingInfo(uuid: String?, operator: String?) {
    whiteboardSharingUuid = uuid
    whiteboardStateOperator = operator
  }

  fun commit() {
    origin.updateRoomName(roomName)
    origin.updateRoomExt(roomExt)
    origin.updateWhiteboardSharingInfo(whiteboardSharingUuid, whiteboardStateOperator)
    // Must follow updateWhiteboardSharingInfo, since the member is looked up from the uuid set
    // just before.
    origin.updateWhiteboardSharingMember()
    origin.liveState = liveState
    origin.propertyHolder.updateFrom(propertyHolder)
  }
}
