/*
 * Shows the user's team roles in a vertical list loaded from the server, and lets the user open a
 * role for editing, add a role, or delete a non-system role with a long press. init wires the
 * shared adapter and click handlers, then calls getDataFromNet1, which parses the response into
 * RoleInfo rows and swaps them into the adapter. A delete goes through a confirm dialog, then a
 * server call shown with a progress dialog, then a reload and an EventBus post tagged
 * "onRoleChanged1". The activity also reloads when an event tagged "onRoleChanged" arrives.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.RoleInfo
import com.dalritix.doctor_hepler.ui.adapter.MyTeamMemberOutAdapter
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import com.dalritix.doctor_hepler.common.Callback
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_role_list.*
import org.jetbrains.anko.startActivity
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class RoleListActivity: BaseActivity() {
    /**
     * Created once with the activity and reused by init, the click handlers and every reload, so
     * setNewData replaces its rows in place.
     */
    private val adapterMyTeam = MyTeamMemberOutAdapter(R.layout.item_my_team_member_out_2, false)

    override fun getLayoutId(): Int {
        return R.layout.activity_role_list
    }

    override fun init(savedInstanceState: Bundle?) {
        toolbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        toolbar.setTitle(getString(R.string.role_setting))
        toolbar.updateBottomDivider(0, 0, 0, 0)
        recyclerViewShowRoleList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerViewShowRoleList.adapter = adapterMyTeam

        addRoleLayout.setOnClickListener {
            startActivity<RoleAddActivity>()
        }

        // The tapped role is serialized with fastjson and passed under the key "data", while the
        // add button starts the same activity without this extra.
        adapterMyTeam.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this, RoleAddActivity::class.java)
            val roleInfo = adapter.getItem(position) as RoleInfo
            val data = JSON.toJSONString(roleInfo)
            val bundle = Bundle()
            bundle.putString("data", data)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Roles whose isSys is "1" or "2" only get a toast, and every other role goes to the
        // confirm dialog. Returning true marks the long press as handled.
        adapterMyTeam.setOnItemLongClickListener { _, _, position ->
            val roleInfo = adapterMyTeam.getItem(position) as RoleInfo
            if(roleInfo.isSys=="1" || roleInfo.isSys=="2"){
                Utils.showToast("系统角色无法删除")
            }else{
                deleteNotEmptyRole(adapterMyTeam,position)
            }
            true
        }
        getDataFromNet1(adapterMyTeam)

    }

    private fun deleteEmptyRole(adapter: MyTeamMemberOutAdapter, pos: Int){
        val noticeDialog = NoticeDialog()
        val bundle = Bundle()
        bundle.putString(NoticeDialog.TITTLE_KEY, getString(R.string.reminder))

        bundle.putString(NoticeDialog.CONTENT_KEY, String.format(getString(R.string.confirm_delete_confirm), adapter.data[pos].roleName))
        noticeDialog.arguments = bundle
        noticeDialog.setOnConfirmListener {
            deleteRole(adapter,pos)
        }
        noticeDialog.show(supportFragmentManager, NoticeDialog::class.java.simpleName)
    }

    /**
     * The id is read from adapter.data at call time, so pos must still point at the same role when
     * the dialog is confirmed.
     */
    private fun deleteRole(adapter: MyTeamMemberOutAdapter, pos: Int){
        val ids = adapter.data[pos].id.toString()
        val progressDialog = Utils.createProgress(this)
        ApiService2.deleteMyTeamRole(ids,
            object : ProgressDialogCallBack<String>(progressDialog) {
                override fun onSuccess(data: String) {
                    var simpleResult = Utils.parseResponseResult(data)
                    // A responseCode of 0 is the only success case: the list reloads, a success
                    // toast shows, and an empty-string event tagged "onRoleChanged1" is posted to
                    // EventBus subscribers.
                    if (simpleResult.responseCode == 0) {
                        getDataFromNet1(adapter)
                        Utils.showToast(getString(R.string.delete_success))
                        EventBus.getDefault().post("", "onRoleChanged1")
                    } else {
                        Utils.showToast(simpleResult.responseMsg)
                    }
                    // This runs after either branch, so on success the list is requested twice,
                    // and on a server-side failure it is still reloaded.
                    getDataFromNet1(adapterMyTeam)
                }
                // Network or API errors skip the reload and only show a toast built from the
                // exception.
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.toast(e)
                }
            }
        )
    }

    /**
     * 长按非系统角色后需要提示 删除角色后 该角色下的人员 将不再有角色权限
     */
    private fun deleteNotEmptyRole(adapter: MyTeamMemberOutAdapter, pos: Int){
        val titles = "删除角色后，该角色下的团队成员 将不再有角色权限"
        val notice = DialogShowModel().apply {
            content = titles
            confirm ="确定"
            cancel ="取消"
            // Only the confirm button deletes, and it captures adapter and pos, so deleteRole acts
            // on whatever role sits at pos when the user confirms.
            confirmFunction = Callback {
                deleteRole(adapter,pos)
            }
        }
        DialogUtils.showNoticeNewDialog(this,notice)
    }

    private fun deleteRole1(adapter: MyTeamMemberOutAdapter, pos: Int){
        val ids = adapter.data[pos].id.toString()
        val progressDialog = Utils.createProgress(this)
        ApiService2.deleteMyTeamRoleAndMember(ids,
            object : ProgressDialogCallBack<String>(progressDialog) {
                override fun onSuccess(data: String) {
                    var simpleResult = Utils.parseResponseResult(data)
                    if (simpleResult.responseCode == 0) {
                        getDataFromNet1(adapter)
                        Utils.showToast(getString(R.string.delete_success))
                        EventBus.getDefault().post("", "onRoleChanged1")
                    } else {
                        Utils.showToast(simpleResult.responseMsg)
                    }
                }
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.showToast(e.toString())
                }
            }
        )
    }

    /**
     * This listens for the "onRoleChanged" tag, which differs from the "onRoleChanged1" tag posted
     * here, so this activity's own deletes don't reach this handler. The string payload is
     * ignored.
     */
    @Subscriber(tag = "onRoleChanged")
    public fun onRoleChange(str: String) {
        getDataFromNet1(adapterMyTeam)
    }

    private fun getDataFromNet1(adapter: MyTeamMemberOutAdapter) {
        // A null dialog means the list loads without a progress indicator.
        ApiService2.getMyTeamRoleList(object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(data: String) {
                val simpleResult = Utils.parseResponseResult(data)
                // A nonzero code shows the server message and leaves the current rows untouched.
                if (simpleResult.responseCode != 0) {
                    Utils.showToast(simpleResult.responseMsg)
                    return
                }
                // simpleResult.data is turned back into JSON text and parsed as a RoleInfo array.
                // A null result shows a toast and keeps the old rows, while an empty array clears
                // the list.
                val nextList = JSON.parseArray(JSON.toJSONString(simpleResult.data), RoleInfo::class.java)
                if (nextList == null) {
                    Utils.showToast("暂无列表")
                    return
                }
                adapter.setNewData(nextList)
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }
}
