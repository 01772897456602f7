/*
 * Opens PrescriptionFoodActivity with patient details collected for the current chat. In a P2P
 * session it fetches P2P patient info by an id: the consultation's patientId when the activity is
 * a ConsultationActivity that has a consultation, and the session account otherwise. It then
 * builds a PatientInfo from the logged-in user's organization data and the response, and finally
 * overrides fields with any non-null consultation values. Other session types look the patient up
 * by the team account and pass that account to the activity.
 */
package com.dalritix.doctor_hepler.nim.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.consultation.ConsultationActivity
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Consultation
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.PrescriptionFoodActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import java.util.Calendar

class FoodAction : BaseAction(R.mipmap.common_food, R.string.common_food) {

    override fun onClick() {
        val activity = activity
        // P2P sessions go through fetchInfo1; every other session type uses the team lookup in
        // fetchInfo.
        if (sessionType==SessionTypeEnum.P2P){
            if (activity is ConsultationActivity) {
                if (activity.consultation != null) {
                    fetchInfo1(activity.consultation.patientId, activity.consultation)
                } else {
                    fetchInfo1(account, null)
                }
            } else {
                fetchInfo1(account, null)
            }
        }else {
            fetchInfo(account)
        }

    }



    /**
     * When consultation is null, the patient fields come only from the P2P response and the user's
     * organization data.
     */
    private fun fetchInfo1(id: String, consultation: Consultation?) {
        val dialog = Utils.createProgress(activity)
        ApiService2.getP2PPatientInfo(id,object: ProgressDialogCallBack<P2PSessionInfo>(dialog){
            override fun onSuccess(t: P2PSessionInfo) {
                val info = PatientInfo()
                val user = User.getSelf()
                // Hospital and department come from the logged-in user, so User.getSelf() must
                // already hold its medical organization data.
                info.hospId = user.userMedicalOrg.yznHosp.hospCode
                info.hospName = user.userMedicalOrg.yznHosp.hospName
                info.deptId = user.userMedicalOrg.yznDeptId
                info.deptName = user.userMedicalOrg.yznHospDept.deptName
                info.patientName = t.name
                info.sex = t.sex
                val i = activity.intent
                val extraConsultation =
                    i.getSerializableExtra("EXTRA_CONSULTATION") as Consultation?
                extraConsultation?.apply {
                    info.hospNum = this.id
                }
                info.address = t.address
               info.idcardId = t.id
                info.patientId = t.userPatientId
                // Both patientId and processedId are set to the same userPatientId from the
                // response.
                info.processedId = t.userPatientId
                info.inHosp = false

                // Age is the current year minus the first four characters of brithday read as a
                // year, e.g. "1980…" gives Y − 1980 in year Y; a short or non-numeric value throws
                // and is swallowed, which leaves age at its default.
                try {
                    val brithday = t.brithday.substring(0, 4)
                    val parseInt = brithday.toInt()
                    val calendar = Calendar.getInstance()
                    val year = calendar[Calendar.YEAR]
                    info.age = year - parseInt
                } catch (ignored: Exception) {

                }

                // Consultation values override what the response filled in, but only those fields
                // that are non-null.
                if (consultation != null) {
                    if (consultation.patientName != null) {
                        info.name = consultation.patientName
                        info.patientName = consultation.patientName
                        info.userName = consultation.patientName
                    }
                    if (consultation.patientAge != null) {
                        info.age = Integer.valueOf(consultation.patientAge)
                        info.patientAge = consultation.patientAge
                    }
                    if (consultation.patientSex != null) {
                        info.patientSex = consultation.patientSex
                        info.sex = consultation.patientSex
                    }
                    if (consultation.patientIdcardId != null) info.idcardId =
                        consultation.patientIdcardId
                    if (consultation.id != null) info.businessId = consultation.id
                }
                // Passes an empty string as the last argument, while fetchInfo passes the team
                // account.
                PrescriptionFoodActivity.start(activity, info, "")

            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // A toast is shown only when the cause is a NullPointerException; other errors
                // rely on the base callback.
                if (e?.cause is NullPointerException) {
                    Utils.showToast("未获取到病人信息")
                }
            }

        })

    }


    /**
     * Runs without a progress dialog, and a null patient opens nothing.
     */
    private fun fetchInfo(account:String ){
        ApiService.fetchPatientByImTeamId(account,object:ProgressDialogCallBack<PatientInfo?>(null){
            override fun onSuccess(t: PatientInfo?) {
                t?.apply {
                    PrescriptionFoodActivity.start(activity, this, account)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }

        })

    }



}
