/*
 * Collects diagnosis, allergies, taboo and reason for a patient passed in as a fastjson string,
 * then opens the prescription screen with the updated patient. The diagnosis is picked on a search
 * screen whose result comes back through onActivityResult into textDiagnosis, which btnNext then
 * reads.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.PatientInfo

import kotlinx.android.synthetic.main.activity_patient_info.*

class WriteInfoForPrescriptionActivity : BaseActivity() {

    lateinit var patientInfo: PatientInfo

    override fun getLayoutId() = R.layout.activity_patient_info

    override fun init(savedInstanceState: Bundle?) {

        // Requires a JSON string under "patientInfo"; the parsed object is the one that btnNext
        // mutates and forwards.
        patientInfo = JSON.parseObject(intent.getStringExtra("patientInfo"), PatientInfo::class.java)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle(R.string.patient_info)

        textDiagnosis.text = patientInfo.diagnosis

        // Passes the current text along with the diagnose type constant, the same constant that
        // onActivityResult later matches.
        diagnosis.setOnClickListener {
            SearchChiefComplaintAndDiagnoseActivity.start(
                this,
                SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE,
                textDiagnosis.text.toString(),
                getString(R.string.clinical_diagnosis)
            )
        }
        btnNext.setOnClickListener {
            patientInfo.diagnosis = textDiagnosis.text.toString()
            // An empty diagnosis stops here with a toast, so patientInfo keeps the empty
            // diagnosis, the other fields are not copied and no screen opens.
            if (patientInfo.diagnosis.isEmpty()) {
                Utils.showToast("请输入临床诊断")
                return@setOnClickListener
            }
            patientInfo.allergies = editAllergies.text.toString()
            patientInfo.taboo = editTaboo.text.toString()
            patientInfo.reason = editReason.text.toString()
            CreatePrescriptionActivity.start(this, patientInfo, 0)
            finish()
        }
        textName.text = patientInfo.patientName
        textSex.text = Utils.getSexShowString(patientInfo.sex)
        textAge.text = patientInfo.age.toString()
        // The marker is always shown; its text changes only for inpatients, and otherwise it keeps
        // whatever the layout sets.
        inHospSym.visibility = View.VISIBLE
        if (patientInfo.isInHosp) {
            inHospSym.text = "住"
        }
        textHospNum.text = patientInfo.hospNum
        textDeptName.text = patientInfo.deptName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts the result when resultCode equals the diagnose type and reads it from
        // "search_result_key"; with no data the text becomes null and the view shows nothing.
        if (resultCode == SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE) {
            val result = data?.getStringExtra("search_result_key")
            textDiagnosis.text = result
        }
    }

}
