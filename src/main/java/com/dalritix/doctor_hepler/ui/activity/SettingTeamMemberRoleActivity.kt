/*
 * Lets the user pick a team role for a doctor passed in through the intent and send it to the
 * server. The role list fills the adapter, and a tap records the chosen position. Confirm opens a
 * dialog naming the doctor and the role. Accepting it looks up the team list, takes the first
 * team's id and posts the assignment, and a response code of 0 opens MainActivity.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.RoleInfo
import com.dalritix.doctor_hepler.model.TeamInfo
import com.dalritix.doctor_hepler.model.UserMedical
import com.dalritix.doctor_hepler.ui.MainActivity
import com.dalritix.doctor_hepler.ui.adapter.RoleSettingAdapter
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_setting_team_member.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SettingTeamMemberRoleActivity : BaseActivity() {

    /**
     * Set in init from bundle extra "data", key "item"; the cast is to a non-null type, so a
     * missing extra throws there.
     */
    lateinit var item: UserMedical
    /**
     * The adapter's lastSelectedPos is the only record of the chosen role, read by both the
     * confirm dialog and setRole.
     */
    val adapter = RoleSettingAdapter(R.layout.item_set_role)

    override fun getLayoutId() = R.layout.activity_setting_team_member

    override fun init(savedInstanceState: Bundle?) {
        item = intent.getBundleExtra("data")?.getSerializable("item") as UserMedical
        toolBarForSettingRole.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        toolBarForSettingRole.setTitle(getString(R.string.role_setting))
        recyclerViewForSettingRole.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerViewForSettingRole.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                setSelectedPos(position)
            }
        }
        getDataFromNet()

        confirmButton.setOnClickListener {
            val dialog = NoticeDialog()
            val bundle = Bundle()
            bundle.putString(
                "content"
                , String.format(getString(R.string.confirm_send), item.realName, (adapter.getItem(adapter.lastSelectedPos) as RoleInfo).roleName)
            )
            dialog.arguments = bundle
            dialog.setOnConfirmListener {
                // Starts the chain getTeamId then setRole; nothing is sent unless the dialog is
                // confirmed.
                getTeamId()
            }
            dialog.show(this.supportFragmentManager, "NoticeDialog")
        }
    }

    fun getDataFromNet() {
        // Passing null means no progress dialog is shown for this load.
        ApiService2.getMyTeamRoleList(object : ProgressDialogCallBack<ArrayList<RoleInfo>>(null) {
            override fun onSuccess(t: ArrayList<RoleInfo>?) {
                adapter.setNewData(t)
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }

        })
    }

    fun getTeamId() {
        val progress = Utils.createProgress(this)
        ApiService2.getTeamId(object : ProgressDialogCallBack<ArrayList<TeamInfo>>(progress) {
            override fun onSuccess(info: ArrayList<TeamInfo>?) {
                // A null list throws at the !!; an empty list sends nothing and shows no message.
                if (info!!.size > 0) {
                    // Only the first team is used, whatever the count.
                    setRole(info[0].id)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }

        })
    }

    fun setRole(teamId: String) {
        // LinkedHashMap keeps the four fields in insertion order.
        val map = LinkedHashMap<String, String>()
        map["userId"] = item.id
        // role carries the doctor's existing role, while teamRole below carries the chosen role's
        // id.
        map["role"] = item.role
        val roleTeamId = (adapter.getItem(adapter.lastSelectedPos) as RoleInfo).id
        map["teamRole"] = roleTeamId
        map["teamId"] = teamId
        ApiService2.setRoleForSelectedDoctor(map, object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(t: String?) {
                // The server's message is shown whatever the code, and only code 0 counts as
                // success.
                val obj = Utils.parseResponseResult(t)
                toast(obj.responseMsg)
                if (obj.responseCode == 0) {
                    startActivity<MainActivity>()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }

        })
    }
}
