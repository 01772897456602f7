/*
 * Shows the main activity's startup dialogs one at a time, taking the highest sort first.
 * setContext must run first: it registers the result launcher, fills the queue, and clears the
 * shared fields when that activity is destroyed. Each queued step either shows its dialog and
 * calls update from a dismiss listener, an activity result or an error handler, or calls update at
 * once when there is nothing to show. The chain moves forward only through these update calls, and
 * it stops when the queue is empty. Several steps fetch data through ApiService before deciding
 * what to show.
 */
package com.dalritix.doctor_hepler.ui.utils

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.JumpPhoneAuthUtils
import com.dalritix.doctor_hepler.common.MedicalProjectJumpUtils
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.AppVersion
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig
import com.dalritix.doctor_hepler.model.MedicalNoticeRecordModel
import com.dalritix.doctor_hepler.model.TaskTypeNum
import com.dalritix.doctor_hepler.model.TenantModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalStatus
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity
import com.dalritix.doctor_hepler.ui.widget.BottomDialogActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus

object MainDialogHelper {

    private const val TAG = "MainDialogHelper"

    /**
     * Set by setContext and cleared when that activity is destroyed; the dialog steps use it as
     * the host for their dialogs and launches.
     */
    @JvmField
    var context: ComponentActivity? = null

    /**
     * Its result callback calls update, so when the notice activity returns, for any result code,
     * the next queued dialog follows.
     */
    private var dialogResult: ActivityResultLauncher<Intent>? = null

    /**
     * Pending steps; while this is null, before setContext or after destroy, update does nothing.
     */
    private var dialogArr: MutableList<DialogModel>? = null

