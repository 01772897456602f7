/*
 * Routes each member property change event to a notification scheduled with
 * roomContext.notifyListenersDelay, picking the notifier by event type. Before notifying, name and
 * ext changes for the local user are written into roomContext.params. Video mute changes may also
 * resync local video state and report the new state. The first matching branch wins, so the
 * generic MemberPropertyChange branch, placed last, is reached only when no more specific type
 * matched. Events matching no branch are only logged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberExtChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange
import com.netease.yunxin.kit.roomkit.impl.model.VideoStateChange
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class MemberPropertyChangeListener(private val roomContext: RoomContextImpl) :
    PropertyChangeListener<MemberPropertyChangeEvent> {

    override fun onPropertyChanged(evt: MemberPropertyChangeEvent) {
        RoomLog.i("RoomContext", "member property change: $evt")
        when {
            evt is UserNameChange -> {
                // Only the local user's own name is kept in params, and it is updated at once,
                // ahead of the delayed notification.
                if (evt.source.userUuid == roomContext.localUserUuid) {
                    roomContext.params.userName = evt.newValue
                }
                roomContext.notifyListenersDelay(memberUserNameNotifier(evt))
            }
            evt is MemberExtChange -> {
                // Same rule as for the name: only the local user's ext is copied into params,
                // before notifying.
                if (evt.source.userUuid == roomContext.localUserUuid) {
                    roomContext.params.ext = evt.newValue
                }
                roomContext.notifyListenersDelay(memberExtNotifier(evt))
            }
            evt is RoleChange -> {
                roomContext.notifyListenersDelay(roleChangeNotifier(roomContext, evt))
            }
            evt is AudioStateChange -> {
                roomContext.notifyListenersDelay(audioStateChangeNotifier(evt, roomContext))
            }
            evt is ChatroomInOutStateChange -> {
                roomContext.notifyListenersDelay(chatroomInOutNotifier(evt))
            }
            evt is RtcInOutStateChange -> {
                roomContext.notifyListenersDelay(rtcInOutNotifier(evt))
            }
            evt is ScreenShareStateChange -> {
                roomContext.notifyListenersDelay(screenShareNotifier(evt, roomContext))
            }
            evt is WhiteboardShareStateChange -> {
                roomContext.notifyListenersDelay(whiteboardShareNotifier(evt, roomContext))
            }
            evt is VideoStateChange -> {
                // The sync and report steps sit inside the notifier block, so they run when the
                // notification runs, not when the event arrives.
                roomContext.notifyListenersDelay { listener ->
                    if (evt.source.userUuid == roomContext.localUserUuid) {
                        // The local video state is resynced only when another member changed the
                        // local user's mute state; a change made by the local user skips the sync
                        // but is still reported.
                        if (evt.operator != roomContext.localUserUuid) {
                            roomContext.rtcController.syncLocalVideoMuteState()
                        }
                        roomContext.reportAVStateChanged("video", evt.isMute)
                    }
                    // The operator is looked up in uid2members, so it is passed as null when that
                    // uuid is not a known member.
                    listener.onMemberVideoMuteChanged(
                        evt.source as NERoomMember,
                        evt.isMute,
                        roomContext.roomData.uid2members[evt.operator] as NERoomMember?
                    )
                }
            }
            // This catch-all comes last because it is reached only after every specific type above
            // failed to match.
            evt is MemberPropertyChange -> {
                roomContext.notifyListenersDelay(memberPropertyNotifier(evt))
            }
        }
    }
}
