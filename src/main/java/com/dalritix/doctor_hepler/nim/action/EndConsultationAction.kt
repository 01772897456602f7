/*
 * Ends a consultation from the chat panel, choosing one of three flows by the type given at
 * construction. For type "6" and the default flow it reads the Consultation from the activity
 * intent, loads a dictionary list of end reasons, shows a bottom dialog, and then calls either the
 * restoration end API or the finish API with the chosen reason. For type "5" it checks a
 * permission flag, asks for confirmation, and ends the session by a business id looked up from the
 * session account. Both dialog-driven paths post a finish event on success, fetch consult info,
 * and may show a notification whose result is sent to the server before the activity closes.
 */
package com.dalritix.doctor_hepler.nim.action

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.http.custome.Result
import com.dalritix.doctor_hepler.model.AppNoticeInfo
import com.dalritix.doctor_hepler.model.ConsultInfo
import com.dalritix.doctor_hepler.model.Consultation
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.RefuseConsultModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.common.Callback
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus

class EndConsultationAction : BaseAction {

    /**
     * Stays null when the no-argument constructor is used, so onClick falls through to the default
     * branch.
     */
    private var type: String? = null

    constructor() : super(R.mipmap.icon_end_consu, R.string.end_advisory) {
        this.setShowType(1)
    }

    /**
     * Only type "5" gets its own title resource; every other value uses the same label as the
     * no-argument constructor.
     */
    constructor(type: String?): super(R.mipmap.icon_end_consu,
        if ("5" == type) R.string.end_doctor_consultation else R.string.end_advisory) {
        this.type = type
        this.setShowType(1)
    }

    /**
     * Lets the caller give any title while keeping the icon and show type of the other
     * constructors.
     */
    constructor(type: String?, title: Int) : super(R.mipmap.icon_end_consu,
        title) {
        this.type = type
        this.setShowType(1)
    }

