package com.dalritix.doctor_hepler.nim.action

import android.content.Intent
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.ui.activity.RecommDoctorActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 推荐医生: looks up the chat's patient and opens the doctor list (RecommDoctorActivity, which reads
 * the patient as extra "data"), where the picked doctors are recommended to them.
 */
class RecommendDoctorAction : BaseAction(R.mipmap.icon_action_recommend_doctor, R.string.action_recommend_doctor) {

    override fun onClick() {
        val activity = activity
        ApiService2.getP2PPatientInfo(account, object : ProgressDialogCallBack<P2PSessionInfo?>(Utils.createProgress(activity)) {
            override fun onSuccess(t: P2PSessionInfo?) {
                if (t == null) {
                    Utils.showToast("未获取到病人信息")
                    return
                }
                activity.startActivity(Intent(activity, RecommDoctorActivity::class.java).putExtra("data", t))
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }
}
