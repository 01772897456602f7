/*
 * Extends the team chat screen with a team header, a side drawer that lists the teams the user has
 * joined, and statistic tiles that open web pages. onCreateView lets the base class build the chat
 * view, then initView reads the arguments, binds the views, picks the owner or member header from
 * isMyTeam, wires the click handlers and requests the joined-team list. Every onResume reloads the
 * team statistics into mTeamMyTeamBean, which both fills the counters and supplies the URLs the
 * tile click handlers open. A member who is not the owner also gets one team-info request that
 * fills the joined-team header and the role list.
 */
package com.dalritix.doctor_hepler.team.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.yunxin.nertc.ui.utils.dip2Px
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.consultation.ConsultationHelper
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.JoinTeamModel
import com.dalritix.doctor_hepler.model.TeamMyTeamBean
import com.dalritix.doctor_hepler.model.TeamRulerModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.team.teamAvatar
import com.dalritix.doctor_hepler.team.activity.InvitationActivity
import com.dalritix.doctor_hepler.team.activity.TeamMemberActivity
import com.dalritix.doctor_hepler.team.activity.TeamSettingActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.RoleListActivity
import com.dalritix.doctor_hepler.ui.adapter.IJoinTeamAdapter1
import com.dalritix.doctor_hepler.ui.adapter.RoleItemListAdapter
import com.dalritix.doctor_hepler.ui.customView.DragView
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reads its settings from the fragment arguments only, so the launcher must supply "userId",
 * "EXTRA_TEAM_ID", "is_my_team" and "isOpenTeamMember" for the screen to show the intended team.
 */
class TeamManageMessageFragment : TeamMessageFragment() {

    /**
     * Team owner's user id taken from the arguments, or "" when absent; it is sent with the
     * statistics and team-settings requests and marks the selected entry in the joined-team list.
     */
    private lateinit var uid: String
    private lateinit var tid: String
    /**
     * Nullable, and every check compares it with true, so a missing argument behaves exactly like
     * false and gives the member layout.
     */
    private var isMyTeam: Boolean? = null
    private var alertIv: ImageView? = null
    private var isOpenTeamMember: Boolean? = null
    private var messageActivityBottomLayout: View? = null

    private var llTeamEmpty: View? = null
    private var llTeamChatEmpty: View? = null
    private var myTeamMemberTv: TextView? = null
    private var integralTv: TextView? = null
    private var patientTv: TextView? = null
    private var contentTv: TextView? = null
    private var myJoinTeamRecyclerView: RecyclerView? = null
    private var teamAvatarIv: ImageView? = null
    private var myJoinTeamName: TextView? = null
    private var llMyJoinTeamTag: LinearLayout? = null
    private lateinit var mAdapter: IJoinTeamAdapter1
    private var infoStatusTv: TextView? = null
    private var teamJoinNewMsg: View? = null
    private var teamTitleBarTv: TextView? = null
    /**
     * Message service used in the joined-team callback to read unread counts; it must be set
     * before getMyJoinTeam's result arrives.
     */
    private lateinit var service: MsgService

    override fun getContentViewId(): Int {
        return R.layout.fragment_team_manage_message
    }

    private var teamTitleTv: TextView? = null

    private var drawerLayoutView: DrawerLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout from getContentViewId first, so every findViewById in
        // initView searches that inflated tree.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View?) {

        // The lateinit fields are assigned here, which runs in onCreateView and so before onResume
        // first calls getTeamMemberStatistics with uid.
        uid = arguments?.getString("userId") ?: ""
        tid = arguments?.getString("EXTRA_TEAM_ID") ?: ""
        isMyTeam = arguments?.getBoolean("is_my_team")
        isOpenTeamMember = arguments?.getBoolean("isOpenTeamMember")
        service = NIMClient.getService(MsgService::class.java)

        val moreView = view?.findViewById<View>(R.id.more)

