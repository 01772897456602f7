/*
 * On a tap, chooses whose info to fetch: the consultation's patient, or else the chat account. It
 * fetches the session info under a progress dialog and merges it with the signed-in doctor's
 * hospital and department into a new PatientInfo. The prescription screen then receives that
 * PatientInfo as a fastjson string. A null reply or an error only shows a toast.
 */
package com.dalritix.doctor_hepler.nim.action

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.dalritix.doctor_hepler.ui.activity.OpenOrderMedicineActivity1
import java.util.Calendar

/**
 * 处方 in a one-to-one chat: looks the patient up (the consultation's patient on a consultation
 * chat, else the chat account) and opens a new prescription for them at the doctor's hospital and
 * department.
 */
class PrescriptionActionInP2p : BaseAction(R.mipmap.icon_action_prescription, R.string.action_prescription) {

    override fun onClick() {
        val activity = activity
        val consultation = consultation()
        // The account is used both outside a consultation chat and when the consultation has no
        // patientId.
        val id = consultation?.patientId ?: account
        ApiService2.getP2PPatientInfo(id, object : ProgressDialogCallBack<P2PSessionInfo?>(Utils.createProgress(activity)) {
            override fun onSuccess(t: P2PSessionInfo?) {
                if (t == null) {
                    Utils.showToast("未获取到病人信息")
                    return
                }
                val info = PatientInfo()
                // With no signed-in user, or no medical org, the hospital and department fields
                // stay null.
                val org = User.getSelf()?.userMedicalOrg
                info.hospId = org?.yznHosp?.hospCode
                info.hospName = org?.yznHosp?.hospName
                info.deptId = org?.yznDeptId
                info.deptName = org?.yznHospDept?.deptName
                info.name = t.name
                info.patientName = t.name
                info.sex = t.sex
                // The patient's id fills idcardId, and userPatientId fills patientId.
                info.idcardId = t.id
                info.patientId = t.userPatientId
                // Age from the first four characters of the birthday ("1980-05-01": this year - 1980).
                t.brithday?.takeIf { it.length >= 4 }?.substring(0, 4)?.toIntOrNull()?.let {
                    // This runs only when the first four characters parse as an integer, so a
                    // short or non-numeric birthday leaves age unset.
                    info.age = Calendar.getInstance()[Calendar.YEAR] - it
                }
                // Only a consultation chat sets businessId; elsewhere the field keeps its default.
                consultation?.id?.let { info.businessId = it }
                activity.startActivity(Intent(activity, OpenOrderMedicineActivity1::class.java)
                    .putExtra(OpenOrderMedicineActivity1.PATIENT_INFO_STRING_KEY, JSON.toJSONString(info)))
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }
}
