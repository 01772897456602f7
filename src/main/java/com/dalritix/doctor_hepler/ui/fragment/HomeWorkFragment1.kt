/*
 * Drives a doctor's home workstation screen: once the layout is bound, several asynchronous
 * ApiService calls fill the notice list, the common-function grid and the counter cards, and the
 * latest responses are kept in fields that click handling reads later. messageRefresh is the main
 * reload path and runs from initial, onResume, pull-to-refresh and the MSG_REFRESH event.
 * tenantChange runs a narrower reload after a tenant switch. Every click first passes
 * User.checkUserAndReLogin, and most targets also need Utils.isAuth. Scanned QR codes return
 * through onActivityResult, where the host and URL fragment choose between opening a web page,
 * binding a relation, authorizing a login and entering a meeting.
 */
package com.dalritix.doctor_hepler.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.Config
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.MedicalProjectJumpUtils
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.ui.MedicalKitActivity
import com.dalritix.doctor_hepler.model.HomeWorkModel
import com.dalritix.doctor_hepler.model.JoinTeamModel
import com.dalritix.doctor_hepler.model.JsObject
import com.dalritix.doctor_hepler.model.MedicalAssetModel
import com.dalritix.doctor_hepler.model.NoticeModel
import com.dalritix.doctor_hepler.model.QRInfo
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.TaskTypeNum
import com.dalritix.doctor_hepler.model.TenantModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.notice.NoticeListActivity
import com.dalritix.doctor_hepler.scan.DefinedActivity
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.AuthHisLoginActivity
import com.dalritix.doctor_hepler.ui.activity.AuthMeetingActivity
import com.dalritix.doctor_hepler.ui.activity.FansActivity
import com.dalritix.doctor_hepler.ui.activity.HomeWorkSearchActivity
import com.dalritix.doctor_hepler.ui.activity.PatientManageActivity
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity
import com.dalritix.doctor_hepler.ui.adapter.CommitFunctionAdapter
import com.dalritix.doctor_hepler.ui.adapter.NewNoticeAdapter
import com.dalritix.doctor_hepler.ui.fragment.msg.SignListFragment
import com.dalritix.doctor_hepler.ui.widget.SpacingDecoration
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import de.hdodenhof.circleimageview.CircleImageView

import me.jessyan.autosize.utils.AutoSizeUtils

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * The fragment is its own click listener and pull-to-refresh listener, so onClick dispatches by
 * view id and onRefresh reloads through messageRefresh.
 */
class HomeWorkFragment1 : BaseFragment(), View.OnClickListener, OnRefreshListener {
    private var mHeadLayout: ConstraintLayout? = null
    private var mScan: ImageView? = null
    private var mSearch: LinearLayout? = null

    // 头像
    private var mHeadPic: CircleImageView? = null

    // 在线状态
    private var mStatus: TextView? = null
    private var mQrCode: ImageView? = null
    /**
     * Set from the getQrCode response each time user info refreshes.
     */
    private var mQrCodeUrl: String? = null
    private var mImgType: String? = null
    private var mFansNum: TextView? = null
    private var mPatientNum: TextView? = null
    private var mFavorable: TextView? = null
    private var mNoticeView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mIvServiceRight: ImageView? = null

    // 负责人信息
    private var mServeCount: TextView? = null
    private var mUnGetTaskCount: TextView? = null
    private var mGetTaskCount: TextView? = null
    private var mJoinTaskCount: TextView? = null
    private var mReceptionCount: TextView? = null
    private var mySigned: TextView? = null

    private var mRefreshLayout: SmartRefreshLayout? = null

    private var mAdapter: NewNoticeAdapter? = null
    private var commitFunctionAdapter: CommitFunctionAdapter? = null
    /**
     * Becomes true in initial once views and adapters exist.
     */
    private var initial = false

    private var mRecyclerView2: RecyclerView? = null
    /**
     * Holds the last appHomeTaskCount response. The clUnGet, clGetTask and clJoin clicks read
     * their counts from it, so before the first response arrives they treat every count as 0.
     */
    private var mTaskStaticInfo: HomeWorkModel? = null
    /**
     * Filled by the myJoinTeamListNew getter and passed to team management; it stays null until
     * that response arrives.
     */
    private var mMyTeamItemList: List<JoinTeamModel>? = null
    /**
     * Views must be bound before the adapters attach to the recycler views, and both must exist
     * before messageRefresh, whose callbacks write into them.
     */
    override fun initial(view: View) {
        initView(view)
        initAdapter()
        initial = true
        messageRefresh()
        checkExistsInvitationInfo()
    }

