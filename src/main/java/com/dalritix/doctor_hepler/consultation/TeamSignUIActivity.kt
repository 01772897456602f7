/*
 * Opens a team chat and, when the current user is the initiator of the recent contact, queries
 * teamFindIsValid for its business. When the parsed result is 0, it shows a bottom sign dialog.
 * startActivity packs the team id, customization, optional return class and anchor message into an
 * Intent. onCreate calls checkSign after the base setup, and the dialog's action opens
 * DoctorSelectorActivity with the patient, record and ID card ids and the business id taken from
 * the recent contact model.
 */
package com.dalritix.doctor_hepler.consultation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.sign.DoctorSelectorActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import java.io.Serializable

class TeamSignUIActivity : TeamMessageActivity() {

    companion object {
        const val TAG = "TeamSignUIActivity"

        @JvmStatic
        fun startActivity(
            context: Context,
            tid: String?,
            customization: SessionCustomization?,
            backToClass: Class<out Activity>?,
            anchor: IMMessage?
        ) {
            val intent = Intent()
            intent.putExtra("account", tid)
            intent.putExtra("customization", customization as Serializable?)
            intent.putExtra("backToClass", backToClass as Serializable?)
            intent.putExtra("type", "TEAM")
            if (anchor != null) {
                intent.putExtra("anchor", anchor as Serializable)
            }
            intent.setClass(context, TeamSignUIActivity::class.java)
            // Same reuse behaviour as TeamMessageUIActivity.start: an existing instance is brought
            // forward instead of a second one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkSign()
    }

    private fun checkSign() {
        // Both early returns skip the server call without any message: no recent contact model, or
        // a current user who is not the initiator, means no prompt.
        val recentContactModel = Entity.getRecentContactModel() ?: return
        val businessId = recentContactModel.businessId
        if (recentContactModel.initiatorId != User.self.id) {
            return
        }
        ApiService.teamFindIsValid(
            businessId,
            "team",
            object : ProgressDialogCallBack<String?>(null) {
                override fun onSuccess(response: String?) {
                    Log.d(TAG, "onSuccess: $response")
                    // The prompt needs responseCode 0 and a body that reads as the integer 0; for
                    // example, a body of "0" opens the dialog and "1" does nothing.
                    val responseResult = Utils.parseResponseResult(response)
                    if(responseResult.responseCode ==0) {
                        if (responseResult.responseBody.toInt() == 0) {
                            // The selector opens only from the dialog's callback, using the ids of
                            // the recentContactModel read at the start of checkSign.
                            DialogUtilsKt.alertBottomSign(this@TeamSignUIActivity) {
                                (this@TeamSignUIActivity).let { it1 ->
                                    DoctorSelectorActivity.start(
                                        it1,
                                        recentContactModel.patientId,
                                        recentContactModel.emrId,
                                        recentContactModel.idcardId,
                                        true,
                                        businessId
                                    )
                                }
                            }
                        }
                    }
                }
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    // Errors are only logged after the base handling; unlike videoMemberList in
                    // TeamMessageUIActivity, no toast is shown.
                    e?.printStackTrace()
                }
            })
    }
}
