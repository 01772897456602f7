/*
 * Builds the personal "mine" tab screen: initial(view) sets up the top bar, the scroll-driven
 * title, the click listeners and the task grid, and onResume refreshes the status bar, binds the
 * profile and may show a guide overlay. Taps go through one of three listeners. Two of them
 * require Utils.isAuth() and show an auth notice dialog when it is false, then pick a Flutter
 * route or an activity by view id. The wallet entry chains two requests, one for whether a wallet
 * password exists and one for whether the wallet is locked, before choosing a route. A
 * "MSG_REFRESH" event re-runs the profile binding.
 */
package com.dalritix.doctor_hepler.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.app.hubert.guide.util.ViewUtils
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.MedicalAssetModel
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.ServerPackageSettingActivity
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity
import com.dalritix.doctor_hepler.ui.activity.TreatmentTemplateActivity
import com.dalritix.doctor_hepler.ui.adapter.MyTaskAdapter
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity4
import com.dalritix.doctor_hepler.ui.authentication.AuthStatusActivity
import com.dalritix.doctor_hepler.ui.utils.GuideUtils
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.fragment_home_mine_1.*

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject
import org.simple.eventbus.Subscriber

/**
 * 个人信息界面
 */
class HomeMineFragment : BaseFragment() {

    /**
     * Assigned in initOnclick and read later by showGuidePage, which looks up task cells by tag;
     * it stays null until initOnclick has run.
     */
    var myTaskRecyclerView: RecyclerView? = null

    override fun initial(view: View) {
        val topBar = view.findViewById<RelativeLayout>(R.id.topBar)
        val topBarRL = view.findViewById<RelativeLayout>(R.id.topBarRL)
        val titleTv = view.findViewById<TextView>(R.id.titleTv)
        val settingIv = view.findViewById<ImageView>(R.id.settingIv)
        settingIv.setOnClickListener {
            IntentHelper.startFlutterActivity(mActivity, "/setting/settingMain")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Starts transparent to match the initial isWhite = false, so the first scroll past the
        // threshold switches the bar to white.
        topBar.setBackgroundColor(resources.getColor(R.color.transparent))
        // Captured by the scroll listener so the background and title are only rewritten when
        // scrolling crosses the threshold, not on every scroll event.
        var isWhite = false

        val scrollView = view.findViewById<ScrollView>(R.id.scrollView)
        // View.setOnScrollChangeListener needs API 23; below that the bar stays transparent with
        // an empty title.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val alpha = scrollY / 100.0f * 255
                // alpha is scrollY / 100 * 255, so the threshold is crossed just under 8 px of
                // scroll: scrollY 8 gives 20.4 and turns the bar white with the title "我的", while
                // scrollY 7 gives 17.85 and keeps it transparent.
                if (alpha > 20.0f) {
                    if (!isWhite) {
                        topBar.setBackgroundColor(resources.getColor(R.color.white))
                        titleTv.text = "我的"
                        isWhite = true
                    }
                } else {
                    if (isWhite) {
                        topBar.setBackgroundColor(resources.getColor(R.color.transparent))
                        titleTv.text = ""
                        isWhite = false
                    }
                }
            }
        }

        initOnclick(view)

