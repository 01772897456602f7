package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import com.dalritix.doctor_hepler.common.Utils
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of a sent prescription: on success the screen closes, with RESULT_OK first when its
 * caller asked for a result; a refusal is shown and the screen stays open to send again.
 */
class PrescriptionCallBack(
    private val needResult: Boolean,
    private val activity: Activity,
    dialog: IProgressDialog?
) : ProgressDialogCallBack<String>(dialog) {
    override fun onSuccess(json: String?) {
        val result = Utils.parseResponseResult(json)
        if (result != null && result.isSuccess) {
            if (needResult) activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            Utils.showToast(result?.responseMsg)
        }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        Utils.toast(e)
    }
}
