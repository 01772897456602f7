/*
 * The main host activity for the app's QMUI fragments, with HomeFragment as the first one shown.
 * It also handles in-app push notifications that arrive from the NIM custom-notification channel.
 * onCreate routes the launch intent, makes sure the IM SDK is initialised (logging out if it
 * cannot be) and only then registers commandObserver. Each notification is posted to the main
 * thread after a delay, parsed into a PushNotification and dispatched on pushType. Depending on
 * the type, the result is an EventBus post, a logout, a direct dialog, or a DialogShowModel that
 * is stored in dialogModelMap under a timestamp key. The notice_dialog_click_* subscribers later
 * remove that key and run the stored callback. Activity and permission results are forwarded by
 * hand, depth-first, to every fragment and nested child fragment.
 */
package com.dalritix.doctor_hepler.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragmentActivity
import com.dalritix.doctor_hepler.common.AppSignUtils
import com.dalritix.doctor_hepler.common.CacheManager
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DataHelper
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.common.PreferencesFlutter
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.EasyHttpManager
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig
import com.dalritix.doctor_hepler.model.PushNotification
import com.dalritix.doctor_hepler.model.RecentContactModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.nim.NIMHelper
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.PdfActivity
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity4
import com.dalritix.doctor_hepler.ui.authentication.AutographActivity
import com.dalritix.doctor_hepler.ui.fragment.HomeFragment
import com.dalritix.doctor_hepler.ui.fragment.news.ContentListActivity
import com.dalritix.doctor_hepler.ui.utils.MainDialogHelper
import com.dalritix.doctor_hepler.ui.widget.BottomDialogActivity
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * HomeFragment is named here as the default first fragment; onKeyDown compares the current
 * fragment's simple class name against it to decide what the back key does.
 */
@DefaultFirstFragment(HomeFragment::class)
class MainActivity : BaseFragmentActivity() {
    /**
     * A single Gson instance, used to re-serialise serverExt and to convert a PushNotification
     * into other model classes.
     */
    private val gson = Gson()