    private fun initView(view: View) {
        mHeadLayout = view.findViewById(R.id.headLayout)
        mScan = view.findViewById(R.id.scan)
        // The search view and both recycler views are looked up through a different R class from
        // the other ids.
        mSearch = view.findViewById(com.yikangzs.ykyunyi.R.id.search)
        mHeadPic = view.findViewById(R.id.headPic)
        mStatus = view.findViewById(R.id.status)
        mQrCode = view.findViewById(R.id.qrCode)
        mFansNum = view.findViewById(R.id.fans_num)
        mPatientNum = view.findViewById(R.id.patient_num)
        mFavorable = view.findViewById(R.id.favorable)
        mNoticeView = view.findViewById(R.id.noticeView)
        mRecyclerView = view.findViewById(com.yikangzs.ykyunyi.R.id.recyclerView1)
        mIvServiceRight = view.findViewById(R.id.iv_service_right)

        mServeCount = view.findViewById(R.id.serveCount)
        mUnGetTaskCount = view.findViewById(R.id.unGetTaskCount)
        mGetTaskCount = view.findViewById(R.id.getTaskCount)
        mJoinTaskCount = view.findViewById(R.id.joinTaskCount)
        mReceptionCount = view.findViewById(R.id.receptionCount)
        mySigned = view.findViewById(R.id.mySigned)
        mRefreshLayout = view.findViewById(R.id.sRefresh)
        mRecyclerView2 = view.findViewById(com.yikangzs.ykyunyi.R.id.recyclerView2)
//未领取
        view.findViewById<View?>(R.id.clUnGet)?.setOnClickListener(this)
//已领取
        view.findViewById<View?>(R.id.clGetTask)?.setOnClickListener(this)
//可参加
        view.findViewById<View?>(R.id.clJoin)?.setOnClickListener(this)
//我的粉丝
        view.findViewById<View?>(R.id.fansCl)?.setOnClickListener(this)
//我的患者
        view.findViewById<View?>(R.id.myPatientCl)?.setOnClickListener(this)
//我的签约
        view.findViewById<View?>(R.id.mySignedCl)?.setOnClickListener(this)

        // These two cards open the message tab or the QR dialog, depending on the patient counts
        // in mMedicalStaticInfo.
        view.findViewById<View?>(R.id.clReception)?.setOnClickListener(this)
        view.findViewById<View?>(R.id.clServe)?.setOnClickListener(this)

        view.findViewById<View?>(R.id.taskMore)?.setOnClickListener(this)

        view.findViewById<View?>(R.id.icpText)?.setOnClickListener(this)


        // Only pull-down reloading is used; load-more is switched off.
        mRefreshLayout?.setEnableRefresh(true)
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshListener(this)

        mScan?.setOnClickListener(this)
        mSearch?.setOnClickListener(this)
        mQrCode?.setOnClickListener(this)
        mStatus?.setOnClickListener(this)
        mIvServiceRight?.setOnClickListener(this)
        mNoticeView?.setOnClickListener(this)
        mRecyclerView?.setOnClickListener(this)
        setStatusHeight()
    }

