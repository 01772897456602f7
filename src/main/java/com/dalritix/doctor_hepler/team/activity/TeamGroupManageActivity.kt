/*
 * Lists the doctor's team groups through TeamGroupManageAdapter and routes its buttons: edit and
 * the add button open TeamEditGroupNameActivity, while delete goes through a confirmation dialog
 * to the server. A successful delete does not touch the list directly; it posts the refresh tag,
 * and refreshGroupList answers by rerunning initData, so the rows are reloaded from the server.
 */
package com.dalritix.doctor_hepler.team.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.team.adapter.TeamGroupManageAdapter
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The groups of the doctor's team: create (TeamEditGroupNameActivity), rename, delete. Any change
 * posts "REFRESH_GROUP_LIST", which the team pages and this list reload on.
 */
class TeamGroupManageActivity : BaseToolbarActivity() {

    /**
     * The first listener handles delete and the second edit, matching the adapter's constructor
     * order; each gets the row's group as args[0].
     */
    private val mAdapter = TeamGroupManageAdapter(
        OnViewClickListener { args -> confirmDelete(args[0] as TeamGroupModel) },
        OnViewClickListener { args -> TeamEditGroupNameActivity.start(this, args[0] as TeamGroupModel) })

    override fun getLayoutId(): Int = R.layout.activity_team_group_manage

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_team_group_manage))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Passing null opens the editor for a new group rather than an existing one.
        findViewById<View>(R.id.addGroup).setOnClickListener { TeamEditGroupNameActivity.start(this, null) }
    }

    override fun initData() {
        // An empty string goes as the second argument, and no progress dialog is passed, so
        // reloads run without one.
        ApiService.selectTeamGroupListNew(Entity.getMedicalId(), "", object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String) {
                // The parsed list replaces the adapter's data as a whole.
                mAdapter.setData(Entity.getTagList(json))
            }
        })
    }

    @Subscriber(tag = "REFRESH_GROUP_LIST")
    fun refreshGroupList(value: String) {
        initData()
    }

    private fun confirmDelete(model: TeamGroupModel) {
        // Cancel only dismisses; the confirm action is styled as the negative, destructive choice.
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage(getString(R.string.screens1_delete_group_confirm))
            .addAction(getString(R.string.screens1_cancel)) { dialog, _ -> dialog.dismiss() }
            .addAction(0, getString(R.string.screens1_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                // delete is reached only from this confirm action, never straight from the row
                // button.
                delete(model)
            }
            .show()
    }

    private fun delete(model: TeamGroupModel) {
        ApiService.deleteTeamGroup(model.id, object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            override fun onSuccess(s: String) {
                val result = Utils.parseResponseResult(s)
                // Code 0 means success; the refresh is broadcast rather than removing the row
                // here, so this screen and any other subscriber to the tag reload.
                if (result.responseCode == 0) {
                    EventBus.getDefault().post("REFRESH_GROUP_LIST", "REFRESH_GROUP_LIST")
                } else {
                    // Any other code shows the server's message and leaves the list as it was.
                    Utils.toast(result.responseMsg)
                }
            }

            override fun onError(e: ApiException) {
                // The base handling runs first, then the error is toasted.
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, TeamGroupManageActivity::class.java))
        }
    }
}