    /**
     * Holds only the auth notice dialog opened from the auditFailedTip branch; notificationMessage
     * dismisses and clears it when the next notification arrives.
     */
    private var mDialog: Dialog? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用 super，不保存实例状态
    }

    override fun getContextViewId(): Int {
        return R.id.main_container
    }

    override val layoutId: Int
        get() = 0

    /**
     * The order of steps matters: intent routing and cache preloading run first, and everything
     * that needs the IM SDK runs only after the init check below has passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        // The cachePhone preference is removed on every creation of this activity.
        Preferences.getInstance().remove("cachePhone")
        if (intent.getBooleanExtra(EXTRA_SHOW_ADD_DIALOG, false)) {
            DialogUtils.showAddDialog(this)
        }
        parseIntent()
        cacheData()
        AppSignUtils.verifyForSHA1(this)
        if (!NIMHelper.imIsInit()) {
            NIMHelper.initIMSDK()
        }
        // This is checked again after the init attempt; if the SDK is still not ready, the user is
        // logged out and the observer, dialog helper and task-count request are never set up.
        if (!NIMHelper.imIsInit()) {
            Entity.loginOut(this)
            return
        }
        observeNotification(true)

        // The helper keeps this activity as its context for the dialogs it shows and queues them.
        MainDialogHelper.setContext(this)
        MainDialogHelper.update()
        DataHelper.saInitOnline()
        // getUnReceivedTaskNum dereferences User.getSelf() with !!, so it throws if no user is
        // stored at this point.
        getUnReceivedTaskNum()
    }

    /**
     * Requests the current user's session list, with a null second argument, and passes the result
     * to RecentContactCallback; without a stored user it only logs an error.
     */
    private fun getRecentContact() {
        val currentUser = User.getSelf()
        if (currentUser != null) {
            ApiService.getSessionList(currentUser.id, null, RecentContactCallback())
        } else {
            Log.e(TAG, ">>>>>getRecentContact<<<<< 为空")
        }
    }

    private fun cacheData() {
        // Preloads everything CacheManager caches, through its cacheProLoadAll call.
        CacheManager.getInstance().cacheProLoadAll()
        JumpHelper
    }

    /**
     * 自定义通知
     */
    fun observeNotification(observe: Boolean) {
        // Registers (true) or unregisters (false) commandObserver. It returns early when there is
        // no stored user or the user has no IM account, and in that case the false call from
        // onDestroy does nothing either.
        Log.d(TAG, "observeNotification: ")
        val user = User.getSelf() ?: return
        if (user.getImUser() == null) return
        Log.d(TAG, "observeNotification: ")
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(commandObserver, observe)
    }

    /**
     * EventBus entry point for other components to toggle the same observer; unlike
     * observeNotification it performs no user check.
     */
    @Subscriber(tag = "observeNotification")
    fun unNotification(observe: Boolean) {
        Log.d(TAG, "unNotification: ")
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(commandObserver, observe)
    }

    /**
     * Runs on the main looper, so delayed notification handling happens on the UI thread;
     * onDestroy removes anything still pending.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Each custom notification is handled 500 ms after delivery, on the main thread, through
     * notificationMessage.
     */
    private val commandObserver = Observer<CustomNotification> { message ->
        mHandler.postDelayed({ notificationMessage(message) }, 500L)
    }

    /**
     * Dispatches one notification. Branches that return early skip both the shared dialog tail and
     * messageRefresh. Branches that leave dialogShowModel null reach only messageRefresh:
     * unmatched types, applySeal with another type, showScanPatient, medicalNoticePush, and
     * examineTip when getCheckDoctor returns null.
     */
    private fun notificationMessage(message: CustomNotification) {
        // Any auth notice dialog still showing is closed before the new notification is handled;
        // mDialog is cleared even if dismiss throws.
        if (mDialog?.isShowing == true) {
            try {
                if (mDialog != null) mDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mDialog = null
            }
        }

        // This post is made for every notification, including ones with no pushType or an unknown
        // pushType.
        EventBus.getDefault().post("TAG_SIGN_LIST_UPDATE", "TAG_SIGN_LIST_UPDATE")

        val contentJson = message.content
        val pushNotification = JSON.parseObject(contentJson, PushNotification::class.java)

        val pushId = pushNotification.pushId
        val updateImSessionIds = pushNotification.updateImSessionIds
        Log.d(TAG, "notificationMessage: $contentJson")
        // A notification without pushType only triggers a message-list refresh.
        if (pushNotification.pushType == null) {
            messageRefresh()
            return
        }
        // serverExt is turned back into JSON so the signSuccess session branch can rebuild it as a
        // RecentContactModel.
        val ext = gson.toJson(pushNotification.serverExt)
        var dialogShowModel: DialogShowModel? = null
        when (pushNotification.pushType) {
            "liveCancel" -> {
                EventBus.getDefault().post(pushNotification.channelId, "plv_live_cancel")
                return
            }
            "phoneConsult" -> {
                // The three consult types share one dialog shape; "查看" opens the consultation
                // identified by pushId.
                dialogShowModel = getDialogModel("您有新的电话问诊消息", Callback {
                    IntentHelper.startConsultationForId(this, pushNotification.pushId)
                })
            }
            "videoConsult" -> {
                dialogShowModel = getDialogModel("您有新的视频问诊消息", Callback {
                    IntentHelper.startConsultationForId(this, pushNotification.pushId)
                })
            }
            "imageTextConsult" -> {
                dialogShowModel = getDialogModel("您有新的图文问诊消息", Callback {
                    IntentHelper.startConsultationForId(this, pushNotification.pushId)
                })
            }
            "meetingLive" ->{
                // The live-meeting notice uses its own dialog but stores its model in the same
                // map, so the shared click subscribers still run its confirm callback; the branch
                // returns before messageRefresh.
                val model = DialogShowModel()
                model.confirm = "看直播"
                model.confirmFunction = Callback {
                    ContentListActivity.start(this,ContentType.LIVE)
                }
                model.cancel = "暂不处理"
                model.cancelTextColor = R.color.color666666
                model.ext = arrayOf(pushNotification)
                // Keys are millisecond timestamps, so they are unique only per millisecond; a
                // second model stored in the same millisecond replaces the first in
                // dialogModelMap.
                val timeStamp = "${System.currentTimeMillis()}"
                dialogModelMap[timeStamp] = model
                DialogUtils.showIMNoticeLiveDialog(this,model,timeStamp)
                return
            }
            "signSuccess" -> {
                val content = pushNotification.getContent()
                val btnType = pushNotification.getBtnType()
                // The confirm action does nothing unless Utils.isAuth() is true; btnType then
                // chooses between opening the session built from ext and opening the group.
                dialogShowModel = getDialogModel(content, Callback {
                    if (!Utils.isAuth()) {
                        return@Callback
                    }
                    if ("session" == btnType) {
                        val model = gson.fromJson(ext, RecentContactModel::class.java)
                        IntentHelper.jumpSession(this, model)
                    } else if ("group" == btnType) {
                        IntentHelper.jumpGroup(this, pushNotification)
                    }
                })
                if ("session" == btnType) {
                    dialogShowModel.confirm = "去会话"
                } else if ("group" == btnType) {
                    dialogShowModel.confirm = "去分组"
                }
                dialogShowModel.cancel = "暂不处理"
                // A signSuccess notice also posts IM_LOGIN_SUCCESS, in addition to the dialog.
                EventBus.getDefault().post("IM_LOGIN_SUCCESS", "IM_LOGIN_SUCCESS")
            }
            //签章申请审核(失败 仅支持重新签章)
            "applySeal" -> {
                // Only the applyFailSeal sub-type builds a dialog; any other applySeal type ends
                // with just a refresh.
                if (pushNotification.getType() == "applyFailSeal") {
                    //签章申请审核失败
                    val examineMsg = pushNotification.getExamineMsg()
                    dialogShowModel = getDialogModel(examineMsg, null)
                    dialogShowModel.title = "签章申请失败"
                    dialogShowModel.cancel = "暂不处理"
                    dialogShowModel.confirm = "前往修改"
                    // Opens AutographActivity with the stored user's userMedicalInfo; if no user
                    // is stored, the click does nothing.
                    dialogShowModel.confirmFunction = Callback {
                        val userA = User.getSelf()
                        userA?.apply {
                            AutographActivity.start(
                                this@MainActivity,
                                true,
                                this.userMedicalInfo
                            )
                        }
                    }
                }

            }
            "teamInvitationAuth" -> {
                dialogShowModel = getDialogModel(pushNotification.content, null)
                dialogShowModel.cancel = "暂不处理"
                dialogShowModel.confirm = "去认证"
                dialogShowModel.confirmFunction = Callback {
                    AuthActivity4.start(this)
                }
            }
            "examineTip1", "twoExamineTip" -> {
                // Only the approvedTip sub-type re-fetches the user's status, saves it and
                // refreshes; these types never show a dialog.
                if (pushNotification.getType() == "approvedTip") {
                    getUserStatusById(User.getSelf().id) { objects ->
                        val user = objects[0] as User
                        user.saveSelf()
                        messageRefresh()
                    }
                }
                return
            }
            "examineTip" -> {
                // The raw notification JSON is passed on, because getCheckDoctor reads its own
                // fields from it.
                dialogShowModel = getCheckDoctor(contentJson)
            }
            "prescription" -> {//处方单审核驳回
                dialogShowModel = DialogShowModel()
                dialogShowModel.confirm = "知道了"
                dialogShowModel.content=("您有处方单审核未通过")
            }
            "PatientApproved" -> {
                return
            }
            "feedback_1" -> {
                val pushcontent = pushNotification.getPushcontent()
                val url = pushNotification.getUrl()
                dialogShowModel = getDialogModel(pushcontent, Callback {
                    AgentWebActivity.start(this@MainActivity, url, null)
                })
            }
            "updateLoginName" -> {//未在本机修改手机号且登录名与推送的手机号不同 则 退出登录
                // The user is logged out only if the phone number was not changed on this device
                // and the stored loginName differs from pushPhone. The change_phone flag is
                // removed in every case, so it covers a single push.
                val isChangePhone = PreferencesFlutter.getInstance().getBoolean("change_phone", false)
                val currentUser = User.getSelf()
                val pushPhone = pushNotification.pushPhone
                if (!isChangePhone && currentUser != null && currentUser.loginName != pushPhone) {
                    Entity.loginOut(this)
                }
                PreferencesFlutter.getInstance().remove("change_phone")
                return
            }
            "updateImSessionInfo" -> {
                // Session updates and removals are forwarded over EventBus with no dialog and no
                // refresh.
                EventBus.getDefault().post(updateImSessionIds, "notice_update_session")
                return
            }
            "removeImSessionInfo" -> {
                EventBus.getDefault().post(pushId, "notice_remove_session")
                return
            }
            "showScanPatient" -> {
                // The patient count is broadcast, then the branch falls through with no dialog to
                // the refresh.
                EventBus.getDefault().post(pushNotification.patientNum, "NEW_PATIENT_EVENT")
            }
            "doctorTeamFeedback" -> {
                // The same team-manager jump as doctorTeamInvite, but with false instead of true.
                dialogShowModel = getDialogModel(pushNotification.getTitle(), Callback {
                    IntentHelper.jumpTeamManager(this, false)
                })
            }
            "medicalStopUse" -> {
                // The push content is toasted and then the user is logged out.
                Utils.toast(pushNotification.getContent())
                Entity.loginOut(this)
                return
            }
            "signTeamInvite" -> {
                val content1 = pushNotification.content
                // A notice with only a cancel button: confirm is set to null and "知道了" is drawn in
                // the main colour.
                dialogShowModel = getDialogModel(content1, null)
                dialogShowModel.cancelTextColor = R.color.main_color
                dialogShowModel.cancel = "知道了"
                dialogShowModel.confirm = null
            }
            "teamMemberFifty" -> {
                // The team notice dialog is shown directly, not through dialogModelMap, and the
                // user status is re-fetched and saved.
                DialogUtils.showTeamNoticeDialog(this, pushNotification, null)
                getUserStatusById(User.getSelf().id) { objects ->
                    val user = objects[0] as User
                    user.saveSelf()
                    messageRefresh()
                }
                return
            }
            "doctorTeamInvite" , "doctorTeamFeedbackLeader" -> {
                dialogShowModel = getDialogModel(pushNotification.getTitle(), Callback {
                    IntentHelper.jumpTeamManager(this, true)
                })
                EventBus.getDefault().post("REFRESH_GROUP_LIST", "REFRESH_GROUP_LIST")
            }
            "medicalQueryCaSucessPush" -> {
                EventBus.getDefault().post("medical_Query_Ca_data_refresh", "medical_Query_Ca_data_refresh")
                return
            }
            "sppDataChangeMesssagePush" -> {
                // Two values are joined with the literal text "split" into one string, which is
                // posted on the same tag as the CA refresh above.
                EventBus.getDefault().post(
                    pushNotification.routeH5Url + "split" + pushNotification.refreshType,
                    "medical_Query_Ca_data_refresh"
                )
                return
            }
            "medicalNoticePush" -> {
                // The PushNotification is round-tripped through Gson JSON into a
                // MedicalNoticeConfig and noticeId is copied across. BottomDialogActivity opens
                // only while a user is stored, and the branch then falls through to refresh.
                gson.toJson(pushNotification)?.let {
                    if (pushNotification!=null){
                        gson.fromJson(it, MedicalNoticeConfig::class.java)?.apply {
                            noticeId = pushNotification.noticeId
                            if (User.getSelf() != null) BottomDialogActivity.start(this@MainActivity,this)
                        }
                    }
                }
            }

            "DockerYearReport" -> {
                // On confirm, &type=android is appended directly to jumpUrl, so the URL is
                // expected to already carry a query string.
                DialogUtils.showConclusionNoticeDialog(
                    this, pushNotification
                ) {
                    AgentWebActivity.start(
                        this,
                        pushNotification.jumpUrl + "&type=android",
                        "共筑康远“医疗”村庄年终报告"
                    )
            }
                return
            }
            "pushNotice","liveNotice" ->{
                // These two types are deliberately ignored: no dialog and no refresh.
                return
            }
            //公用弹框
            "commToastMsg" -> {
                val content2 = pushNotification.content
                // A toast is shown only when content is non-null.
                content2?.also { Utils.toast(it) }
                return
            }
            "representInvitation" -> {
                // pushcontent is preferred, and content is the fallback when it is null.
                val content2 = pushNotification.pushcontent ?: pushNotification.content
                dialogShowModel = DialogShowModel()
                dialogShowModel.confirm = "知道了"
                dialogShowModel.content=(content2)
            }
        }
        // The common tail: the model is stored under a timestamp key, the shared IM notice dialog
        // is shown, and then the message list is refreshed.
        if (dialogShowModel!=null){
        val timeStamp = "${System.currentTimeMillis()}"
        dialogModelMap[timeStamp] = dialogShowModel!!
        DialogUtils.showIMNoticeDialog(this, dialogShowModel, timeStamp)}
        messageRefresh()
    }

    /**
     * Maps a dialog key to the model whose callbacks run on click. An entry is removed only when
     * one of the two click subscribers fires, so dialogs that are never clicked stay in the map.
     */
    private val dialogModelMap = HashMap<String, DialogShowModel>()

    @Subscriber(tag = "notice_dialog_click_cancel")
    fun iMNoticeDialogClickCancel(key: String) {
        // Removing the entry before calling it means each key's callback runs at most once; an
        // unknown or already-used key does nothing.
        val model = dialogModelMap.remove(key)
        model?.cancelFunction?.let { it.call() }
    }

    @Subscriber(tag = "notice_dialog_click_confirm")
    fun iMNoticeDialogClickConfirm(key: String) {
        // Confirm follows the same remove-then-call rule; models whose confirmFunction is null
        // just drop out of the map.
        val model = dialogModelMap.remove(key)
        model?.confirmFunction?.let { it.call() }
    }

    /**
     * Reads examineMsg and type with org.json, where optString returns "" for a missing field.
     * approvedTip returns a dialog model. auditFailedTip may show a dialog asynchronously and
     * returns null. Parse errors are printed and also give null.
     */
    private fun getCheckDoctor(content: String): DialogShowModel? {
        try {
            val jsonObject = JSONObject(content)
            val examineMsg = jsonObject.optString("examineMsg")
            val type = jsonObject.optString("type")
            // With no stored user nothing is shown or posted. Otherwise user_status_changed is
            // posted for every type except approvedTip, which returns before that post.
            val user = User.getSelf() ?: return null
            when (type) {
                "approvedTip" -> {//审核通过
                    val model = DialogShowModel()
                    if (Utils.isAuth()) {
                        // For an authenticated user the "请重新登录！" sentence is stripped from the
                        // message.
                        model.content = (examineMsg.replace("请重新登录！", ""))
                    } else {
                        model.content = (examineMsg)
                    }
                    model.confirm = "知道了"
                    model.confirmFunction = null
                    getUserStatusById(user.id) { objects ->
                        val user = objects[0] as User
                        // A fresh status with needFaceIdentify "1" forces a logout instead of
                        // saving the user.
                        if ("1" == user.needFaceIdentify) {
                            //需要人脸识别时重新登录
                            Utils.toast("当前用户需要重新登录")
                            Entity.loginOut(this)
                        } else {
                            user.saveSelf()
                            messageRefresh()
                        }
                    }
                    return model
                }
                "auditFailedTip" -> {//认证失败
                    getUserStatusById(user.id) { objects ->
                        val user = objects[0] as User
                        // The auth notice is shown only when the fresh status is "2"; it is kept
                        // in mDialog so that the next notification closes it.
                        if ("2" == user.status) {
                            user.saveSelf()
                            mDialog = DialogUtils.showAuthNoticeDialog(this, examineMsg)
                        }
                    }
                }
            }
            //推送状态改变
            EventBus.getDefault().post(user, "user_status_changed")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 获取用户状态
     *
     * @param uid
     */
    private fun getUserStatusById(uid: String?, callback: CallbackZ) {
        // With a null uid no request is made and the callback is never called.
        if (uid == null) return
        ApiService.getUserStatusById(uid, UserStatusCallback(callback))
    }

    /**
     * Builds the default two-button model ("知道了" to cancel, "查看" to confirm); callers overwrite
     * fields as they need.
     */
    private fun getDialogModel(
        content: String,
        callback: Callback?
    ): DialogShowModel {
        val dialogShowModel = DialogShowModel()
        dialogShowModel.content=(content)
        dialogShowModel.cancel = "知道了"
        dialogShowModel.confirm = "查看"
        dialogShowModel.confirmFunction = callback
        return dialogShowModel
    }

    private fun messageRefresh() {
        // Broadcasts MSG_REFRESH, which is used as both the event and the tag.
        EventBus.getDefault().post("MSG_REFRESH", "MSG_REFRESH")
    }

    @Subscriber(tag = "START_FRAGMENT")
    private fun messageStartFragment(fragment: QMUIFragment) {
        startFragment(fragment)
    }

    @Subscriber(tag = "VideoPermissionDialog")
    private fun showVideoPermissionDialog(activity: Activity, permissions: Array<String>, type: String) {
        // The given activity is cast to FragmentActivity. On grant, the type string is posted with
        // itself as the tag; a denial does nothing.
        PermissionUtils.requestPermissions(
            activity as FragmentActivity, permissions,
            {
                EventBus.getDefault().post(type, type)
            }, {}
        )

    }

    @Subscriber(tag = "START_WEB_ACTIVITY")
    private fun messageStart(arr: ArrayList<String>) {
        // Expects at least two items: the first two values are passed to PdfActivity.start.
        PdfActivity.start(this, arr[0], arr[1])
    }

    override fun onPermissionAccepted() {}
    override fun onPermissionDenied() {}
    override fun init(bundle: Bundle?) {
        // The version check runs during init, with false as its flag.
        IntentHelper.checkVersion(this, false)
    }

    /**
     * 获取未处理的任务数量
     */
    private fun getUnReceivedTaskNum() {
        // Asks for the count of unreceived tasks for the stored user's id.
        ApiService.getUnReceivedTaskNum(
            User.getSelf()!!.id, UnReceivedTaskNumCallback()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Delayed notification tasks are dropped so none run after destruction; the observer is
        // then unregistered and HTTP resources are released.
        mHandler.removeCallbacksAndMessages(null)
        observeNotification(false)
        EasyHttpManager.getInstance().releaseAll()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, because parseIntent reads getIntent().
        setIntent(intent)
        parseIntent()
    }

    /**
     * Returns true when a NIM notification extra was present, even if opening the session failed;
     * the meeting page extra is checked only when that extra is absent.
     */
    private fun parseIntent(): Boolean {
        val intent = intent
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            try {
                val im = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as IMMessage?
                intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                // A null message yields "", which matches neither enum value, so no session opens.
                val sessionType = im?.sessionType ?: ""
                if (sessionType == SessionTypeEnum.P2P) {

                    NimUIKit.startP2PSession(this, im?.sessionId)
                } else if (sessionType == SessionTypeEnum.Team) {
                    NimUIKit.startTeamSession(this, im?.sessionId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        // page "meeting" opens the live content list.
        if ("meeting" == intent.getStringExtra(EXTRA_PAGE)) {
            ContentListActivity.start(this, ContentType.LIVE);
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val currentFragment = currentFragment
        // On any fragment other than the home one and outside swipe-back, the back key navigates
        // back.
        if (currentFragment != null && !currentFragment.isInSwipeBack && currentFragment.javaClass.simpleName != HomeFragment::class.java.simpleName && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        } else {
            // On the home fragment, or with no current fragment, back moves the whole task to the
            // background and does not finish the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every top-level fragment, and recursively each of its children, receives the result.
        val fragments = supportFragmentManager.fragments
        if (fragments.size > 0) {
            for (fragment in fragments) {
                handleResult(fragment, requestCode, resultCode, data)
            }
        }
    }
    override fun onResume() {
        // The join-team user id is cleared every time the activity resumes.
        Entity.setJoinTeamUserId(null)
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded to every fragment in the same depth-first way as
        // activity results.
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            handlePermissionResult(requestCode, permissions, grantResults, it)
        }
    }

    private fun handlePermissionResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray, fragment: Fragment
    ) {
        // The fragment itself is handled first, then each child fragment, recursively.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragments = fragment.childFragmentManager.fragments
        if (fragments.size > 0) {
            for (fragment1 in fragments) {
                handlePermissionResult(requestCode, permissions, grantResults, fragment1)
            }
        }
    }

    private fun handleResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity-result counterpart of handlePermissionResult: the parent is handled first, then
        // its children.
        fragment.onActivityResult(requestCode, resultCode, data)
        val fragments = fragment.childFragmentManager.fragments
        for (fragment1 in fragments) {
            handleResult(fragment1, requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Public so callers can pass a page; start(context, "meeting") opens the live list through
         * parseIntent.
         */
        const val EXTRA_PAGE = "page"
        private const val EXTRA_SHOW_ADD_DIALOG = "showAddDialog"
        private const val TAG = "MainActivity"

        @JvmStatic
        fun start(context: Context) {
            start(context, null, false)
        }

        @JvmStatic
        fun start(context: Context, showAddDialog: Boolean) {
            start(context, null, showAddDialog)
        }

        @JvmStatic
        fun start(context: Context, jumpPage: String?) {
            start(context, jumpPage, false)
        }

        @JvmStatic
        fun start(context: Context, jumpPage: String?, showAddDialog: Boolean) {
            // Every overload ends here; a null jumpPage is stored as a null string extra, and
            // showAddDialog defaults to false.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_PAGE, jumpPage)
            intent.putExtra(EXTRA_SHOW_ADD_DIALOG, showAddDialog)
            context.startActivity(intent)
        }
    }

}
