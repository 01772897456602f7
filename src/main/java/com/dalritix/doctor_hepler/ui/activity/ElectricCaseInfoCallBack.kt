/*
 * Handles the case-record reply for one clicked outpatient. It passes the record, with the item
 * and its id, on to the activity's base-info request.
 */
package com.dalritix.doctor_hepler.ui.activity

import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.ElecMedRecord
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of getOutHospPatientElectricCaseInfo for a clicked outpatient: with the case record, the
 * patient's base information is fetched next (OutHospListActivity.getPatientBaseInfo).
 */
class ElectricCaseInfoCallBack(
    private val item: OutHospPatientInfoItem,
    private val activity: OutHospListActivity,
    dialog: IProgressDialog?
) : ProgressDialogCallBack<ElecMedRecord?>(dialog) {
    override fun onSuccess(record: ElecMedRecord?) {
        // A null record stops the chain with a generic error toast.
        if (record == null) {
            Utils.showToast("出错了")
            return
        }
        activity.getPatientBaseInfo(item.id, record, item)
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        // After the default handling, the exception's full toString is shown.
        Utils.showToast(e.toString())
    }
}