    /**
     * Call this before the activity is started, since AndroidX only allows
     * registerForActivityResult before STARTED. It also replaces the queue with the startup
     * dialogs, highest sort first: the welcome, the home guide, the tenant choice, the medical
     * notices, then the to-do reminder; entries left from a previous activity are dropped.
     */
    fun setContext(context: ComponentActivity) {
        MainDialogHelper.context = context
        dialogResult = context.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            update()
        }
        context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && MainDialogHelper.context === context) {
                MainDialogHelper.context = null
                dialogResult = null
                dialogArr = null
            }
        })
        dialogArr = mutableListOf(
            DialogModel(5, ::firstOpenAlertDialog), DialogModel(4, ::guideMainDialog),
            DialogModel(3, ::selectTenantDialog), DialogModel(2, ::listMedicalNoticeMsg),
            DialogModel(1, ::getToDealTaskRemind)
        )
    }

    /**
     * sort is the priority; func has to lead to one more update call, directly or through a
     * listener, or the remaining dialogs never show.
     */
    data class DialogModel(
        val sort: Int,
        val func: () -> Unit,
    )

    /**
     * 按 sort 从大到小取出并显示下一个弹框
     */
    fun update() {
        /**
         * Sorts descending and then removes index 0, so the highest sort runs next. For example,
         * remaining sorts 3, 2, 1 run 3 and leave 2, 1. The entry is removed before func runs, so
         * an update called synchronously inside func takes the next entry instead of repeating
         * this one.
         */
        dialogArr?.run {
            val models = if (isEmpty()) null else this
            if (models != null) {
                if (models.size > 1) {
                    models.sortByDescending { (it.sort) }
                }
                this.removeAt(0).apply {
                    func.invoke()
                }
            }
        }

    }

    /**
     * 首次进入时的医学项目介绍弹框
     */
    private fun firstOpenAlertDialog() {
        // The flag defaults to true, so only the first run shows the welcome. It is cleared as
        // soon as the dialog is shown, not when it is dismissed. The button callback is empty; the
        // dismiss listener moves the queue on.
        if (Preferences.getInstance().getBoolean("IS_FIRST_ALERT", true)) {
            DialogUtilsKt.alertBottomCommNotice1(
                context!!,
                "您好，除了诊疗业务之外，您还可以在星桥平台上开展各类医学项目，包括资讯、视频、问卷、病例、真实世界研究、会议、直播等。",
                false,
                buttonConfirmTxt = "我知道了",
                title = "欢迎进入星桥平台",
                onClickBottomBtn = Callback {
                }
            ).setOnDismissListener {
                update()
            }
            Preferences.getInstance().putBoolean("IS_FIRST_ALERT", false)
        } else {
            update()
        }
    }

    /**
     * 首页指引
     */
    private fun guideMainDialog() {
        // The flag is cleared only in getAppLatestVersion's success handler, so after a failed
        // request the guide is tried again on the next startup.
        if (Preferences.getInstance().getBoolean("MAIN_FIRST_GUID", true)) {
            getAppLatestVersion()
        } else {
            update()
        }
    }

    /**
     * 查询医学通知消息
     */
    private fun listMedicalNoticeMsg() {
        // Requests notice types "1" and "2" for the current user; showNoticeDialog then decides
        // whether to show a notice or move on.
        ApiService.listMedicalNoticeMsg(
            User.getSelf().id, arrayOf("1", "2"),
            object : ProgressDialogCallBack<MutableList<MedicalNoticeRecordModel>?>(null) {
                override fun onSuccess(list: MutableList<MedicalNoticeRecordModel>?) {
                    showNoticeDialog(list)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    update()
                }
            }
        )
    }

    /**
     * 获取最新版本中的首页指引图并弹出
     */
    private fun getAppLatestVersion() {
        ApiService.getAppLatestVersion(
            "android",
            object : ProgressDialogCallBack<AppVersion?>(null) {
                override fun onSuccess(t: AppVersion?) {
                    // versionBanner holds image entries joined by "|", e.g. "a.png|b.png" gives
                    // two guide pages; with none the next dialog follows at once.
                    val vb: List<String>? = t?.versionBanner?.takeIf { it.isNotBlank() }?.split("|")
                    vb?.let {
                        DialogUtilsKt.alertBottomShowHomeGuidePage(context!!, it).setOnDismissListener {
                            update()
                        }
                    } ?: update()
                    // Cleared after any successful response, even one with no banner images.
                    Preferences.getInstance().putBoolean("MAIN_FIRST_GUID", false)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    update()
                }
            })
    }

    /**
     * 副导航代办任务提醒
     */
    private fun getToDealTaskRemind() {
        // Copied into a local val so it is smart-cast to non-null, and the callbacks keep using
        // this activity even if the field is cleared later.
        val context = this.context
        if (context == null) {
            update()
        } else {
            ApiService.toDealTaskRemind(
                User.getSelf().id,
                object : ProgressDialogCallBack<List<TaskTypeNum?>?>(null) {
                    override fun onSuccess(arr: List<TaskTypeNum?>?) {
                        if (!arr.isNullOrEmpty() && arr.size > 0) {
                            DialogUtilsKt.alertBottomNotification1(context, arr) {
                                // The click hands over a list whose first element is taken as the
                                // chosen task; if that element is missing or of another type, the
                                // value becomes "" and no branch opens anything.
                                val taskTypeNum: TaskTypeNum? = it[0] as? TaskTypeNum
                                when (taskTypeNum?.countType ?: "") {
                                    "numberAuth" -> JumpPhoneAuthUtils.jump(context)
                                    "online_meeting" -> {
                                        // The meeting page opens only when checkJumpForKey allows
                                        // it for this key.
                                        if (JumpHelper.checkJumpForKey(
                                                context,
                                                "online_meeting_source"
                                            )
                                        ) {
                                            TaskWebActivity.startPage(
                                                context,
                                                ApiService.formatExecutorUrl(Api.MY_TASK_MEETINGING),
                                                null
                                            )
                                        }
                                    }

                                    "todeal_task" -> MedicalProjectJumpUtils.jump(
                                        context,
                                        taskTypeNum?.taskType,
                                        null
                                    )
                                }
                            }.setOnDismissListener {
                                update()
                            }
                        } else {
                            update()
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        update()
                    }
                })
        }
    }


    /**
     * 按 sort 从小到大取第一条医学通知并弹出
     */
    internal fun showNoticeDialog(medicalNotice: MutableList<MedicalNoticeRecordModel>?) {
        // A null or empty list goes straight to the next step.
        if (medicalNotice?.size ?: 0 > 0) {
            if (medicalNotice != null && medicalNotice.size > 1) {
                // Ascending by the config's sort string read as an Int, with a missing config or
                // sort counted as 100. For example, "5", missing and "20" give the order 5, 20,
                // 100.
                medicalNotice.sortBy {
                    (it.medicalNoticeConfig?.sort ?: "100").toInt()
                }
            }
            var medicalNoticeConfig: MedicalNoticeConfig? = null
            medicalNotice?.get(0)?.let {
                // Copies the record's noticeId onto its config object, which is the object handed
                // to BottomDialogActivity.
                medicalNoticeConfig = it.medicalNoticeConfig?.apply {
                    noticeId = it.noticeId
                }
            }
            // Only the first record after sorting is considered; if it has no config, the queue
            // moves on without trying the other records.
            if (null != medicalNoticeConfig) {
                // Launched through dialogResult, so the queue resumes when this activity returns.
                dialogResult?.launch(BottomDialogActivity.intent(context!!, medicalNoticeConfig!!))
            } else {
                update()
            }
        } else {
            update()
        }
    }

    /**
     * 查询租户列表
     */
    private fun selectTenantDialog() {
        // Runs only right after a login, while isLoginInto is true.
        if (!DApplication.getInstance().isLoginInto) {
            update()
            return
        }
        // Cleared before the request, so the tenant choice is offered once per login even if the
        // request fails.
        DApplication.getInstance().isLoginInto = false
        val context = this.context
        if (context == null) {
            update()
            return
        }
        val userMedicalStatus: UserMedicalStatus? = User.getSelf().userMedicalStatus
        // True only when acceptSignStatus is the string "1"; a missing status gives false.
        val acceptSignStatus = "1" == userMedicalStatus?.acceptSignStatus
        ApiService.getTenantList(
            User.getSelf().id,
            object : ProgressDialogCallBack<List<TenantModel>>(null) {
                override fun onSuccess(list: List<TenantModel>) {
                    // Fewer than two tenants leaves nothing to choose from, so the queue moves on.
                    if (list.size < 2) {
                        update()
                        return
                    }

                    DialogUtils.selectDoctorStatus(context, acceptSignStatus, list) {
                        // The chosen tenant is posted on the EventBus under the tag
                        // "select_tenant" for its subscribers.
                        EventBus.getDefault().post(it, "select_tenant")
                    }.setOnDismissListener {
                        update()
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    update()
                }
            })
    }

}