    private fun setStatusHeight() {
        // 头部布局顶部留出状态栏高度
        var statusBarHeight = Utils.getStatusBarHeight(mActivity.window, mActivity)
        // The top padding equals the status bar height, so the header content sits below the
        // status bar.
        mHeadLayout?.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * 是否开始动画
     */
    private fun viewAnimation(isStart: Boolean, view: View?) {

        // Clearing first means a false flag stops an earlier pulse and a true flag never stacks a
        // second animation.
        view?.clearAnimation()

        if (isStart) {

            // Alpha fades from 1.0 to 0.2 over 2000 ms, then reverses, forever, so one full
            // dim-and-back cycle takes 4000 ms. fillAfter keeps the last alpha once the animation
            // stops running.
            val animation: AlphaAnimation = AlphaAnimation(1.0f, 0.2f)
            animation.duration = 2000
            animation.fillAfter = true
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
            view?.startAnimation(animation)

        }

    }

    /**
     * 检侧是否存在reg入库信息
     */
    private fun checkExistsInvitationInfo() {
        // mobile is taken from user.id. All three requests below are skipped when it is null or
        // empty.
        val user = User.getSelf()
        val mobile = user?.id
        val loginName = User.getSelf()?.getLoginName()

        if (!TextUtils.isEmpty(mobile)) {
            // An error is shown as a toast; the success body is ignored.
            ApiService.checkExistsInvitationInfo(mobile, object :
                    ProgressDialogCallBack<String>(null) {
                override fun onError(e: ApiException) {
                    super.onError(e)
                    Toast.makeText(mActivity, e.message, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(s: String?) {
                }
            })
            // Sends the stored launch_id value with the user id; the response is not used.
            ApiService.getPrescriptionStatus(
                Preferences.getInstance().getString("launch_id"), mobile,
                object : ProgressDialogCallBack<String?>(null) {
                    override fun onSuccess(s: String?) {
                    }
                }
            )
            ApiService.checkMedicalLoginName(
                loginName,
                mobile,
                object : ProgressDialogCallBack<String?>(null) {
                    override fun onSuccess(s: String?) {
                        val responseResult = Utils.parseResponseResult(s)
                        // Logs the user out only when the call succeeds with code 0 and the body
                        // is exactly "0".
                        if (responseResult.responseCode == 0 && "0" == responseResult.responseBody) {
                            Entity.loginOut(mActivity)
                        }
                    }
                })
        }
    }

    private fun initAdapter() {
        mAdapter = NewNoticeAdapter()
        // The placeholder view appears whenever the notice list is empty.
        mAdapter?.setEmptyView(
            Utils.createView(
                mActivity,
                R.layout.layout_empty_new, mRecyclerView, "暂无相关内容哦！",
                80f
            )
        )
        mRecyclerView?.adapter = mAdapter
        // Every notice item opens the whole notice list, not the single notice.
        mAdapter?.setOnItemClickListener { _, _, _ ->
            jumpNoticeListPage()
        }
        //常用功能
        commitFunctionAdapter = CommitFunctionAdapter();
        mRecyclerView2?.adapter = commitFunctionAdapter
        // 28 dp is converted to pixels and used for both spacing values of the four-column grid.
        val left = AutoSizeUtils.dp2px(mActivity, 28f);
        mRecyclerView2?.addItemDecoration(SpacingDecoration(left, left,false))
        mRecyclerView2?.layoutManager = GridLayoutManager(mActivity, 4);
        // The authorization check runs before anything else. Only items with jumpFlag 1 that pass
        // checkJumpForKey go on. An H5 URL is preferred; when jumpH5Url is null, the item's native
        // lambda runs instead.
        commitFunctionAdapter?.setOnItemClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as? MedicalAssetModel
            if (!Utils.isAuth()) {
                DialogUtils.showAuthNoticeDialog(mActivity);
                return@setOnItemClickListener
            }
            if (model?.jumpFlag == 1) {
                if (JumpHelper.checkJumpForKey(mActivity, model?.sourceKey) == true) {
                    model?.jumpH5Url?.let {
                        val formattedUrl = ApiService.formatExecutorUrl(it)
                        TaskWebActivity.startPage(mActivity, formattedUrl, null)
                    } ?: model?.run {
                        model.jumpNative.invoke()
                    }
                }
            }
        }

        // This local two-item list is shown until the appHomeCommonFunction response replaces it
        // through setNewData.
        val commitFunctionList = arrayListOf(
            MedicalAssetModel(
                "团队管理",
                null,
                R.mipmap.icon_home_work_team_manage,"pop_promotion_source", jumpNative = {
                    Log.d(TAG, " 团队管理click");
                    IntentHelper.jumpTeamManager(mMyTeamItemList, User.getSelf().id, mActivity, false)
                }
            ),
            MedicalAssetModel(
                "我的药箱",
                null,
                R.mipmap.icon_home_work_my_medical,"pop_promotion_source", jumpNative = {
                    if (Entity.isAssistant()) {
                        // Assistant accounts get only a toast; every other account opens the kit
                        // screen.
                        Utils.toast("您的账号无此权限！")
                    } else MedicalKitActivity.start(mActivity)
                }
            )
        )

        commitFunctionAdapter?.setNewData(
            commitFunctionList
        )
    }

    private fun jumpNoticeListPage() {
        NoticeListActivity.start(mActivity)
    }

    /**
     * String-payload subscriber for user_status_changed. Like onUserChanged, it only reruns
     * userInfoRefresh.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "user_status_changed")
    fun userInfoRefresh(user: String?) {
        userInfoRefresh()
    }

    /**
     * 刷新用户信息
     */
    private fun userInfoRefresh() {
        // With no current user, nothing is requested.
        val user = User.getSelf() ?: return
        getQrCode(user)
        onlineStatus()
    }

    private fun getQrCode(user: User) {
        ApiService.getQrCode(user.id,
                object : ProgressDialogCallBack<QRInfo?>(null) {
                    override fun onSuccess(info: QRInfo?) {
                        mQrCodeUrl = info?.url
                        mImgType = info?.imgType
                    }
                }
            )
    }

    /**
     * Posting the MSG_REFRESH tag reloads the whole screen.
     */
    @Subscriber(tag = "MSG_REFRESH")
    fun messageRefresh(msg: String?) {
        messageRefresh()
    }

    /**
     * 消息数量更新
     */
    private fun messageRefresh() {
        // All requests are asynchronous and each writes its own views or fields, so their
        // responses may arrive in any order.
        val user = User.getSelf() ?: return
        findHomeMessage(user)
        userInfoRefresh()
        // Reading this property sends the team list request; its value is not used.
        myJoinTeamListNew
        appHomePatientCount();
        getDoctorQrCodeInfo()
    }

    private var mMedicalStaticInfo: HomeWorkModel? = null
    /**
     * Sends three requests: patient counts, the common-function list and task counts.
     */
    private fun appHomePatientCount() {
        val user = User.getSelf()
        ApiService.appHomePatientCount(
            user?.id,
            object : ProgressDialogCallBack<HomeWorkModel>(null) {
                override fun onSuccess(medicalStaticInfo: HomeWorkModel?) {
                    mMedicalStaticInfo = medicalStaticInfo
                    val toDoReceptionTotal = medicalStaticInfo?.todoReceptionTotal ?: 0
                    val receptioningTotal = medicalStaticInfo?.receptioningTotal ?: 0
                    mReceptionCount?.text = "${toDoReceptionTotal}个待接诊"
                    mServeCount?.text = "${receptioningTotal}个服务中"
                    // Text fields fall back to "0", and the rating falls back to "0.0%".
                    mFansNum?.text = medicalStaticInfo?.myfansTotal ?: "0"
                    mPatientNum?.text = medicalStaticInfo?.myPatientTotal ?: "0"
                    mySigned?.text = medicalStaticInfo?.signPatientTotal ?: "0"
                    mFavorable?.text = medicalStaticInfo?.evaluateRate ?: "0.0%"
                    val isAnimationReception = toDoReceptionTotal > 0;
                    val isAnimationServe = receptioningTotal > 0;
                    view?.findViewById<TextView>(R.id.toInviteBnt)?.text = if (isAnimationReception) "去接诊" else "去邀请";
                    view?.findViewById<TextView>(R.id.toServeBnt)?.text = if (isAnimationServe) "去服务" else "去邀请";
                    viewAnimation(isAnimationReception, view?.findViewById<View?>(R.id.iconReception))
                    viewAnimation(isAnimationServe, view?.findViewById<View?>(R.id.iconServe))
                }
            }
        )
        val user1 = User.getSelf()
        ApiService.appHomeCommonFunction(
            user1?.id,
            object : ProgressDialogCallBack<MutableList<MedicalAssetModel>?>(null) {
                override fun onSuccess(commonFunction: MutableList<MedicalAssetModel>?) {
                    // The server list replaces the local two-item list, including when the server
                    // returns null.
                    commitFunctionAdapter?.setNewData(
                        commonFunction
                    )
                }
            }
        )
        val user2 = User.getSelf()
        ApiService.appHomeTaskCount(
            user2?.id,
            object : ProgressDialogCallBack<HomeWorkModel>(null) {
                override fun onSuccess(medicalStaticInfo: HomeWorkModel?) {
                    mTaskStaticInfo = medicalStaticInfo
                    val unClaim = medicalStaticInfo?.todoReceiveTotal ?: 0
                    val received = medicalStaticInfo?.receivedTotal ?: 0
                    val joinMeetTotal = medicalStaticInfo?.joinMeetTotal ?: 0

                    mUnGetTaskCount?.text = "${unClaim}个待领取"
                    mGetTaskCount?.text = "${received}个已领取"
                    mJoinTaskCount?.text = "${joinMeetTotal}个可参加"
                    // Each counter that is above zero pulses its icon, shows its dot and fully
                    // shows its button.
                    viewSetValue(unClaim > 0, R.id.iconUnGet, R.id.spot1, R.id.toGetBnt)
                    viewSetValue(received > 0, R.id.iconHandle, R.id.spot2, R.id.toHandleBnt)
                    viewSetValue(joinMeetTotal > 0, R.id.iconJoin, R.id.spot3, R.id.toJoinBnt)

                }
            }
        )
    }

    /**
     * One flag drives three views: the icon pulse, the dot (INVISIBLE keeps its layout space) and
     * the button alpha, which is 1 when active and 0.5 otherwise.
     */
    private fun viewSetValue(
        isAnimation: Boolean, iconResId: Int,
        spotResId: Int,
        btnResId: Int
    ) {
        viewAnimation(isAnimation, view?.findViewById<View?>(iconResId))
        view?.findViewById<View>(spotResId)?.visibility = if (isAnimation)
            View.VISIBLE else View.INVISIBLE
        view?.findViewById<View?>(btnResId)?.alpha = if (isAnimation) 1f else 0.5f;
    }

    override fun onClick(view: View) {
        // The login check runs before every click, including the three below that skip
        // authorization.
        if (!User.checkUserAndReLogin(mActivity)) return
        when {
            view.id == R.id.iv_service_right -> {
                IntentHelper.callService(mActivity)
            }
            view.id == R.id.noticeView -> {
                if (JumpHelper.checkJumpForKey(mActivity, "message_notification_source")) {
                    jumpNoticeListPage()
                }
            }
            view.id == R.id.status -> {
                selectDoctorStatusDialog()
            }
            else -> {
                if (!Utils.isAuth()) {
                    DialogUtils.showAuthNoticeDialog(mActivity)
                    return
                }
                when (view.id) {
                    R.id.scan -> {
                        // Asks for phone-state and camera permissions and opens the scanner only
                        // if they are granted; the denial callback does nothing.
                        PermissionUtils.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA),
                            {
                                goScan()
                            },
                            {}
                        )
                    }
                    com.yikangzs.ykyunyi.R.id.search -> {
                        // The activity is captured before the asynchronous switch request, so the
                        // later start uses this non-null reference.
                        val activity = activity ?: return
                        if (JumpHelper.checkJumpForKey(mActivity, "es_search_source")) {
                            // The search screen opens only from the switch request's onSuccess,
                            // whatever its body says.
                            getHomeWorkSearchSwitch {
                                HomeWorkSearchActivity.start(activity)
                            }
                        }
                    }
                    R.id.qrCode -> {
                        showQRDialog()
                    }
                    R.id.taskMore -> {
                        IntentHelper.startFlutterActivity(getActivity(), "/home/workstation");
                    }
                    R.id.fansCl -> {
                        // Passes the fan count text currently on screen.
                        FansActivity.start(mActivity, mFansNum?.text.toString())
                    }
                    R.id.myPatientCl -> {
                        PatientManageActivity.start(context, User.getSelf().id)
                    }
                    R.id.mySignedCl -> {
                        // Accounts for which Entity.notDoctor is true get a toast and stop here.
                        if (Entity.notDoctor()) {
                            Utils.toast("您的账号无此权限！")
                            return
                        }
                        SignFragmentContainerActivity.start(context, SignListFragment::class.java, null)
                    }
                    R.id.icpText -> {
                        AgentWebActivity.start(
                            getActivity(),
                            Config.ICP_WEB, "ICP/IP地址/域名信息备案管理系统"
                        )
                    }
                    R.id.clUnGet -> {
                        // A zero count gives a toast without any request. Otherwise
                        // getUnReceivedTaskNum hands over the entry with the lowest sort, or null,
                        // and the handler reads the first argument as a TaskTypeNum, so a null
                        // entry passes a null taskType to the jump.
                        val unClaim = mTaskStaticInfo?.todoReceiveTotal ?: 0
                        if (unClaim == 0) {
                            Utils.toast("暂无可领取的任务")
                        } else {
                            getUnReceivedTaskNum { list ->

                                MedicalProjectJumpUtils.jump(requireActivity(), (list?.get(0) as? TaskTypeNum)?.taskType, null)
                            }
                        }
                    }
                    R.id.clGetTask -> {
                        val received = mTaskStaticInfo?.receivedTotal ?: 0
                        if (received == 0) {
                            Utils.toast("暂无已领取的任务")
                        } else {
                            // A non-zero received count opens the bottom task list dialog.
                            DialogUtilsKt.alertBottomTaskList(mActivity)
                        }
                    }
                    R.id.clJoin -> {
                        val joinMeetTotal = mTaskStaticInfo?.joinMeetTotal ?: 0
                        if (joinMeetTotal == 0) {
                            Utils.toast("暂无可参加的会议")
                        } else {
                            // Opens the meeting page through the executor URL, and only if
                            // checkJumpForKey allows it.
                            if (JumpHelper.checkJumpForKey(mActivity, "online_meeting_source")) {
                                val formatExecutorUrl =
                                    ApiService.formatExecutorUrl(Api.MY_TASK_MEETINGING)
                                TaskWebActivity.startPage(mActivity, formatExecutorUrl, null)
                            }
                        }
                    }
                    R.id.clReception -> {
                        // These counts come from mMedicalStaticInfo. A positive count switches to
                        // the matching message tab through the event bus; otherwise the QR share
                        // dialog opens.
                        val todoReceptionTotal = mMedicalStaticInfo?.todoReceptionTotal ?: 0
                        if (todoReceptionTotal > 0) {
                            jumpMsgWaitPatient()
                        } else showQRDialog()
                    }
                    R.id.clServe -> {
                        val receptioningTotal = mMedicalStaticInfo?.receptioningTotal ?: 0
                        if (receptioningTotal > 0) {
                            jumpMsgConductPatient()
                        } else showQRDialog()
                    }
                }
            }
        }
    }

