/*
 * Applies room info change events to the room context and schedules listener notifications for
 * most of them. Name and ext are stored on the context before their notification is queued. A
 * whiteboard state change queues no notification here. Instead, it recomputes the sharing flag of
 * the previous and the new member, tagging each with the context's current whiteboard operator.
 * Events matching no branch are only logged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomExtChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomRemainingSecondsRenew
import com.netease.yunxin.kit.roomkit.impl.model.RoomWhiteboardStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomInfoPropertyChangeListener(private val roomContext: RoomContextImpl) :
    PropertyChangeListener<RoomInfoChangeEvent> {

    override fun onPropertyChanged(evt: RoomInfoChangeEvent) {
        RoomLog.i("RoomContext", "room info property change: $evt")
        when {
            evt is RoomNameChange -> {
                roomContext.roomName = evt.newValue
                roomContext.notifyListenersDelay(roomNameNotifier(evt))
            }
            evt is RoomExtChange -> {
                roomContext.roomExt = evt.newValue
                roomContext.notifyListenersDelay(roomExtNotifier(evt))
            }
            evt is RoomWhiteboardStateChange -> {
                // With no recorded operator, an empty string is stored as the operator.
                val operator = roomContext.roomData.whiteboardStateOperator ?: ""
                // Both the old and the new member are refreshed, and each flag is read back from
                // the context rather than set directly. That way the previous holder and the new
                // one both match the context's current state. A null side, such as no previous
                // holder, is skipped.
                if (evt.oldValue != null) {
                    updateMemberWhiteboardState(roomContext, evt.oldValue!!, operator)
                }
                if (evt.newValue != null) {
                    updateMemberWhiteboardState(roomContext, evt.newValue!!, operator)
                }
            }
            evt is RoomLiveStateChange -> {
                roomContext.notifyListenersDelay(roomLiveStateNotifier(evt))
            }
            evt is RoomPropertyChange -> {
                roomContext.notifyListenersDelay(roomPropertyNotifier(evt))
            }
            evt is RoomLockStateChange -> {
                roomContext.notifyListenersDelay(roomLockStateNotifier(evt))
            }
            evt is RoomRemainingSecondsRenew -> {
                roomContext.notifyListenersDelay(roomRemainingSecondsNotifier(evt))
            }
        }
    }

    /**
     * Asks the context whether the member is sharing. It records that state with the operator,
     * then sets the member's flag to the same value.
     */
    private fun updateMemberWhiteboardState(
        roomContext: RoomContextImpl,
        member: RoomMemberImpl,
        operator: String
    ) {
        val sharing = roomContext.isMemberWhiteboardSharing(member.uuid)
        member.whiteboardShareStateOperatorRecord.set(sharing, operator)
        member.isSharingWhiteboard = sharing
    }
}
