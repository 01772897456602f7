/*
 * Lists team groups in an outer RecyclerView. Each tap on a group flips its stored expanded flag,
 * rotates its arrow, shows or hides an inner member list, and then builds a new member adapter and
 * fetches that group's members by id. Tapping a member opens their user center, and a long press
 * shows a three-option dialog. Event-bus messages tagged onRoleChanged or onRoleChanged1 reload
 * the outer list, and the Disposable from that request is disposed in onDestroy.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragmentKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.model.TeamMemberItem
import com.dalritix.doctor_hepler.ui.activity.UserCenterActivity
import com.dalritix.doctor_hepler.ui.adapter.MyTeamMemberInAdapter
import com.dalritix.doctor_hepler.ui.adapter.MyTeamMemberOutAdapter
import com.dalritix.doctor_hepler.ui.dialog.SimpleListDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import io.reactivex.disposables.Disposable
import org.simple.eventbus.Subscriber

class MyCreateTeamFragment : BaseFragmentKt() {
    val mAdapter = MyTeamMemberOutAdapter(R.layout.item_my_team_member_out)
    var disposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_create_team
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.myCreateTeamRecyclerView)
            .layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.myCreateTeamRecyclerView).adapter = mAdapter
        // The inner RecyclerView belongs to the tapped row, so its layout manager and adapter are
        // set again on every tap.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val showDetail = view.findViewById<ImageView>(R.id.showDetail)
            val recyclerViewShowTeamMember = view.findViewById<RecyclerView>(R.id.recyclerViewShowTeamMember)
            recyclerViewShowTeamMember.layoutManager = LinearLayoutManager(activity).apply {
                orientation = RecyclerView.VERTICAL
            }
            val model = adapter.getItem(position) as TeamGroupModel
            // The expanded state is stored on the model, so the next tap reverses it; the arrow
            // turns to 90 degrees when expanded and back to 0 when collapsed.
            model.isShow = !model.isShow
            showDetail.animate().rotation(if (model.isShow) 90F else 0F)
            if (model.isShow) {
//                展开了
                recyclerViewShowTeamMember.visibility = View.VISIBLE
            } else {
                recyclerViewShowTeamMember.visibility = View.GONE

            }

            // A new adapter is created on each tap, and the group name is passed to it.
            val mAdapter2 = MyTeamMemberInAdapter(R.layout.item_my_team_member_in_1, model.groupName)
            mAdapter2.setOnItemClickListener { adapter, _, position ->
                val member = adapter.getItem(position) as TeamMemberItem
                // context!! throws if the fragment is no longer attached when a member is tapped.
                UserCenterActivity.start(context!!, member.userMedical)
            }

            recyclerViewShowTeamMember.adapter = mAdapter2
            // The request runs asynchronously, and on success setNewData replaces the inner list.
            getDataFromNet2(mAdapter2, model.id)
            mAdapter2.notifyDataSetChanged()
            mAdapter2.setOnItemLongClickListener { _, _, _ ->
                val arrayOf = arrayOf(
                    "设置角色",
                    "设置分组",
                    "删除"
                )
                SimpleListDialog().show(activity, arrayOf
                ) {
                }


                // Returning true marks the long press as handled.
                true
            }


        }
        getDataFromNet(mAdapter)
    }

    /**
     * Both tags cause the same reload, and the String payload is ignored.
     */
    @Subscriber(tag = "onRoleChanged")
    fun onRoleChange(data: String) {
        getDataFromNet(mAdapter)
    }

    @Subscriber(tag = "onRoleChanged1")
    fun onRoleChange1(data: String) {
        getDataFromNet(mAdapter)
    }

    /**
     * The member id is taken from the row at position, and on success that same position is
     * removed, so position must still point to the same member when the response arrives.
     */
    private fun deleteMyTeamMember(position: Int, mAdapter2: MyTeamMemberInAdapter) {
        val data = mAdapter2.data
        val bean = data[position]
        val id = bean.id
        val progressHUD = Utils.createProgress(activity)
        ApiService2.deleteMyTeamMember(
            id, object : ProgressDialogCallBack<String>(progressHUD) {
                override fun onSuccess(t: String?) {
                    mAdapter2.remove(position)
                }
            }
        )
    }


    /**
     * Clears the current group list before requesting the role list, and stores the request's
     * Disposable so onDestroy can cancel it.
     */
    private fun getDataFromNet(adapter: MyTeamMemberOutAdapter) {
        adapter.data.clear()
        disposable = ApiService2.getMyTeamRoleList(object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(t: String?) {
            }
        })
    }

    private fun getDataFromNet2(adapter: MyTeamMemberInAdapter, teamGroup: String) {
        ApiService.selectTeamGroupUser(teamGroup, object : ProgressDialogCallBack<ArrayList<TeamMemberItem>>(null) {
            override fun onSuccess(t: ArrayList<TeamMemberItem>?) {
                adapter.setNewData(t)
            }
        })
    }

    /**
     * Only the role-list request is disposed here; member requests are not tracked.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