        // The status bar height becomes topBarRL's top margin so the bar sits below the status
        // bar, and the scroll view is pushed down by the bar height plus the same amount so its
        // content starts under the bar.
        val statusHeight = Utils.getStatusBarHeight(mActivity.window, mActivity)
        Log.d(TAG, "statusBarHeight: $statusHeight")
        val layoutParam = (topBarRL.layoutParams as RelativeLayout.LayoutParams).also {
            it.topMargin = statusHeight
        }
        (scrollView.layoutParams as FrameLayout.LayoutParams).also {
            it.topMargin = layoutParam.height + statusHeight
        }
    }

    /**
     * Buttons are split into three groups. onViewClickCheckRole checks auth and then uses tabJump,
     * onViewClick checks auth and then routes by id, and publicClickView has no auth check.
     */
    private fun initOnclick(view: View) {
        view.findViewById<View>(R.id.mine_tab_sign_record).setOnClickListener(onViewClickCheckRole)
        view.findViewById<View>(R.id.mine_tab_order_record).setOnClickListener(onViewClickCheckRole)
        view.findViewById<View>(R.id.mine_tab_model_setting).setOnClickListener(onViewClickCheckRole)
        //直播
        view.findViewById<View>(R.id.mine_tab_my_live).setOnClickListener(onViewClickCheckRole)
        view.findViewById<View>(R.id.mine_tab_interact_live).setOnClickListener(onViewClickCheckRole)


        view.findViewById<View>(R.id.rl_head).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_wallet).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_gift).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_consult_record).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_doctor_service).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_consult_setting).setOnClickListener(onViewClick)

        view.findViewById<View>(R.id.mine_tab_drug_setting).setOnClickListener(onViewClick)
        view.findViewById<View>(R.id.mine_tab_sign_setting).setOnClickListener(onViewClick)

        //关于
        view.findViewById<View>(R.id.mine_tab_about).setOnClickListener(publicClickView)
        // No branch in publicClickView handles mine_tab_operational, so a tap here only reaches
        // the tracking call.
        view.findViewById<View>(R.id.mine_tab_operational).setOnClickListener(publicClickView)

        myTaskRecyclerView = view.findViewById<RecyclerView>(R.id.my_task_recycler_view)
        // The adapter is created and configured first, and the list is filled afterwards with the
        // items from myTaskData.
        getGridAdapter(myTaskRecyclerView!!).setNewData(myTaskData)
    }

    /**
     * Each read calls Entity.getMyTaskData and appends two fixed entries, "项目成果" and "学习记录", whose
     * jumpNative lambdas open Flutter routes. The combined list is what the grid displays.
     */
    private val myTaskData: MutableList<MedicalAssetModel>
        get() {
            val myTaskData = Entity.getMyTaskData(mActivity)
            val arrayListOf = arrayListOf(
                MedicalAssetModel("项目成果", null,
                    R.mipmap.icon_mine_tab_task_project,
                    "project_result_source", jumpNative = {
                        IntentHelper.startFlutterActivity(mActivity, "/mine/myProjectOutcome")
                    }),
                MedicalAssetModel("学习记录", null,
                    R.mipmap.icon_mine_tab_task_study_record,
                    "study_record_source", jumpNative = {
                        IntentHelper.startFlutterActivity(mActivity, "/mine/studyRecord")
                    }
                ))
            myTaskData.addAll(arrayListOf)
            return myTaskData
        }

    private fun getGridAdapter(myTaskRecyclerView: RecyclerView): MyTaskAdapter {
        // Four columns, with an 8 dp spacing decoration converted to pixels through AutoSizeUtils.
        val gridLayoutManager = GridLayoutManager(mActivity, 4)
        myTaskRecyclerView.layoutManager = gridLayoutManager
        val adapter = MyTaskAdapter()
        myTaskRecyclerView.setHasFixedSize(true)
        myTaskRecyclerView.addItemDecoration(
            SpacingDecoration(
                0,
                AutoSizeUtils.dp2px(mActivity, 8.0f), false
            )
        )
        myTaskRecyclerView.adapter = adapter
        // Only items whose jumpFlag is 1 do anything. The item must pass the auth check, then
        // JumpHelper.checkJumpForKey for its sourceKey, and then a permission request before it
        // navigates.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MedicalAssetModel
            when (item.jumpFlag) {
                //native
                1 -> {
                    if (!checkUserPermissions()) {
                        return@setOnItemClickListener
                    }
                    if (JumpHelper.checkJumpForKey(mActivity, item.sourceKey)) {
                        // "问卷任务" and "病例征集" tasks ask for the camera permission set, and every
                        // other task asks for the main set.
                        val permission =
                            when (item.taskTypeDesc) {
                                "问卷任务", "病例征集" ->
                                    //相机权限
                                    Permissions.CAMERA_PERMISSIONS
                                else -> Permissions.MAIN_PERMISSIONS
                            }

                        PermissionUtils.requestPermissions(this@HomeMineFragment, permission, {
                            // When permission is granted, a non-null jumpH5Url is formatted by
                            // ApiService.formatExecutorUrl and opened in TaskWebActivity. A null
                            // jumpH5Url falls through to the item's jumpNative lambda.
                            item.jumpH5Url?.let {
                                TaskWebActivity.startPage(
                                    mActivity
                                    , ApiService.formatExecutorUrl(it)
                                    , null
                                )
                            } ?: let {
                                item.jumpNative()
                            }
                        }, {
                        })
                    }
                }
            }
        }
        return adapter
    }

    /**
     * 条目点击事件
     */
    private var onViewClickCheckRole = View.OnClickListener {
        // The click is tracked whether or not the auth check passes.
        if (checkUserPermissions()) {
            tabJump(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Despite its name, this checks the user's authentication through Utils.isAuth(), not Android
     * runtime permissions. It shows the auth notice dialog as a side effect when it returns false.
     */
    private fun checkUserPermissions(): Boolean {
        if (!Utils.isAuth()) {
            DialogUtils.showAuthNoticeDialog(mActivity)
            return false
        }
        return true
    }

    /**
     * Routes by view id, and ids without a branch do nothing. The two live entries are gated by
     * checkJumpForKey with their own source keys and by MAIN_PERMISSIONS before AgentWebActivity
     * opens the formatted Api URL.
     */
    private fun tabJump(it: View) {
        when (it.id) {
            R.id.mine_tab_order_record -> {
                //处方流转
                IntentHelper.startFlutterActivity(mActivity, "/mine/prescriptionRecord")
            }
            R.id.mine_tab_model_setting -> {
                //处方模板设置
                startActivity(Intent(context, TreatmentTemplateActivity::class.java))
            }
            R.id.mine_tab_sign_record -> {
                //签约记录
                IntentHelper.startFlutterActivity(mActivity, "/mine/signHistory")
            }
            R.id.mine_tab_my_live -> {
                //我的直播
                if (JumpHelper.checkJumpForKey(
                        mActivity,
                        "ordinary_live_source"
                    )
                ) {
                    PermissionUtils.requestPermissions(
                        this@HomeMineFragment,
                        Permissions.MAIN_PERMISSIONS,
                        {
                            AgentWebActivity.start(
                                mActivity,
                                ApiService.formatExecutorUrl(Api.MY_LIVE),
                                null
                            )
                        },
                        {
                        }
                    )
                }
            }
            R.id.mine_tab_interact_live -> {
                //互动直播
                if (JumpHelper.checkJumpForKey(
                        mActivity,
                        "interaction_live_source"
                    )
                ) {
                    PermissionUtils.requestPermissions(
                        this@HomeMineFragment,
                        Permissions.MAIN_PERMISSIONS, {
                            AgentWebActivity.start(
                                mActivity,
                                ApiService.formatExecutorUrl(Api.INTERACT_LIVE),
                                null
                            )
                        },
                        {
                        })
                }
            }
        }
    }

    private var onViewClick = View.OnClickListener {
        // When the user is not authenticated, the click is tracked before the early return, so it
        // is still recorded.
        if (!Utils.isAuth()) {
            DialogUtils.showAuthNoticeDialog(mActivity)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            return@OnClickListener
        }
        when (it.id) {
            R.id.rl_head -> {
                IntentHelper.startFlutterActivity(mActivity, "/mine/myInfoMain")
            }
            R.id.mine_tab_wallet -> {
                walletPassIsSet()
            }
            R.id.mine_tab_gift -> {
                IntentHelper.startFlutterActivity(mActivity, "/mine/myGift")
            }
            R.id.mine_tab_consult_record -> {
                IntentHelper.startFlutterActivity(mActivity, "/mine/consultationRecord")
            }
            R.id.mine_tab_doctor_service -> {
                IntentHelper.startFlutterActivity(context, "/mine/myDoctorService")
            }
            R.id.mine_tab_consult_setting -> {
                mActivity.startActivity(
                    Intent(
                        mActivity,
                        ServerPackageSettingActivity::class.java
                    )
                )
            }

            // Both settings entries only show the "功能未开放" toast.
            R.id.mine_tab_drug_setting, R.id.mine_tab_sign_setting -> {
                Toast.makeText(requireActivity(), "功能未开放", Toast.LENGTH_SHORT).show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Needs no authentication. Only mine_tab_about has a route, and every click is tracked.
     */
    var publicClickView = View.OnClickListener {
        when (it.id) {
            R.id.mine_tab_about -> {
                IntentHelper.startFlutterActivity(mActivity, "/setting/about")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_mine_1
    }

    /**
     * Runs on every resume, so profile changes made in pages opened from here appear when the user
     * comes back. The guide check also runs again on each resume.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor()
        bindUserInfo()
        showGuidePage()
    }

    /**
     * 设置状态栏颜色
     */
    private fun setStatusBarColor() {
        QMUIStatusBarHelper.setStatusBarLightMode(mActivity)
        val sdkInt = Build.VERSION.SDK_INT
    }

    /**
     * Returns early when User.checkUserAndReLogin fails. The avatar loads before the null check on
     * self.
     */
    private fun bindUserInfo() {
        if (!User.checkUserAndReLogin(mActivity)) {
            return
        }
        val self = User.getSelf()
        val isAuth = Utils.isAuth()
        ImageLoader.loadSelfAvatar(avatar)
        if (self != null) {
            self.userMedicalInfo?.let {
                // Visibility is INVISIBLE rather than GONE, so the role view keeps its space when
                // the user is not authenticated. The job title is only applied when
                // userMedicalInfo is non-null.
                role.visibility = when (isAuth) {
                    true -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                role.text = it.jobTitle
            }
            // An authenticated user sees their real name and no status link. An unauthenticated
            // user sees their phone number and the status link.
            if (isAuth) {
                authLabel.setImageResource(R.mipmap.icon_mine_tag_auth)
                name.text = self.realName
                authStatus.visibility = View.GONE
            } else {
                authLabel.setImageResource(R.mipmap.icon_mine_tag_auth_1)
                name.text = self.phone
                authStatus.visibility = View.VISIBLE
            }
            if (!isAuth) {
                // Only statuses "2", "3" and "4" set the label text. Any other value leaves the
                // text that was already there.
                when (self.status) {
                    "2" -> {
                        authStatus.text = "认证失败"
                    }
                    "3" -> {
                        authStatus.text = "去认证"
                    }
                    "4" -> {
                        authStatus.text = "审核中"
                    }
                }
                // Status "2" opens AuthStatusActivity and "3" opens AuthActivity4. Status "4" and
                // any other status only track the click.
                authStatus.setOnClickListener {
                    if ("2" == self.status) {
                        AuthStatusActivity.start(mActivity)
                    } else if ("3" == self.status) {
                        AuthActivity4.start(mActivity)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            // The checks run in order, and later matches overwrite the image. When both flags are
            // set, the combined icon wins. When neither is set, tagLabel keeps whatever image it
            // already had.
            if (self.isFiftyTag) {
                tagLabel.setImageResource(R.mipmap.icon_team_50)
            }

            if (self.isHY) {
                tagLabel.setImageResource(R.mipmap.icon_hy_avatar_tag)
            }

            if (self.isHY && self.isFiftyTag) {
                tagLabel.setImageResource(R.mipmap.icon_hy_avatar_tag_50)
            }
        }
    }

    /**
     * Subscribes to the "MSG_REFRESH" event-bus tag. The message content is ignored, and each
     * event just rebinds the profile.
     */
    @Subscriber(tag = "MSG_REFRESH")
    fun messageRefresh(message: String?) {
        bindUserInfo()
    }

    /**
     * Does nothing without a current user. A progress dialog is handed to the callback.
     */
    private fun walletPassIsSet() {
        //发送请求
        val self = User.getSelf();
        self?.let {
            val userId = self.id
            val dialog = Utils.createProgress(mActivity)
            ApiService.walletPassIsSet(userId, object : ProgressDialogCallBack<String>(dialog) {
                override fun onSuccess(result: String?) {
                    val model = JSON.parseObject(result, ResponseResult::class.java)
                    model?.run {
                        // A responseCode of 0 with a null body means no wallet password is set
                        // yet, so the verification page opens. A code of 0 with any body moves on
                        // to the lock check, and any other code shows responseMsg. If parsing
                        // yields null, nothing happens.
                        if (model?.responseCode == 0) {
                            if (responseBody == null) {
                                //未设置，进入设置密码界面
                                IntentHelper.startFlutterActivity(mActivity,"/mine/walletSecurityVerificationPage")
                            } else {
                                queryMoneyBagLockStatus()
                            }
                        } else {
                            Utils.showToast(model?.responseMsg)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reached only from walletPassIsSet after a successful response with a non-null body. No
     * dialog is passed to this callback.
     */
    private fun queryMoneyBagLockStatus() {
        val userId = User.getSelf().id
        ApiService.queryMoneyBagLockStatus(userId, object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String) {
                // optBoolean returns false when "responseBody" is missing or not a boolean, so
                // those cases open the wallet main page rather than the password page. Failures
                // are shown through Utils.toast.
                if (JSONObject(json).optBoolean("responseBody")) {
                    //已经锁定
                    IntentHelper.startFlutterActivity(mActivity,"/mine/walletPwd?setPassword=0")
                } else {
                    IntentHelper.startFlutterActivity(mActivity,"/mine/walletMain")
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    /**
     * Reads the "mine_task_patient_case" stage from the "NewbieGuide" preferences. A missing
     * activity or a missing key both give 0, which shows the guide. This method only reads the
     * stage and never writes it.
     */
    private fun showGuidePage() {
        val preferences = activity?.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)

        //读取目前页面引导页的阶段状态
        val state = preferences?.getInt("mine_task_patient_case", 0) ?: 0;
        if (state == 0) {
            // Scrolls down by PAGE_SCROLL_DY first. The post defers the position lookups until
            // after that scroll, so the measured locations match what is on screen.
            scrollView.scrollBy(0, PAGE_SCROLL_DY)
            scrollView.post {
                //开始页面引导
                //先获取相关View位置
                val firstItemPos = ViewUtils.getLocationInView(
                    mine_view,
                    contentGroupStart
                )
                // Task cells are found by their tags "问卷任务" and "病例征集". If the recycler view is
                // null or no cell carries a tag, the lookup gets a null view.
                val patientCasePos = ViewUtils.getLocationInView(
                    mine_view,
                    myTaskRecyclerView?.findViewWithTag("问卷任务")
                )
                val pidPos = ViewUtils.getLocationInView(
                    mine_view,
                    myTaskRecyclerView?.findViewWithTag("病例征集")
                )

                //进行页面引导
                GuideUtils.showMyTaskGuidePage(mActivity, firstItemPos, patientCasePos, pidPos)
            }
        }
    }

    companion object {
        /**
         * Pixels scrolled before the task guide so the task grid is in view; TAG labels the
         * status-bar log line.
         */
        private const val PAGE_SCROLL_DY = 600
        private const val TAG = "HomeMineFragment"
    }
}
