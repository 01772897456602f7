/*
 * Shuts the room down with SYNC_DATA_ERROR. Invoking the object and calling
 * shutdownForSyncDataError directly do the same.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason

/**
 * 同步失败，房间退出
 */
internal class RtcSyncErrorShutdownAction(private val roomContext: RoomContextImpl) : () -> Unit {

    override fun invoke() {
        shutdownForSyncDataError()
    }

    fun shutdownForSyncDataError() {
        roomContext.shutdown(NERoomEndReason.SYNC_DATA_ERROR)
    }
}