    /**
     * Each branch either closes the activity, shows a toast, or opens a dialog, and no server call
     * starts before the user confirms in a dialog.
     */
    override fun onClick() {
        val activity = activity
        val intent: Intent = activity.intent
        val msgType = intent.getStringExtra("extra_msg_type")
        val contactId = intent.getStringExtra("extra_contact_id")
        val mConsultation =
            intent.getSerializableExtra("EXTRA_CONSULTATION") as Consultation?
        if ("6" == type) {
            // Without a consultation in the intent there is nothing to end, so the screen closes
            // with no server call.
            if (mConsultation == null) {
                activity.finish()
                return
            }
            endConsultation(activity, contactId, mConsultation)
        } else if ("5" == type) {
            // Accounts without this flag get only a toast, and no dialog or request is made.
            if (Entity.hasSessionEndDC()) {
                val model = DialogShowModel()
                model.content ="是否结束当前会诊？"
                model.cancel = "取消"
                model.confirm = "确定"
                // The business id is looked up from the session account only when the user
                // confirms, not when the dialog is built.
                model.confirmFunction = Callback {
                    val businessId = Entity.getBusinessId(account)
                    val dialog = Utils.createProgress(activity)
                    ApiService.endConsultation(businessId,object :ProgressDialogCallBack<String>(dialog){
                        override fun onSuccess(t: String?) {
                            val result = Gson().fromJson(t, Result::class.java)
                            // Code 0 closes the activity after a toast; any other code shows the
                            // server message and leaves the activity open.
                            if (result.code == 0) {
                                Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show()
                                activity.finish()
                            } else {
                                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show()
                            }

                        }

                        override fun onError(e: ApiException) {
                            super.onError(e)
                            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                        }

                    })
                }
                DialogUtils.showNoticeNewDialog(activity, model)
            } else {
                Toast.makeText(activity, "此账号无\"结束会诊权限\"", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (mConsultation == null) {
                activity.finish()
                return
            }
            // A status of "2" closes the screen without calling the server or showing the reason
            // dialog.
            if ("2" == mConsultation.status) {
                activity.finish()
                return
            }
            endConsultation(activity, contactId, mConsultation)
        }
    }


    /**
     * 复原的结束会诊接口
     *
     * @param activity
     * @param consultation
     */
    fun endRestoration(activity: Activity,consultation: Consultation) {
        val patientId = consultation.patientId
        val doctorId = User.getSelf().id
        val dialog = Utils.createProgress(activity)
        ApiService.endRestoration(patientId,doctorId,object:ProgressDialogCallBack<String>(dialog){
            override fun onSuccess(t: String?) {
                // Subscribers registered under the "FINISH_CONSULTATION" tag are told before
                // consult info is fetched.
                EventBus.getDefault().post("FINISH_CONSULTATION", "FINISH_CONSULTATION")
                consultInfo { model ->
                    if (model != null && model.hasJoinDotActivity == true) {
                        DialogUtilsKt.alertBottomDiagnosisNotification(activity, model) { noticeInfo ->
                            setConsultTime(noticeInfo)
                            activity.finish()
                        }
                    } else {
                        activity.finish()
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                activity.finish()
            }

        })

    }

    private fun endConsultation(
        activity: Activity,
        contactId: String?,
        consultation: Consultation
    ) {
        // This local shadows the field; the condition here still reads the field because the local
        // is not yet in scope, while code inside the callback reaches the field through
        // this@EndConsultationAction.
        val type = if ("6" == type) "res_finish_consult_type" else "finish_consult_type"
        val dialog = Utils.createProgress(activity)
        ApiService.getByDict(type,object:ProgressDialogCallBack<List<RefuseConsultModel>>(dialog){
            override fun onSuccess(t: List<RefuseConsultModel>) {
                // The click handler receives the selected view, whose tag carries the reason
                // string in the non-"6" branch.
                DialogUtilsKt.alertBottomConsultationDialog(activity,
                    t,
                    "结束咨询"){ view ->
                    if ("6" == this@EndConsultationAction.type) {
                        this@EndConsultationAction.endRestoration(activity,consultation)
                    } else {
                        // The contact id from the intent is passed on as the business id.
                        val finishReason = view.tag.toString()
                        this@EndConsultationAction.finishConsultation(
                            finishReason,
                            contactId,
                            consultation.type.toString(),
                            activity
                        )
                    }

                }

            }

        })

    }

    /**
     * 结束会诊
     *
     * @param reason     结束原因
     * @param businessId 会诊（咨询）id
     */
    fun finishConsultation(
        reason: String?,
        businessId: String?,
        type: String,
        activity: Activity
    ) {
        // Every reason except these two is posted under "TAG_CHANGE_TO_FINISH" before the request
        // starts, so the event goes out even if the request fails.
        if ("其他" != reason && "完成患者咨询" != reason) {
            EventBus.getDefault().post(reason, "TAG_CHANGE_TO_FINISH")
        }
        val dialog = Utils.createProgress(activity)
        ApiService.finishConsultation(businessId,type,reason,object :ProgressDialogCallBack<String>(dialog){
            override fun onSuccess(t: String?) {
                EventBus.getDefault().post("FINISH_CONSULTATION", "FINISH_CONSULTATION")
                consultInfo { model ->
                    //显示弹出对话框,
                    if (model != null && model.hasJoinDotActivity == true) {
                        DialogUtilsKt.alertBottomDiagnosisNotification(activity, model) { noticeInfo ->
                            setConsultTime(noticeInfo)
                            activity.finish()
                        }

                    } else {
                        activity.finish()
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                activity.finish()
            }

        })

    }

    /**
     * Runs with no progress dialog and calls the listener exactly once, with the result on success
     * or null on error.
     */
    private fun consultInfo(listener: (ConsultInfo?) -> Unit) {
        ApiService.consultInfo(account,User.getSelf().id,object:ProgressDialogCallBack<ConsultInfo>(null){
            override fun onSuccess(t: ConsultInfo?) {
                // The patient and user ids are written into the result here so the notification
                // dialog has them.
                t?.patientId = account
                t?.userMedicalId = User.getSelf().id
                listener(t)
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                listener(null)
            }

        })

    }

    /**
     * Serializes the notice to JSON and sends it; the reply is ignored and errors get only the
     * base callback handling.
     */
    fun setConsultTime(info: AppNoticeInfo) {
        ApiService.forDotActivity(Gson().toJson(info),object :ProgressDialogCallBack<String>(null){
            override fun onSuccess(t: String?) {
                // the response is not used
            }
        })

    }
}
