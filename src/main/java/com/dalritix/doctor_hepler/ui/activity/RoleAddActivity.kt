/*
 * The optional "data" extra, parsed with fastjson, decides the mode: absent means adding, present
 * means editing that role with its name filled in. The right toolbar button trims the text and
 * calls save(). save() sends the role's id, null when adding, with the medical id and the name
 * through one endpoint.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.RoleInfo
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus

/**
 * Adds a role to the doctor's team, or renames the role given as JSON under "data". A saved role
 * posts "onRoleChanged", which the role list reloads on.
 */
class RoleAddActivity : BaseToolbarActivity() {
    private var role: RoleInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_input_text

    override fun initView() {
        hideEmptyView()
        role = intent.getStringExtra("data")?.let { JSON.parseObject(it, RoleInfo::class.java) }
        setTitle(getString(if (role == null) R.string.screens1_add_role else R.string.screens1_edit_role))
        val edit = findViewById<EditText>(R.id.inputEdit)
        edit.hint = getString(R.string.screens1_role_name_hint)
        // A null role leaves the field empty.
        edit.setText(role?.roleName)
        addRightTextButton(getString(R.string.screens1_save)) { save(edit.text.toString().trim()) }
    }

    override fun initData() {
    }

    private fun save(name: String) {
        if (name.isEmpty()) {
            // The hint text doubles as the empty-name message.
            Utils.toast(getString(R.string.screens1_role_name_hint))
            return
        }
        ApiService.saveTeamRole(role?.id, Entity.getMedicalId(), name,
            object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                override fun onSuccess(data: String) {
                    val result = Utils.parseResponseResult(data)
                    // Success is responseCode 0; any other code keeps the screen open and toasts
                    // the server message.
                    if (result.responseCode == 0) {
                        // The payload is an empty string; listeners go by the tag alone.
                        EventBus.getDefault().post("", "onRoleChanged")
                        finish()
                    } else {
                        Utils.toast(result.responseMsg)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }
}
