/*
 * Adds a chat panel button that looks up the patient of the current team session, opens the record
 * picker with a CreateConsultationModel built from that patient, and sends the record that comes
 * back as a custom message. The picker's result arrives through startForResult, so nothing is sent
 * when the picker is cancelled.
 */
package com.dalritix.doctor_hepler.nim.action

import android.content.Intent
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.CreateConsultationModel
import com.dalritix.doctor_hepler.model.MedicalRecordModel
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.nim.extention.message.MedicalRecordAttachment
import com.dalritix.doctor_hepler.ui.activity.SelectMedicalRecordActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 病历 in a team consultation: the doctor picks one of the patient's medical records
 * (SelectMedicalRecordActivity in its return mode), which is sent into the chat.
 */
class MedicalRecordAction : BaseAction(R.mipmap.icon_action_medical_record, R.string.action_medical_record) {

    override fun onClick() {
        val activity = activity
        // account, the session id, is used as the IM team id to find the patient.
        ApiService.fetchPatientByImTeamId(account, object : ProgressDialogCallBack<PatientInfo?>(Utils.createProgress(activity)) {
            override fun onSuccess(t: PatientInfo?) {
                if (t == null) {
                    Utils.showToast("未获取到病人信息")
                    return
                }
                // businessId comes from the same session id through Entity.getBusinessId, and the
                // patient is identified by idcardId.
                val bean = CreateConsultationModel()
                bean.businessId = Entity.getBusinessId(account)
                bean.patientIdcardId = t.idcardId
                // A non-zero code makes the screen hand the chosen record back instead of creating
                // a consultation.
                val intent = Intent(activity, SelectMedicalRecordActivity::class.java)
                    .putExtra("bean", bean)
                    .putExtra("code", REQUEST_CODE)
                // Launched only after the patient arrives, so a failed lookup never opens the
                // picker.
                startForResult(intent) { data ->
                    val record = data?.getSerializableExtra("data") as MedicalRecordModel?
                    if (record != null) {
                        sendMessage(MessageBuilder.createCustomMessage(account, sessionType, MedicalRecordAttachment(record)))
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    companion object {
        /**
         * Sent only as the code extra; the result comes back through the registered callback, not
         * onActivityResult.
         */
        private const val REQUEST_CODE = 1
    }
}