        teamTitleTv = view?.findViewById(R.id.teamTitleTv)
        drawerLayoutView = view?.findViewById(R.id.drawerLayout)
        val llStatisticsPatient = view?.findViewById<LinearLayout>(R.id.llStatisticsPatient)
        val llStatisticsNumber = view?.findViewById<LinearLayout>(R.id.llStatisticsNumber)
        val llTeamTab = view?.findViewById<LinearLayout>(R.id.llTeamTab)
        val llInviteTab = view?.findViewById<LinearLayout>(R.id.llInviteTab)
        val teamEmptyButton = view?.findViewById<Button>(R.id.teamEmptyButton)

        val llTeamRoleM = view?.findViewById<LinearLayout>(R.id.llTeamRoleM)
        val llTeamSetting = view?.findViewById<LinearLayout>(R.id.llTeamSetting)
        val llIntegral = view?.findViewById<LinearLayout>(R.id.llIntegral)
        val llContent = view?.findViewById<LinearLayout>(R.id.llContent)
        llTeamEmpty = view?.findViewById(R.id.llTeamEmpty)
        messageActivityBottomLayout = view?.findViewById(R.id.messageActivityBottomLayout)
        llTeamChatEmpty = view?.findViewById(R.id.llTeamChatEmpty)
        myTeamMemberTv = view?.findViewById(R.id.myTeamMemberTv)
        integralTv = view?.findViewById(R.id.integralTv)
        patientTv = view?.findViewById(R.id.patientTv)
        contentTv = view?.findViewById(R.id.contentTv)
        myJoinTeamRecyclerView = view?.findViewById(R.id.myJoinTeamRecyclerView)
        teamAvatarIv = view?.findViewById(R.id.teamAvatarIv)
        myJoinTeamName = view?.findViewById(R.id.myJoinTeamName)
        alertIv = view?.findViewById(R.id.alertIv)
        llMyJoinTeamTag = view?.findViewById(R.id.llMyJoinTeamTag)
        infoStatusTv = view?.findViewById(R.id.infoStatus)
        roleList = view?.findViewById(R.id.roleList)
        teamJoinNewMsg = view?.findViewById(R.id.teamJoinNewMsg)
        teamTitleBarTv = view?.findViewById(R.id.team)
        val clMyJoinTeam = view?.findViewById<View>(R.id.clMyJoinTeam)
        val clMyTeamHead = view?.findViewById<View>(R.id.clMyTeamHead)
        val closeDrawerLayoutSetting =
            view?.findViewById<View>(R.id.closeDrawerLayoutSetting)
        val llBottomSheet = view?.findViewById<DragView>(R.id.llBottomSheet)
        val messageListView =
            view?.findViewById<RecyclerView>(R.id.messageListView)


        // The bottom sheet's top margin is set below to leave room for whichever header is shown.
        val lp = llBottomSheet?.layoutParams as FrameLayout.LayoutParams

        Entity.setJoinTeamUserId(uid)

        messageListView?.setOnClickListener {
            hideKeyboard(messageListView)
        }

        // Owner layout: the statistics header and a 180 dp margin. Otherwise the joined-team card,
        // no drawer-close setting, a 140 dp margin and one extra request for that team's info.
        if (isMyTeam == true) {
            clMyTeamHead?.visibility = View.VISIBLE
            clMyJoinTeam?.visibility = View.GONE
            activity?.let { lp.topMargin = 180.dip2Px(it) }
            teamTitleBarTv?.text = "团队管理"
        } else {
            clMyTeamHead?.visibility = View.GONE
            clMyJoinTeam?.visibility = View.VISIBLE
            closeDrawerLayoutSetting?.visibility = View.GONE
            activity?.let { lp.topMargin = 140.dip2Px(it) }
            teamTitleBarTv?.text = "我加入的团队"
            teamInfoByUid()
        }

