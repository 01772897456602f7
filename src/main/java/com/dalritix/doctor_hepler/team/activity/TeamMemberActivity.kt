/*
 * Shows the signed-in user's team as an expandable list of groups, where opening a group header
 * loads its members into rows beneath it. initData reads the launch flag and calls refreshData.
 * That starts the team-info and group-list requests, and the group list fills mItems with headers
 * only. A header tap goes through groupClick, which closes the other group, strips all child rows
 * and calls getDataInfo to insert the tapped group's members. Member actions (role, group, delete)
 * go to the server first, and on success they patch mItems locally instead of reloading. The
 * "REFRESH_GROUP_LIST" event reloads everything.
 */
package com.dalritix.doctor_hepler.team.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.annimon.stream.Stream
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.netease.yunxin.nertc.ui.utils.dip2Px
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.http.custome.Result
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.MyTeamItem
import com.dalritix.doctor_hepler.model.RoleInfo
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.team.adapter.GroupCheckAdapter
import com.dalritix.doctor_hepler.team.adapter.ItemGroupAdapter
import com.dalritix.doctor_hepler.team.adapter.RulerCheckAdapter
import com.dalritix.doctor_hepler.team.adapter.TeamAlertViewAdapter
import com.dalritix.doctor_hepler.team.adapter.TeamItemGroupListAdapter
import com.dalritix.doctor_hepler.team.adapter.TeamUnverifiedUserAdapter
import com.dalritix.doctor_hepler.ui.activity.SearchMyTeamMemberActivity
import com.dalritix.doctor_hepler.ui.dialog.SimpleListDialog
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import com.dalritix.doctor_hepler.common.Callback
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlin.jvm.JvmStatic

import me.drakeet.multitype.MultiTypeAdapter

import org.simple.eventbus.Subscriber

class TeamMemberActivity : BaseToolbarActivity() {
    /**
     * The one adapter for every row type; from the first successful group load its items list is
     * mItems itself, so edits to mItems show after notifyDataSetChanged.
     */
    private val multiTypeAdapter = MultiTypeAdapter()
    /**
     * The popup opened from the title button; any earlier one is dismissed before a new one is
     * built.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Taken from the launch extra. When true, the first non-empty group load also opens the system
     * "未分组" group if it has members, and then the flag is cleared.
     */
    private var isPackOtherItem = false
    /**
     * A flat list of header rows (empty parentId), each followed, when it is open, by its member
     * rows (parentId = header id) and, for the unverified group, one alert row.
     */
    val mItems = ArrayList<TeamGroupModel>()

    /**
     * The headers from the last non-empty load, with the same objects as the headers in mItems.
     * setGroup offers them as choices, so it needs a load to have finished first.
     */
    private lateinit var mTeamList: List<TeamGroupModel>
    /**
     * At most one bottom sheet is kept; the role and group pickers both dismiss the current one
     * before creating theirs.
     */
    private var mSheetDialog: BottomSheetDialog? = null
    /**
     * Null until findMyTeamInfo answers. Its id is sent as the team id when moving a member, and
     * its userId is compared with the signed-in user's id to build the flag passed to
     * DoctorInfoActivity and SearchMyTeamMemberActivity.
     */
    private var mMyTeamItem: MyTeamItem? = null

    override fun getLayoutId(): Int =
        R.layout.activity_team_member

