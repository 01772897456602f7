package com.dalritix.doctor_hepler.ui

import com.dalritix.doctor_hepler.model.TaskTypeNum
import com.zhouyou.http.callback.ProgressDialogCallBack
import org.simple.eventbus.EventBus

/**
 * Reply of getUnReceivedTaskNum: the open tasks per type. When any type has tasks waiting, the
 * home screen's red point is shown ("notice_new_view" with "1"), otherwise hidden ("0").
 */
class UnReceivedTaskNumCallback : ProgressDialogCallBack<List<TaskTypeNum>?>(null) {
    override fun onSuccess(list: List<TaskTypeNum>?) {
        val waiting = list?.sumOf { it.num ?: 0 } ?: 0
        EventBus.getDefault().post(if (waiting > 0) "1" else "0", "notice_new_view")
    }
}
