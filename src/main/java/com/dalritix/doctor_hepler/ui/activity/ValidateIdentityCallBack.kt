package com.dalritix.doctor_hepler.ui.activity

import com.dalritix.doctor_hepler.common.Utils
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of validateMedicalIdentity (the other way to prove the account when the old number can't
 * get a code): once the server accepts it, the screen's dialog is closed and the new number is
 * bound (BindNewPNActivity with the user's id), closing this step.
 */
class ValidateIdentityCallBack(
    private val activity: ChangePhoneNActivity,
    private val uid: String,
    progress: IProgressDialog?
) : ProgressDialogCallBack<String>(progress) {
    override fun onSuccess(json: String?) {
        val result = Utils.parseResponseResult(json)
        if (result != null && result.isSuccess) {
            activity.dialog?.dismiss()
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