    /**
     * Minimum gap, in elapsedRealtime milliseconds, between two QR dialog openings.
     */
    private val CLICK_INTERVAL: Long = 1000

    private var lastClickTime: Long = 0

    private fun showQRDialog() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // A second call 600 ms after the last accepted one is ignored, while one 1000 ms or more
        // later is accepted. Because lastClickTime starts at 0, the first call passes once the
        // clock is past 1000 ms.
        if (elapsedRealtime - lastClickTime < CLICK_INTERVAL) return
        lastClickTime = elapsedRealtime
        // doctorQrCodeInfo is passed as it is, so it stays null until getDoctorQrCodeInfo has
        // succeeded.
        activity?.let { DialogUtilsKt.showQRShare2(it, doctorQrCodeInfo) }

    }

    companion object {
        /**
         * Request code that onActivityResult matches for scanner results.
         */
        private const val REQUEST_CODE_SCAN = 2500
        private const val REQUEST_PERMISSION_PHONE = 1001
        private const val REQUEST_PERMISSION_VIDEO = 1002
        private const val TAG = "home_work_fragment"
    }

    /**
     * The callback runs only from onSuccess; the response text is not inspected.
     */
    private fun getHomeWorkSearchSwitch(function: () -> Unit) {
        ApiService.homeWorkSearchSwitch(object : ProgressDialogCallBack<String?>(null) {
            override fun onSuccess(s: String?) {
                function()
            }
        })
    }

    /**
     * Replaced only after a successful parse in getDoctorQrCodeInfo, so a failed reload keeps the
     * previous value.
     */
    private var doctorQrCodeInfo: JsObject? = null

    /**
     * 医生推广信息二维码
     */
    private fun getDoctorQrCodeInfo(tenantId: String? = User.getSelf().tenantId) {
        val user = User.getSelf()
        ApiService.getMedicalCardInfo(
            tenantId, user.id,
            object : ProgressDialogCallBack<String?>(null) {
                override fun onSuccess(response: String?) {
                    val responseResult = Utils.parseResponseResult(response)
                    if (responseResult.isSuccess()) {
                        doctorQrCodeInfo =
                            Gson().fromJson(responseResult.responseBody, JsObject::class.java)
                    }
                }
            })
    }

    private fun jumpMsgWaitPatient() {
        // 跳转到 消息tab  待接诊
        EventBus.getDefault().post("msg|wait", "homeTabSwitch")
    }

    private fun jumpMsgConductPatient() {
        // 跳转到 消息tab  服务中
        EventBus.getDefault().post("msg|conduct", "homeTabSwitch")
    }

    /**
     * 选择接诊状态
     */
    private fun selectDoctorStatusDialog() {
        // The online state is true only when acceptSignStatus is exactly "1".
        val medicalStatus = User.getSelf().userMedicalStatus
        val onLine = "1" == medicalStatus?.acceptSignStatus
        ApiService.getTenantList(
            User.getSelf().id,
            object : ProgressDialogCallBack<List<TenantModel>>(null) {
                override fun onSuccess(tenantModels: List<TenantModel>) {
                    DialogUtils.selectDoctorStatus(
                        activity, onLine, tenantModels
                    ) { os -> selectTenant(os) }
                }

                // On error, the status dialog still opens, with an empty tenant list.
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    DialogUtils.selectDoctorStatus(
                        activity, onLine, ArrayList()
                    ) { os -> selectTenant(os) }
                }
            })
    }

    fun tenantChecked(tenantId: String) {
        // Choosing the current tenant again sends no request.
        if (User.getSelf().tenantId == tenantId) return
        ApiService.tenantChecked(
            User.getSelf().id, tenantId,
            object : ProgressDialogCallBack<String?>(null) {
                override fun onSuccess(s: String?) {
                    // After the switch succeeds, the user status is fetched, and tenantChange runs
                    // on both success and error.
                    ApiService.getUserStatusById(
                        User.getSelf().id,
                        object : SimpleCallBack<String?>() {
                            // An error in the status lookup is shown, and the screen still
                            // refreshes for the new tenant.
                            override fun onError(e: ApiException?) {
                                if (e != null) {
                                    Utils.toast(e.message)
                                }
                                tenantChange(tenantId)
                            }

                            override fun onSuccess(status: String?) {
                                tenantChange(tenantId)
                            }
                        }
                    )
                }
            })
    }

    private fun goScan() {
        val intent = Intent(mActivity, DefinedActivity::class.java)
        // Scanner results return to onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled scans do nothing beyond the super call.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    val obj: HmsScan? = data.getParcelableExtra("scanResult")
                    // A missing scan becomes an empty string, which falls through to the
                    // invalid-code toast.
                    var resultString = obj?.originalValue ?: ""
                    val user = User.getSelf()
                    if (!TextUtils.isEmpty(resultString) && user != null) {

                        val uri = Uri.parse(resultString)
                        val host = uri.host

                        Log.d(TAG, "onActivityResult: $resultString")
                        Log.d(TAG, "onActivityResult:uri  $host")
                        // A host containing the first listed name gets a notice dialog, and no
                        // page opens.
                        if (host != null && host.contains("legacy-platform.example")) {
                            DialogUtilsKt.alertBottomCommNotice1(
                                mActivity,
                                "当前账号无法使用示例医疗平台服务。请使用新网址或新平台。如有问题，请联系：400-000-0000",
                                false,
                                null,"我知道了",null,{}
                            )
                            return;
                        }
                        // Hosts rejected by allowHost fall through to the invalid-code toast.
                        if (host != null && allowHost(host)) {
                            // Register and invitation URLs skip the special cases and go straight
                            // to the generic web page.
                            if (!resultString.contains("#/register")
                                && !resultString.contains("#/invitation")
                            ) {
                                if(resultString.contains("#/medicalProjectShare")){ //任务分享页
                                    // Appends the executor id and source type. For a URL ending in
                                    // ?id=5, jumpWebPage then sees a '?' and the final URL ends in
                                    // ?id=5&executorId=<id>&sourceType=app-h5&userMedicalId=<id>.
                                    resultString += "&executorId=${User.getSelf().id}&sourceType=app-h5"
                                }else if (resultString.contains("#/tobInvitation")) { //医生ToB二维码
                                    // The relation is bound before anything opens. Only code 0
                                    // rewrites the path to /infoSubmitApp and opens it; any other
                                    // code shows the server message. The return stops the generic
                                    // toast and jump from also running.
                                    scanQRCodeRelation(uri) { list ->
                                        val responseResult = list[0] as ResponseResult
                                        if (responseResult.responseCode == 0) {
                                            resultString = resultString.replace("/tobInvitation", "/infoSubmitApp")
                                            jumpWebPage(resultString, "")
                                        } else {
                                            Utils.toast(responseResult.responseMsg ?: "")
                                        }
                                    }
                                    return
                                }else if(resultString.contains("#/codeResult")){
                                    //扫码授权登录
                                    scanQRCodeAuthLogin(uri.toString())
                                    return
                                }else if (resultString.contains("/authMeeting")) {
                                    this.authMeeting(uri.toString())
                                    return
                                }
                            }
                            // Any other allowed URL opens as a plain web page with an empty title.
                            Utils.toast("识别二维码成功")
                            jumpWebPage(resultString,"")
                            return
                        }
                    }
                }
                // Reached when data is null, the scan is empty, there is no user or the host is
                // not allowed.
                Utils.toast("此二维码无效")
            } catch (e: Exception) {
                // Exceptions thrown while parsing query strings in authMeeting or
                // scanQRCodeAuthLogin end here, are printed and shown as an invalid code.
                e.printStackTrace()
                Utils.toast("此二维码无效")
            }
        }
    }

    /**
     * 与会人员扫码
     */
    private fun authMeeting(url: String) {
        // The query is taken from the text after the first '?'. For each '&'-separated pair, the
        // text before the first '=' becomes the key and the text between the first and second '='
        // becomes the value, with no URL decoding; a repeated key keeps its last value.
        val params: HashMap<String, String> = HashMap()

        val indexOfFlag = url.split("?")
        val pairs = indexOfFlag[1].split("&");
        //遍历参数
        for (pair: String in pairs) {
            val keyValue = pair.split("=")
            params[keyValue[0]] = keyValue[1]
        }
        val mdtId = params["mdtId"]
        val userId = params["userId"]
        // userType falls back to "lywl" only when absent; an empty value such as "userType=" still
        // fails the check below. All five values must be non-empty.
        val userType = params["userType"] ?: "lywl"
        val authCheckCode = params["authCheckCode"]
        val deliveryId = params["deliveryId"]
        if (mdtId.isNullOrEmpty() || userId.isNullOrEmpty()
                || userType.isNullOrEmpty()
                || authCheckCode.isNullOrEmpty()
                || deliveryId.isNullOrEmpty()) {
            Utils.toast("服务器打盹了，请稍后重试~");
            return;
        }
        // Only the user whose id matches userId may enter the meeting.
        if (User.getSelf().id != userId) {
            Utils.toast("医生本人专属二维码,您无法扫码入会")
            return;
        }
        AuthMeetingActivity.start(mActivity,mdtId,userType,authCheckCode,deliveryId)
    }


    private fun jumpWebPage(resultString: String, title: String) {
        // The separator depends on whether the URL already holds a '?'. For example, "…#/page"
        // becomes "…#/page?userMedicalId=<id>", while "…?a=1" becomes "…?a=1&userMedicalId=<id>".
        val resultUrl = if (!resultString.contains("?"))
            "$resultString?userMedicalId=${User.getSelf().id}"
        else "$resultString&userMedicalId=${User.getSelf().id}"
        val intent = Intent(activity, AgentWebActivity::class.java)
        intent.putExtra("url", resultUrl)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * 扫描二维码绑定医生与患者的关系
     */
    private fun scanQRCodeRelation(uri: Uri, callback: CallbackZ) {
        // Sends the scanned query text, everything after the first '?', with medicalId appended;
        // the progress dialog is handed to the callback.
        val param = "${uri.toString().split("?")[1]}&medicalId=${User.getSelf().id}"
        val dialog = Utils.createProgress(mActivity)
        ApiService.scanQRCodeRelation(param, object : ProgressDialogCallBack<String?>(dialog) {
            override fun onSuccess(t: String?) {
                // The parsed ResponseResult becomes the callback's first argument, which
                // onActivityResult reads as list[0].
                callback.call(Utils.parseResponseResult(t))
            }
        })
    }

    /**
     * 扫码授权登录
     */
    private fun scanQRCodeAuthLogin(url: String) {
        // Parses the query the same way as authMeeting.
        val  params: HashMap<String, String> = HashMap()

        val indexOfFlag = url.split("?")

        val pairs = indexOfFlag[1].split("&");
        //遍历参数
      for (pair: String in pairs) {
          val keyValue = pair.split("=")
          params[keyValue[0]] = keyValue[1]
      }

        // Only qrCodeId and sourceType are forwarded; if either key is absent, the string template
        // writes the text null in its place.
        val param = "qrCodeId=${params["qrCodeId"]}&sourceType=${params["sourceType"]}&userId=${User.getSelf().id}"
        val dialog = Utils.createProgress(mActivity)
        ApiService.scanCloudHisQrCode(param,  object : ProgressDialogCallBack<String?>(dialog) {
            override fun onSuccess(t: String?) {
                val body = Utils.parseResponseResult(t)
                if (body.responseCode == 0) {
                    // A missing qrCodeId opens the login screen with an empty string.
                    val qrCodeId = params["qrCodeId"] ?: ""
                    AuthHisLoginActivity.start(mActivity,qrCodeId)
                }else{
                    Utils.toast(body.responseMsg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                if (e != null) {
                    Utils.toast(e.message)
                }
            }
        })
    }




    private fun allowHost(host: String): Boolean {
        return if (TextUtils.isEmpty(host)) {
            false
        } else {
            matchesDomain(host, "clinic-app.example") || matchesDomain(host, Uri.parse("https://gateway.clinic-app.example").host ?: "")
                    || Regex("192\\.168\\.\\d{1,3}\\.\\d{1,3}").matches(host)
        }
    }

    private fun matchesDomain(host: String, domain: String): Boolean {
        // An empty domain never matches, so a failed host parse cannot accept everything.
        if (domain.isEmpty()) return false
        // With domain "b.c", the hosts "b.c", "A.B.C" and "x.b.c" match, while "xb.c" does not,
        // because a dot must come before the domain.
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    @Subscriber(tag = "select_tenant")
    fun selectTenant(it: Any) {
        // The payload must be an array whose element 0 is an Int code: 1 turns reception off, 2
        // turns it on, and 3 switches to the tenant id in element 1. Other codes are ignored, and
        // wrong types throw ClassCastException.
        val objs = it as Array<Any?>
        if ((objs[0] as Int) == 1) {
            onlineServerClick(false)
        } else if ((objs[0] as Int) == 2) {
            onlineServerClick(true)
        } else if ((objs[0] as Int) == 3) {
            tenantChecked(objs[1] as String)
        }
    }

    @Subscriber(tag = "tenant_change")
    fun tenantChange(tenantId: String) {
        // Unlike messageRefresh, this skips the team list request and asks for QR card info with
        // the tenant id passed in.
        val user = User.getSelf() ?: return
        userInfoRefresh()
        findHomeMessage(user)
        appHomePatientCount()
        getDoctorQrCodeInfo(tenantId)
    }

    /**
     * 变更是否接受签约用户
     */
    private fun onlineServerClick(toSrc: Boolean) {
        // toSrc is the requested state. Nothing happens when there is no user or medical status,
        // or when the state already matches. Going offline waits for confirmation in a dialog;
        // going online is sent at once.
        val user = User.getSelf()
        if (user != null) {
            val medicalStatus = user.userMedicalStatus
            if (medicalStatus != null) {
                val onLine = "1" == medicalStatus.acceptSignStatus
                if (onLine == toSrc) return
                if (onLine) {
                    DialogUtilsKt.selectDoctorStatus(requireActivity()) {
                        changeOnlineServer(false, medicalStatus.userMedicalId)
                    }
                } else {
                    changeOnlineServer(true, medicalStatus.userMedicalId)
                }
            }
        }
    }

    private fun changeOnlineServer(state: Boolean, userMedicalId: String) {
        ApiService.changeOnlineServer(
            state, userMedicalId,
            object : ProgressDialogCallBack<String?>(null) {
                override fun onSuccess(s: String?) {
                    // The cached status changes only after the server accepts, and then the header
                    // is redrawn from it.
                    User.getSelf()?.userMedicalStatus?.acceptSignStatus = if (state) "1" else "0"
                    onlineStatus()
                }
            })
    }

    public fun onlineStatus() {
        // Text and icon are drawn from the cached acceptSignStatus, with "1" meaning online.
        val medicalStatus = User.getSelf().userMedicalStatus
        val onLine = "1" == medicalStatus?.acceptSignStatus
        //更换状态
        mStatus?.text = if (onLine) "接诊中" else "离线中"
        mHeadPic?.apply {
            if (onLine) ImageLoader.load(
                this,
                R.mipmap.icon_home_work_online
            ) else ImageLoader.load(
                this,
                R.mipmap.icon_home_work_offline
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment reapplies the dark status bar and reloads the user info and
        // all counters.
        setStatusBarColor()
        findPatientUserNumberByMedicalId()
        userInfoRefresh()
        messageRefresh()
    }

    private fun setStatusBarColor() {
        QMUIStatusBarHelper.setStatusBarDarkMode(mActivity)
    }

    /**
     * 患者标签更新
     */
    @Subscriber(tag = "DEL_PATIENT")
    fun patientTagDel(tagId: String?) {
        findPatientUserNumberByMedicalId()
    }

    /**
     * 患者签约更新
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "NEW_PATIENT_EVENT")
    fun newPatientEvent(num: String) {
        try {
            Integer.parseInt(num)
        } catch (e: Exception) {
        }
    }

    //获取未领取任务数量，按 sort 排序后回调
    private fun getUnReceivedTaskNum(callbackZ: CallbackZ) {
        val user = User.getSelf()
        ApiService.getUnReceivedTaskNum(
            user.id,
            object : ProgressDialogCallBack<List<TaskTypeNum>?>(null) {
                override fun onSuccess(taskTypeNums: List<TaskTypeNum>?) {
                    // Sorted ascending with TaskTypeSortComparator. Only the first entry, or null
                    // for a null or empty list, reaches the callback.
                    val sorted = taskTypeNums?.sortedWith(TaskTypeSortComparator())
                    callbackZ.call(sorted?.firstOrNull())
                }
            })
    }

    private fun findPatientUserNumberByMedicalId() {
    }

    /**
     * 查询通知
     */
    private fun findHomeMessage(user: User) {
        // The fixed arguments are sent with the user id; the result replaces the adapter's data,
        // and errors are only printed.
        ApiService.noticeListForType(
            "0",
            user.id,
            1,
            3,
            object : ProgressDialogCallBack<List<NoticeModel>?>(null) {
                override fun onSuccess(noticeItems: List<NoticeModel>?) {
                    mAdapter?.setNewData(noticeItems)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
    }

    @Subscriber(tag = "user_status_changed")
    fun onUserChanged(user: User?) {
        // User-payload subscriber for user_status_changed; it reruns userInfoRefresh.
        userInfoRefresh()
    }

    private fun isHYDoctor(): Boolean {
        val self = User.getSelf()
        return self != null && self.isHY()
    }

    //权限拒绝之后
    private fun onPermissionDenied() {
        Utils.toast("请同意必要权限，否则部分功能将会受限")
        Permissions.jumpPermissionPage(mActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_work1
    }

    //获取医生加入的所有团队
    val myJoinTeamListNew: Unit
        get() {
            // Reading the property sends the request. The result is stored only in
            // mMyTeamItemList, and errors become a toast.
            ApiService.getMyJoinTeamListNew(User.getSelf().id,
                    object : ProgressDialogCallBack<ArrayList<JoinTeamModel>?>(null) {
                        override fun onSuccess(myTeamItem: ArrayList<JoinTeamModel>?) {
                            mMyTeamItemList = myTeamItem
                        }

                        override fun onError(e: ApiException) {
                            super.onError(e)
                            Utils.toast(e)
                        }
                    })
        }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        messageRefresh()
        // The indicator closes after a fixed 5000 ms delay, regardless of when the requests above
        // finish.
        refreshLayout.finishRefresh(5000)
    }
}
