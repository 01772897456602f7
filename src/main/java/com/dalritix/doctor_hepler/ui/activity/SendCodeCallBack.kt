package com.dalritix.doctor_hepler.ui.activity

import android.view.View
import com.dalritix.doctor_hepler.common.Utils
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of sendCode on the phone-change screen: once the server has sent the code, the send
 * button is locked and the screen's 60 s countdown starts (its onFinish unlocks the button).
 */
class SendCodeCallBack(
    private val view: View,
    private val activity: ChangePhoneNActivity,
    progress: IProgressDialog?
) : ProgressDialogCallBack<String>(progress) {
    override fun onSuccess(json: String?) {
        val result = Utils.parseResponseResult(json)
        if (result != null && result.isSuccess) {
            view.isEnabled = false
            activity.timer.start()
        } else {
            Utils.showErrorToast(result?.responseMsg)
        }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        Utils.toast(e)
    }
}
