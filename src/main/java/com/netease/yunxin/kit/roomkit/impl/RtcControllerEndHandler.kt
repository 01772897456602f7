/*
 * Ends the room when the RTC layer reports that it has ended. Reason code 30206 shuts it down as
 * KICK_OUT after a 3000 ms delay. Any other code shuts it down at once as END_OF_RTC.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import kotlinx.coroutines.delay

/**
 * Rtc层通报房间结束时的处理，房间退出
 */
internal class RtcControllerEndHandler(private val roomContext: RoomContextImpl) : (Int) -> Unit {

    override fun invoke(reason: Int) {
        if (reason == 30206) {
            // The delayed shutdown runs in a coroutine on the room context, so invoke returns
            // without waiting.
            roomContext.launch {
                // 延迟3000ms后以被踢出结束房间
                delay(3000)
                roomContext.shutdown(NERoomEndReason.KICK_OUT)
            }
        } else {
            roomContext.shutdown(NERoomEndReason.END_OF_RTC)
        }
    }
}