    companion object {
        /**
         * The flag is stored under "isOpenTeamMember" and read back in initData as
         * isPackOtherItem.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, isOpenTeamMember: Boolean? = false) {
            val intent = Intent(context, TeamMemberActivity::class.java).putExtra("isOpenTeamMember",isOpenTeamMember)
            context.startActivity(intent)
        }
    }

    /**
     * Only one group stays open. The one opened before is closed and all child rows are cleared;
     * getDataInfo then finds the header's position in the list of headers only.
     */
    private fun groupClick(model: TeamGroupModel) {
        // Toggling the same header twice closes it: isShow becomes false, removeList strips its
        // rows and no request is made.
        model.isShow = !model.isShow
        // Headers are matched by id, not by reference, so the previous header is found even if the
        // stored object is not the instance in mItems.
        if(mLastClickedGroup != null&&mLastClickedGroup!!.id != model.id){
            for (item in mItems) {
                if (item.id == mLastClickedGroup?.id) {
                    item.isShow = false
                }
            }
        }
        // Remembered so the next tap on a different header can close this one.
        mLastClickedGroup = model
        removeList()
        // Redraws at once, so a collapse is visible before any member request answers.
        multiTypeAdapter.notifyDataSetChanged()
        // Example: with group A open, tapping B sets B open and A closed, drops A's rows and
        // fetches B's members.
        if (model.isShow) {
            getDataInfo(model)
        }
    }

    /**
     * Builds the screen: title, list, an add button that opens the popup, and a search bar.
     */
    override fun initView() {
        setBlueTitle("团队成员")
        hideEmptyView()
        initListView()
        addRightImageButton(R.mipmap.icon_team_title_add,{
            showPopupWindow(it)
        })
        findViewById<QMUIRoundLinearLayout>(R.id.llSearch).setOnClickListener {
            search()
        }
    }

    private fun initListView() {
        // The member row adapter gets two listeners, and each receives the row's model in it[0].
        // The constructor one opens the action dialog, and the other opens the member's detail
        // page.
        val mTeamItemGroupListAdapter = TeamItemGroupListAdapter(OnViewClickListener {
            val model = it[0] as TeamGroupModel?
            if (model != null) {
                showDialog(model)
            }
        })
        mTeamItemGroupListAdapter.setOnViewClickListener(OnViewClickListener {
            val item = it[0] as TeamGroupModel?
            if (item != null) {
                DoctorInfoActivity.start(this,item, mMyTeamItem?.userId == User.getSelf().id)
            }
        })
        val teamUnverifiedUserAdapter = TeamUnverifiedUserAdapter()
        // The unverified-member listener gets an Int action type in it[0] and the model in it[1].
        // Only type 1 (remind) is handled.
        teamUnverifiedUserAdapter.setOnViewClickListener(OnViewClickListener {
            val type = it[0] as Int
            val model = it[1] as TeamGroupModel
            if (type == 1) {
                sendAlertToServer(model)
                val items = multiTypeAdapter.items
                for(item in items){
                    val it = item as TeamGroupModel
                    if(model.id==it.id){
                        // The row is marked locally as soon as the request is sent, whatever the
                        // server later answers.
                        it.isClicked ="0"
                    }
                }
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
        // The linker checks in order: an empty parentId means a header; a groupName of "未认证" means
        // an unverified row; isAlertView means the alert row; anything else is a member. The alert
        // row carries a parentId, so it skips the header case.
        multiTypeAdapter.register(TeamGroupModel::class.java).to(ItemGroupAdapter(mClickListener), mTeamItemGroupListAdapter, teamUnverifiedUserAdapter,TeamAlertViewAdapter())
                .withClassLinker { position: Int, model: TeamGroupModel ->
                    when {
                        TextUtils.isEmpty(model.parentId) -> ItemGroupAdapter::class.java
                        "未认证"==model.groupName -> {
                            TeamUnverifiedUserAdapter::class.java
                        }
                        model.isAlertView -> {
                            TeamAlertViewAdapter::class.java
                        }
                        else -> TeamItemGroupListAdapter::class.java
                    }
                }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
    }

    /**
     * Sends a reminder for one member and shows a toast depending on whether the response code is
     * 0.
     */
    private fun sendAlertToServer(model: TeamGroupModel) {
        val teamId = model.teamId
        val medicalId = model.medicalId
        val realName = model.realName
        ApiService.remindAuth(teamId,medicalId,realName,object :ProgressDialogCallBack<String>(Utils.createProgress(this)){
            override fun onSuccess(json: String?) {
                val result = Gson().fromJson(json, Result::class.java)
                if(result.code ==0){
                    Utils.toast("已提醒")
                }else{
                    Utils.toast("提醒失败")
                }
            }
        })
    }

    override fun initData() {
        // Read before refreshData so getDataFromNet already sees the flag on the first load.
        isPackOtherItem = intent.getBooleanExtra("isOpenTeamMember",false);
        refreshData()
    }

    /**
     * Both requests run at the same time, and either may answer first. The group list does not
     * wait for mMyTeamItem.
     */
    private fun refreshData() {
        getMyTeamInfo()
        getDataFromNet()
    }

    /**
     * The screen is dimmed to 70% alpha while the popup shows, and the dismiss listener restores
     * it to full. Dismissing an old popup first restores the alpha before it is dimmed again.
     */
    private fun showPopupWindow(v: View) {
        mPopupWindow?.dismiss()
        val popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_team_add, null)
        popupView.findViewById<View>(R.id.llInvalid).setOnClickListener {
            mPopupWindow?.dismiss()
            InvitationActivity.start(this,0)
        }

        popupView.findViewById<View>(R.id.llGroupM).setOnClickListener {
            mPopupWindow?.dismiss()
            TeamGroupManageActivity.start(this)
        }
        mPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val attributes = window.attributes
        attributes.alpha = 0.7f
        window.attributes = attributes
        mPopupWindow?.setOnDismissListener {
            val attributes1 = window.attributes
            attributes1.alpha = 1.0f
            window.attributes = attributes1
        }
        // The popup is shifted 75dp left and 10dp down from the anchor.
        PopupWindowCompat.showAsDropDown(mPopupWindow!!, v, dip2Px(-75,this), dip2Px(10, this), Gravity.START)
    }

    /**
     * Handles the "REFRESH_GROUP_LIST" event; the value is ignored. The stored header is dropped
     * because the reload replaces every header object, and the reload leaves only headers, so
     * every group appears closed.
     */
    @Subscriber(tag = "REFRESH_GROUP_LIST")
    fun refreshGroupList(value: String) {
        mLastClickedGroup = null
        refreshData()
    }

    /**
     * it[1] is the chosen index: 0 sets the role, 1 moves to another group, 2 deletes.
     */
    private fun showDialog(model: TeamGroupModel) {
        val dialog = SimpleListDialog()
        dialog.show(this, arrayOf("设置角色", "设置分组", "删除")) {
            when (it[1] as Int) {
                0 -> setRuler(model)
                1 -> setGroup(model)
                2 -> deleteMyTeamMember(model)
            }
        }
    }

    /**
     * Loads the role list without a progress dialog and then opens the role picker.
     */
    private fun setRuler(model: TeamGroupModel) {
        ApiService2.getMyTeamRoleList(object : ProgressDialogCallBack<ArrayList<RoleInfo>>(null) {
            override fun onSuccess(data: ArrayList<RoleInfo>) {
                showRulerDialog(data, model)
            }
        })

    }

    private fun showRulerDialog(data: ArrayList<RoleInfo>, model: TeamGroupModel) {
        mSheetDialog?.dismiss()
        val adapter = RulerCheckAdapter()
        val view = View.inflate(this, R.layout.dialog_bottom_role, null)
        val recyclerView = view.findViewById<View>(com.yikangzs.ykyunyi.R.id.recyclerView) as RecyclerView
        val textView = view.findViewById<TextView>(R.id.ok)
        recyclerView.adapter = adapter
        // Pre-checks the role whose id equals the member's current roleId.
        Stream.of<RoleInfo>(data).forEach { it.isCheck = it.id == model.roleId }
        adapter.data = data
        textView.setOnClickListener {
            mSheetDialog?.dismiss()
            // Only the first checked role is used. If none is checked, no request is sent.
            val filter = Stream.of<RoleInfo>(adapter.data).filter { it.isCheck }.findFirstOrElse(null)
            filter?.let {
                moveTeamRuler(it,model)
            }
        }
        mSheetDialog = BottomSheetDialog(this)
        mSheetDialog!!.setContentView(view)
        mSheetDialog!!.show()
        val behavior = mSheetDialog!!.behavior
        // Opens the sheet fully expanded instead of half-height.
        behavior.state =(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun moveTeamRuler(checkData: RoleInfo, model: TeamGroupModel) {
        // Sends the team id, medical id and chosen role id. On success only the first row in
        // mItems with the member's id gets the new role name and id.
        ApiService.moveMedicalGroup(model.teamId,model.medicalId,checkData.id,object:ProgressDialogCallBack<String>(Utils.createProgress(this)){
            override fun onSuccess(json: String?) {
                val result = Gson().fromJson(json, Result::class.java)
                if(result.code == 0){
                    for(item in mItems){
                        if(model.id==item.id){
                            item.roleName = checkData.roleName
                            item.roleId =checkData.id
                            break
                        }
                    }
                    multiTypeAdapter.notifyDataSetChanged()
                    Utils.toast("修改成功")
                }else{
                    Utils.toast("修改失败")
                }
            }
        })
    }

    /**
     * The choices are the loaded headers, with the member's current group, its parentId,
     * preselected.
     */
    private fun setGroup(user: TeamGroupModel) {
        mSheetDialog?.dismiss()
        val adapter = GroupCheckAdapter()
        val view = View.inflate(this, R.layout.dialog_bottom_grop, null)
        val recyclerView = view.findViewById<View>(com.yikangzs.ykyunyi.R.id.recyclerView) as RecyclerView
        val textView = view.findViewById<TextView>(R.id.ok)
        recyclerView.adapter = adapter
        for (model in mTeamList) {
            // This sets isSelect on the same header objects that mItems shows.
            model.isSelect = model.id == user.parentId
        }
        adapter.data = mTeamList
        textView.setOnClickListener {
            mSheetDialog?.dismiss()
            var checkData: TeamGroupModel? = null
            for (teamItemModel in adapter.data) {
                if (teamItemModel.isSelect) {
                    checkData = teamItemModel
                    break
                }
            }
            if (checkData != null && checkData.id != user.parentId) {
                // The list is updated locally once the move request answers with success.
                moveTeamMedical(checkData, user)
            }
        }
        mSheetDialog = BottomSheetDialog(this)
        mSheetDialog!!.setContentView(view)
        mSheetDialog!!.show()
        val behavior = mSheetDialog!!.behavior
        behavior.state =(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Removes the member row and fixes the header counts. Example: moving from a group with
     * userNum "3" to one with "5" gives "2" and "6". A delete passes null, so only the old group
     * drops. The moved member is not inserted under the new group; it appears there only after
     * that group is opened and fetched. If the row is not in mItems, nothing changes.
     */
    fun moveGroupAndRefresh(newGroup:String?,user: TeamGroupModel){
        val indexOf = mItems.indexOf(user)
        if (indexOf < 0) {
            return
        }
        val removeAt = mItems.removeAt(indexOf)//移除当前，重新去找改变的点
        var oldGroup:TeamGroupModel? = null
        var hasMember = 0
        for (member in mItems) {
            // Only rows that are still children of the old group match here, because headers have
            // an empty parentId.
            if (removeAt.parentId == member.parentId) {
                hasMember++
            }
            if(removeAt.parentId==member.id){
                var parseInt = parseInt(member)
                // A count of 0, or an unreadable count (-1), is left unchanged.
                if (parseInt > 0) {
                    parseInt--
                    member.userNum = parseInt.toString()
                }
                oldGroup=member
            }
            if(!TextUtils.isEmpty(newGroup)&&newGroup==member.id){
                var parseInt = parseInt(member)
                if (parseInt != -1) {
                    parseInt++
                    member.userNum = parseInt.toString()
                }
            }
        }
        // If the last member left, the old header is marked closed so it no longer shows as open
        // with no rows.
        if(hasMember ==0&&oldGroup!=null){
            oldGroup.isShow=false
        }
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Returns userNum as an Int, or -1 when it is null or not a number. Example: "abc" gives -1,
     * and so does "-1", so the two cannot be told apart.
     */
    private fun parseInt(mItem: TeamGroupModel): Int {
        var parseInt: Int
        parseInt = try {
            mItem.userNum!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
        return parseInt
    }

    private fun moveTeamMedical(checkData: TeamGroupModel, model: TeamGroupModel) {
        // The team id comes from mMyTeamItem and is null if team info has not arrived yet.
        ApiService.moveTeamMedical(mMyTeamItem?.id,model.medicalId,checkData.id,object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String?) {
                val result = Gson().fromJson(json, Result::class.java)
                if(result.code == 0){
                    moveGroupAndRefresh(checkData.id,model)
                }else{
                    Utils.toast("修改失败")
                }
            }
        })
    }

    /**
     * Asks for confirmation, showing the member's real name, before deleting by the member row's
     * id.
     */
    private fun deleteMyTeamMember(model: TeamGroupModel) {
        val dialogShowModel = DialogShowModel()
        dialogShowModel.content = "确定删除成员:"+model.realName+"?"
        dialogShowModel.cancel ="取消"
        dialogShowModel.confirm = "确定"
        dialogShowModel.confirmFunction = Callback {
            ApiService2.deleteMyTeamMember(model.id,object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                override fun onSuccess(json: String?) {
                    val result = Gson().fromJson(json, Result::class.java)
                    if(result.code == 0){
                        // drop the member from the list and update the group count
                        moveGroupAndRefresh(null, model)
                    }else{
                        Utils.toast("删除失败")
                    }
                }
            })
        }
        DialogUtils.showNoticeNewDialog(this,dialogShowModel)
    }

    /**
     * The header tapped last, used to close it when another one opens.
     */
    private var mLastClickedGroup: TeamGroupModel? = null
    /**
     * Header rows report taps here, with the model in it[0].
     */
    private val mClickListener = OnViewClickListener {
        val model = it[0] as TeamGroupModel?
        if (model != null) {
            groupClick(model)
        }
    }

    /**
     * 获取所在团队成员信息
     */
    fun  getMyTeamInfo() {
        // After storing the team info the list is redrawn. On failure the error is shown as a
        // toast.
        ApiService.findMyTeamInfo(User.getSelf().id, object : ProgressDialogCallBack<MyTeamItem>(null) {
            override fun onSuccess(data: MyTeamItem) {
                mMyTeamItem = data
                multiTypeAdapter.notifyDataSetChanged()
            }
            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    private fun search(){
        // Fetches team info again with a progress dialog and passes its id. The owner flag still
        // uses the cached mMyTeamItem.
        ApiService2.getMyTeamInfo(User.getSelf().id,object :ProgressDialogCallBack<MyTeamItem>(Utils.createProgress(this)){
            override fun onSuccess(data: MyTeamItem) {
                SearchMyTeamMemberActivity.start(this@TeamMemberActivity,data.id,mMyTeamItem?.userId== User.getSelf().id)
            }

        })
    }

    /**
     * 分组列表
     */
    private fun getDataFromNet() {
        // A null or empty result leaves the current list as it is. A non-empty one replaces mItems
        // with headers only, so any open group's rows disappear.
        ApiService.selectTeamGroupListNew(Entity.getMedicalId(), "", object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String) {
                val tagList = Entity.getTagList(json)
                if (tagList != null && tagList.size > 0) {
                    mTeamList = tagList
                    mItems.clear()
                    mItems.addAll(tagList)
                    multiTypeAdapter.items = mItems
                    multiTypeAdapter.notifyDataSetChanged()
                    //是否打开其他分组
                    if (isPackOtherItem) {
                        try {
                            // Only the system group (isSys "1") named "未分组" is opened, and only
                            // when its count parses above 0. A count that is null or not a number
                            // throws and is caught, so nothing opens.
                            val other = Stream.of(mItems).filter { p -> "未分组" == p.groupName && "1" == p.isSys }.findFirst().orElse(null)
                            if (other != null && other.userNum.toInt() > 0) {
                                groupClick(other)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Cleared after the first non-empty load, whether or not the group was
                        // opened, so later reloads don't reopen it.
                        isPackOtherItem = false
                    }

                }
            }

        })
    }

    /**
     * 团队 组
     *
     */
    private fun getDataInfo(model: TeamGroupModel) {
        // The answer is dropped if the header was closed or replaced in the meantime.
        ApiService.selectTeamGroupUserNew(model.id, object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String) {
               if (!model.isShow || !mItems.contains(model)) {
                   return
               }
               // Child rows that another expand inserted in the meantime are cleared again, and the
               // header is found again in the headers-only list.
               removeList()
                var index = mItems.indexOf(model)
                val data = Entity.getTagList(json)
                if(data !=null ){
                    for (item in data) {
                        // Tagging each member with the header id makes the linker draw it as a
                        // member and lets removeList strip it later.
                        item.parentId = model.id
                    }
                    // Example: with the header at index 2 and 3 members, the alert row goes to 3
                    // and the members to 4–6. For other groups the members go to 3–5.
                    if ("未认证"==model.groupName||"未认证分组"==model.groupName) {
                        val item = TeamGroupModel()
                        item.isAlertView = true
                        item.parentId = model.id
                        mItems.add(index+1,item)
                        index++
                        mItems.addAll(index+1, data)
                    } else {
                        mItems.addAll(index+1, data)
                    }
                    multiTypeAdapter.items = mItems
                    multiTypeAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Leaves only header rows. The iterator's remove is used so rows can be dropped during the
     * loop without a concurrent modification error.
     */
    private fun removeList(){
        val listIterator = mItems.listIterator()
        while (listIterator.hasNext()) {
            val next = listIterator.next()
            if (!TextUtils.isEmpty(next.parentId)||next.isAlertView) {
                listIterator.remove()
            }
        }
    }
}
