package com.dalritix.doctor_hepler.ui

import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.RecentContactNewModel
import com.zhouyou.http.callback.ProgressDialogCallBack
import org.simple.eventbus.EventBus

/**
 * Reply of getSessionList: the doctor's consultation sessions. Each one is kept on this device
 * (Entity.saveRecentContactModel) so a chat can be opened as the consultation it belongs to, then
 * the message list is asked to refresh.
 */
class RecentContactCallback : ProgressDialogCallBack<List<RecentContactNewModel>?>(null) {
    override fun onSuccess(list: List<RecentContactNewModel>?) {
        list?.forEach { Entity.saveRecentContactModel(it) }
        EventBus.getDefault().post("MSG_REFRESH", "MSG_REFRESH")
    }
}