        val closeDrawerLayout = view?.findViewById<ImageView>(R.id.closeDrawerLayout)
        closeDrawerLayout?.setOnClickListener {
            drawerLayoutView?.closeDrawer(GravityCompat.END)

        }
        val back = view?.findViewById<ImageView>(com.yikangzs.ykyunyi.R.id.back)
        back?.setOnClickListener { activity?.finish() }
        // Toggles the end drawer: it opens only when the drawer exists and reports closed;
        // otherwise it is asked to close.
        moreView?.setOnClickListener {
            if (drawerLayoutView != null && drawerLayoutView?.isDrawerOpen(
                    GravityCompat.END
                ) == false
            ) {
                drawerLayoutView!!.openDrawer(GravityCompat.END)
            } else {
                drawerLayoutView?.closeDrawer(GravityCompat.END)
            }
        }
        // Until getTeamMemberStatistics succeeds mTeamMyTeamBean is null, TextUtils.isEmpty sees a
        // null URL, and the tile only shows the toast. With base "B" and team id 7 the page opened
        // is "B?teamId=7".
        llStatisticsNumber?.setOnClickListener {
            if (TextUtils.isEmpty(mTeamMyTeamBean?.memberH5BaseUrl)){
                Utils.showToast("该功能暂未开放")
            }else{
                jumpWebActivity(mTeamMyTeamBean?.memberH5BaseUrl + "?teamId=" + mTeamMyTeamBean?.id)
            }
        }
        // The patient, integral and content tiles append the signed-in user's id rather than the
        // team id, for example "B?userId=42".
        llStatisticsPatient?.setOnClickListener {
            if (TextUtils.isEmpty(mTeamMyTeamBean?.patientH5BaseUrl)){
                Utils.showToast("该功能暂未开放")
            }else{
                jumpWebActivity(mTeamMyTeamBean?.patientH5BaseUrl+ "?userId=" + User.getSelf().id)
            }

        }
        llIntegral?.setOnClickListener{
            if (TextUtils.isEmpty(mTeamMyTeamBean?.integralH5BaseUrl)){
                Utils.showToast("该功能暂未开放")
            }else{
                jumpWebActivity(mTeamMyTeamBean?.integralH5BaseUrl+ "?userId=" + User.getSelf().id)
            }
        }

        llContent?.setOnClickListener{
            if (TextUtils.isEmpty(mTeamMyTeamBean?.contentH5BaseUrl)){
                Utils.showToast("该功能暂未开放")
            }else{
                jumpWebActivity(mTeamMyTeamBean?.contentH5BaseUrl + "?userId=" + User.getSelf().id)
            }
        }

        llTeamTab?.setOnClickListener {
            activity?.let { it1 -> TeamMemberActivity.start(it1) }

        }
        llInviteTab?.setOnClickListener {
            activity?.let { it1 -> InvitationActivity.start(it1, 0) }
        }
        teamEmptyButton?.setOnClickListener {
            activity?.let { it1 -> InvitationActivity.start(it1, 0) }
        }
        llTeamRoleM?.setOnClickListener {
            activity?.let {

                val intent = Intent(it, RoleListActivity::class.java)
                it.startActivity(intent)

            }

        }
        teamAvatarIv?.setOnClickListener {
            // The avatar and alert icon open the settings screen with false and the settings row
            // with true, each for the owner id uid.
            activity?.let { it1 -> TeamSettingActivity.start(it1, uid, false) }

        }
        llTeamSetting?.setOnClickListener {
            activity?.let { it1 -> TeamSettingActivity.start(it1, uid, true) }

        }

        alertIv?.setOnClickListener {
            activity?.let { it1 -> TeamSettingActivity.start(it1, uid, false) }

        }

        mAdapter = IJoinTeamAdapter1()
        mAdapter.emptyView = Utils.createEmptyView(activity)
        // Single selection: every entry is cleared, the tapped one is marked and the list is
        // redrawn, then the chosen team's manager screen opens and this activity finishes. The
        // first flag is true only when the tapped team's userId equals the signed-in user's id, so
        // tapping one's own team opens the owner layout.
        mAdapter.setOnItemClickListener { adapter, _, pos ->
            for (req in mAdapter.data) {
                req.isSelect = false
            }
            val model = adapter.getItem(pos) as JoinTeamModel?
            model?.isSelect = true
            mAdapter.notifyDataSetChanged()
            ConsultationHelper.startTeamManager(
                context,
                model?.userId == User.getSelf().id,
                model?.userId,
                model?.id,
                model?.teamChatId,
                false
            )
            activity?.finish()
        }
        myJoinTeamRecyclerView?.adapter = mAdapter

