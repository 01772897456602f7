/*
 * Keeps the client-side state of one room and reports its changes. Room name, extension, remaining
 * time, live state, whiteboard sharer and lock state are observable: each assignment goes through
 * ObservableState, whose callback builds a change event and passes it to notifyPropertyChanged.
 * Members are indexed twice, by uuid and by RTC id. Batched updates are staged in a RoomDataEditor
 * and applied back through the RoomStatesHolder overrides.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import kotlin.properties.Delegates

internal class RoomData(
  val roomUuid: String,
  roomName: String,
  val password: String?,
  val rtcCid: String?,
  remainingSeconds: Long,
  val eventBuffMillis: Long,
  roomProperties: RoomProperties,
  roomExt: String?
) : PropertyChangeRegistry<RoomInfoChangeEvent>(), RoomStatesHolder {
  /**
   * Taken once from the record properties at construction and never updated afterwards.
   */
  val recordId: String? = roomProperties.record?.recordId
  var roomName by ObservableState(roomName) { oldValue, newValue ->
    notifyPropertyChanged(RoomNameChange(this, oldValue, newValue))
  }

  var roomExt by ObservableState(roomExt) { oldValue, newValue ->
    notifyPropertyChanged(RoomExtChange(this, oldValue, newValue))
  }

  var remainingSeconds by ObservableState(remainingSeconds) { oldValue, newValue ->
    notifyPropertyChanged(RoomRemainingSecondsRenew(this, oldValue, newValue))
  }

  var sip: SipCidProperty? = roomProperties.sip

  val roomProfile = roomProperties.roomProfile

  /**
   * Has no value until assigned; reading it earlier makes Delegates.notNull throw
   * IllegalStateException.
   */
  var localMember: LocalRoomMemberImpl by Delegates.notNull()

  val uid2members = linkedMapOf<String, RoomMemberImpl>()
  /**
   * Keys are RTC ids as decimal strings, so the Long overloads below convert first: rtcId 42 looks
   * up the key "42".
   */
  val rtcId2members = linkedMapOf<String, RoomMemberImpl>()

  val pendingJoinedRtcIds = HashSet<String>()

  fun getMember(uuid: String) = uid2members[uuid]

  fun getMember(rtcId: Long) = rtcId2members[rtcId.toString()]

  fun hasMember(uuid: String) = uid2members.containsKey(uuid)

  fun hasMember(rtcId: Long) = rtcId2members.containsKey(rtcId.toString())

  private var whiteboardSharingMember by ObservableState<RoomMemberImpl?>(null) { old, new ->
    notifyPropertyChanged(RoomWhiteboardStateChange(this, old, new))
  }

  var whiteboardSharingUuid: String? = null

  // 只取一次 取过之后置空
  private var _whiteboardStateOperator: String? = null
  /**
   * Read-once value: the getter hands back the stored operator and clears it, so a second read
   * returns null until it is set again.
   */
  var whiteboardStateOperator: String?
    get() {
      return _whiteboardStateOperator.apply {
        _whiteboardStateOperator = null
      }
    }
    set(value) {
      _whiteboardStateOperator = value
    }

  override fun updateRoomName(roomName: String) {
    this.roomName = roomName
  }

  /**
   * 更新白板共享相关数据
   */
  override fun updateWhiteboardSharingInfo(uuid: String?, operator: String?) {
    this.whiteboardSharingUuid = uuid
    this.whiteboardStateOperator = operator
  }

  override fun updateWhiteboardSharingMember() {
    // Resolves the uuid stored by updateWhiteboardSharingInfo against the current members; an
    // unknown or null uuid yields null.
    whiteboardSharingMember = whiteboardSharingUuid?.let { uid2members[it] }
  }

  override fun updateRoomExt(roomExt: String?) {
    this.roomExt = roomExt
  }

  override var liveState: RoomLiveInfo? by ObservableState(roomProperties.live) { old, new ->
    notifyPropertyChanged(RoomLiveStateChange(this, old, new))
  }

  override val propertyHolder: PropertyHolder =
    PropertyHolder(roomProperties.extraProperties) { live, old, detail ->
      updateStates()

      detail.removed.removeWhen(PropertyHolderPredicate)
      detail.added.removeWhen(PropertyHolderPredicate)
      detail.updated.removeWhen(PropertyHolderPredicate)

      if (detail.hasChange) {
        notifyPropertyChanged(RoomPropertyChange(this, live, old, detail))
      }
    }

  // initialized after propertyHolder, since computeLockState reads it
  var isLocked by ObservableState(computeLockState()) { old, new ->
    notifyPropertyChanged(RoomLockStateChange(this, old, new))
  }

  init {
    updateStates()
  }

  fun editor(): RoomDataEditor {
    return RoomDataEditor(this)
  }

  private fun updateStates() {
    isLocked = computeLockState()
  }

  private fun computeLockState(): Boolean {
    // A missing lock entry, or any value other than "1", counts as unlocked.
    val lockState = propertyHolder.value["lock"] as NERoomPropertyHolder?
    return lockState?.value == "1"
  }
}
