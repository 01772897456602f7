package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import com.dalritix.doctor_hepler.common.Utils
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of validateCode on the phone-change screen: a valid code of the current number leads to
 * binding the new number (BindNewPNActivity with the user's id) and closes this step.
 */
class ValidateCodeCallBack(
    private val activity: Activity,
    private val uid: String,
    progress: IProgressDialog?
) : ProgressDialogCallBack<String>(progress) {
    override fun onSuccess(json: String?) {
        val result = Utils.parseResponseResult(json)
        if (result != null && result.isSuccess) {
            BindNewPNActivity.start(activity, uid)
            activity.finish()
        } else {
            Utils.showErrorToast(result?.responseMsg)
        }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        Utils.toast(e)
    }
}