        mRoleItemListAdapter = RoleItemListAdapter()
        // Each role row carries its own click handler, built by Entity.findRulerForCode in
        // displayMyJoinTeam, and the adapter only forwards the tap to it.
        mRoleItemListAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as TeamRulerModel
            model.clickListener.onClick(model)
        }
        roleList?.adapter = mRoleItemListAdapter

        // Loaded once here; afterwards onResume reloads the list only while the drawer is open.
        getMyJoinTeam()

        if (isOpenTeamMember == true) {
        }
    }

    /**
     * Opens the given URL in the in-app web activity with a default title; a null URL is still
     * passed through as the extra.
     */
    private fun jumpWebActivity(memberH5BaseUrl: String?, title: String = "数据看板") {
        val intent = Intent(activity, AgentWebActivity::class.java)
        intent.putExtra("url", memberH5BaseUrl)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    private fun initData() {
    }

    override fun getHideInput(): Boolean {
        return true
    }

    /**
     * Left empty so the base class cannot replace the title; the team name comes from displayUI
     * instead.
     */
    override fun setTeamTitle(str: String) {

    }

    /**
     * Back first closes an open drawer and consumes the event; only with the drawer closed does
     * the base class handle it.
     */
    override fun onBackPressed(): Boolean {
        return if (drawerLayoutView?.isDrawerOpen(GravityCompat.END) == true) {
            drawerLayoutView?.closeDrawer(GravityCompat.END)
            true
        } else
            super.onBackPressed()
    }

    /**
     * Statistics are refreshed on every resume so counters change after returning from the member,
     * invitation or settings screens.
     */
    override fun onResume() {
        super.onResume()
        if (drawerLayoutView?.isDrawerOpen(GravityCompat.END) == true)
            getMyJoinTeam()
        getTeamMemberStatistics()
    }

    private var roleList: RecyclerView? = null

    private lateinit var mRoleItemListAdapter: RoleItemListAdapter

    private fun getMyJoinTeam() {
        val progressSubscriber1 =
            object : ProgressDialogCallBack<ArrayList<JoinTeamModel>>(null) {
                override fun onError(e: ApiException) {
                    super.onError(e)
                }

                // Marks the entry whose owner is uid as selected and flags entries with unread
                // team messages; the drawer's new-message badge shows if at least one entry has
                // any.
                override fun onSuccess(myJoinTeamItems: ArrayList<JoinTeamModel>) {
                    var isNewMsg = false
                    for (item in myJoinTeamItems) {
                        if (item.userId == uid)
                            item.isSelect = true
                        try {
                            // Elvis binds tighter than the comparison, so this reads as "chat id
                            // not empty and (unreadCount, or 0 when there is no recent contact) >
                            // 0". An unread count of 3 gives true, and a missing contact gives 0 >
                            // 0, false.
                            item.isNewMsg =
                                !TextUtils.isEmpty(item.teamChatId) && service.queryRecentContact(
                                    item.teamChatId,
                                    SessionTypeEnum.Team
                                )?.unreadCount ?: 0 > 0
                        } catch (ex: NullPointerException) {
                            // If the query throws, isNewMsg keeps the value the item already had
                            // and the loop continues with the next team.
                            ex.printStackTrace()
                        }
                        if (item.isNewMsg) isNewMsg = true
                    }
                    teamJoinNewMsg?.visibility = if (isNewMsg) View.VISIBLE else View.GONE
                    mAdapter.setNewData(myJoinTeamItems)
                }
            }
        ApiService.getMyJoinTeamListNew(User.getSelf().id, progressSubscriber1)
    }


    /**
     * Last statistics result; the tile click handlers read their URLs and the team id from it.
     */
    private var mTeamMyTeamBean:TeamMyTeamBean? = null

    /**
     * Requests statistics for the team owned by uid; runs on each resume with no progress dialog.
     */
    private fun getTeamMemberStatistics() {
        val progressSubscriber =
            object : ProgressDialogCallBack<TeamMyTeamBean>(null) {
                override fun onSuccess(bean: TeamMyTeamBean) {
                    mTeamMyTeamBean = bean
                    displayUI(bean)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                }
            }
        ApiService.findMyMedicalTeamNew(uid, progressSubscriber)
    }

    private fun displayUI(bean: TeamMyTeamBean) {
        // Null counts display as "0", so a partial response still fills every counter.
        contentTv?.text = (bean.contentNum ?: 0).toString()
        myTeamMemberTv?.text = (bean.memberNum ?: 0).toString()
        patientTv?.text = (bean.patientNum ?: 0).toString()
        integralTv?.text = (bean.integralNum ?: 0).toString()
        // Exactly one member switches on the empty-team prompts. memberNum 1 shows them, while 2
        // or a null count hides them.
        displayEmpty(bean.memberNum == 1)
        teamTitleTv?.text = bean.teamName
    }

    /**
     * Prompts appear only on the owner's screen; the input bar becomes INVISIBLE, so it keeps its
     * space while the prompts are up.
     */
    private fun displayEmpty(isShow: Boolean) {
        if (isShow && isMyTeam == true) {
            llTeamEmpty?.visibility = View.VISIBLE
            llTeamChatEmpty?.visibility = View.VISIBLE
            messageActivityBottomLayout?.visibility = View.INVISIBLE
        } else {
            llTeamEmpty?.visibility = View.GONE
            llTeamChatEmpty?.visibility = View.GONE
            // Restores the bar only from INVISIBLE, the state set above, so a GONE state set
            // elsewhere is left alone.
            if (messageActivityBottomLayout?.visibility == View.INVISIBLE)
                messageActivityBottomLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Asks for the joined team's details using the signed-in user's id and the team id tid, with a
     * progress dialog while it loads.
     */
    private fun teamInfoByUid() {
        val userId = User.getSelf().id
        val dialog: IProgressDialog? = Utils.createProgress(activity)
        val progressSubscriber =
            object : ProgressDialogCallBack<TeamMyTeamBean>(dialog) {
                override fun onSuccess(t: TeamMyTeamBean) {
                    displayMyJoinTeam(t)
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                }
            }
        ApiService.teamInfoByUid(userId, tid, progressSubscriber)
    }

    private fun displayMyJoinTeam(bean: TeamMyTeamBean) {
        teamAvatarIv?.teamAvatar(bean.headIcon, radius = 4)
        myJoinTeamName?.text = bean.teamName
        // Null counts are shown as "0"; with memberNum 5 and patientNum null the line holds 5 and
        // 0 after the two labels.
        infoStatusTv?.text =
            "成员：" + (if (bean.memberNum != null) bean.memberNum else "0") + "  患者：" + if (bean.patientNum != null) bean.patientNum else "0"
        // Tags are cleared first, so a repeated response replaces the chips instead of appending
        // to them.
        llMyJoinTeamTag?.removeAllViews()
        bean.tags?.let {
            for (item in it) {
                // Inflated with the tag container as parent but not attached, so the layout params
                // come from that container before addView adds the chip.
                val textView: TextView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_team_my_join_tag_tv,
                    llMyJoinTeamTag,
                    false
                ) as TextView
                textView.text = item.name
                llMyJoinTeamTag?.addView(textView)
            }
        }
        // Only roles whose code is in this list become rows, kept in response order. Roles coded
        // "00", "10", "90" give two rows, for "00" and "90", each built with the owner id and the
        // team id.
        val roleCode = arrayOf("00", "30", "90")
        val list = bean.roles.filter {
            roleCode.contains(it.code)
        }.map {
            Entity.findRulerForCode(activity, it.code, uid, bean.id)
        }
        mRoleItemListAdapter.setNewData(list)
    }
}
