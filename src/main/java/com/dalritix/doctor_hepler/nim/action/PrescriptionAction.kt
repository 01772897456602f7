/*
 * On a tap, asks the backend for the patient behind the chat's account while a progress dialog
 * shows. On success it passes that patient, written as a fastjson string, to the prescription
 * screen. A null reply or a failed request ends in a toast, and no screen opens.
 */
package com.dalritix.doctor_hepler.nim.action

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.ui.activity.OpenOrderMedicineActivity1
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/** 处方 in a team chat: opens a new prescription for the patient of the team (by its IM team id). */
class PrescriptionAction : BaseAction(R.mipmap.icon_action_prescription, R.string.action_prescription) {

    override fun onClick() {
        // The activity is taken at tap time, and the callback starts the screen from it.
        val activity = activity
        // For a team chat, account is the team id that the lookup takes.
        ApiService.fetchPatientByImTeamId(account, object : ProgressDialogCallBack<PatientInfo?>(Utils.createProgress(activity)) {
            override fun onSuccess(t: PatientInfo?) {
                if (t == null) {
                    Utils.showToast("未获取到病人信息")
                    return
                }
                activity.startActivity(Intent(activity, OpenOrderMedicineActivity1::class.java)
                    .putExtra(OpenOrderMedicineActivity1.PATIENT_INFO_STRING_KEY, JSON.toJSONString(t)))
            }

            override fun onError(e: ApiException) {
                // The base callback's error handling runs first; then the error itself is shown.
                super.onError(e)
                Utils.toast(e)
            }
        })
    }
}
