package com.dalritix.doctor_hepler.ui

import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

/**
 * Reply of getUserStatusById: the server's copy of the user is handed to the callback as args[0].
 * An empty reply or an error calls nothing.
 */
class UserStatusCallback(private val callback: CallbackZ) : SimpleCallBack<User?>() {
    override fun onSuccess(user: User?) {
        if (user != null) callback.call(user)
    }

    override fun onError(e: ApiException) {}
}
