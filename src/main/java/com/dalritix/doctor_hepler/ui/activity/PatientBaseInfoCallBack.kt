package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import com.dalritix.doctor_hepler.model.ElecMedRecord
import com.dalritix.doctor_hepler.model.OutHospPatientInfo
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.model.PatientInfo
import com.zhouyou.http.callback.ProgressDialogCallBack

/**
 * Reply of getOutHospPatientBaseInfo: merges the base information (name, sex, age, hospital,
 * department), the case record (patient id, prescription number) and the list item (diagnosis,
 * outpatient number) into a PatientInfo and opens the case record. An empty reply opens nothing.
 */
class PatientBaseInfoCallBack(
    private val record: ElecMedRecord,
    private val item: OutHospPatientInfoItem,
    private val activity: Activity
) : ProgressDialogCallBack<OutHospPatientInfo?>(null) {
    override fun onSuccess(patient: OutHospPatientInfo?) {
        if (patient == null) return
        val patientInfo = PatientInfo().apply {
            patientName = patient.patientName
            hospName = patient.hospName
            sex = patient.sex
            age = patient.age?.toIntOrNull() ?: 0
            hospId = patient.hospId
            id = record.patientId
            inHosp = false
            deptName = patient.deptName
            deptId = patient.deptId
            diagnosis = item.diagName
            processedId = record.prescrNum
            hospNum = item.processedId
        }
        record.setInHosp(false)
        ElectricRecordActivity.start(activity, record, patientInfo)
    }
}
