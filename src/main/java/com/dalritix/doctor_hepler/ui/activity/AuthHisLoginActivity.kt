/*
 * Lets the signed-in user approve or reject a login identified by a QR code id. start puts the id
 * in the intent, initData reads it back, and either button sends it to the server with the user
 * id, the app version and the phone model.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor.lib.DeviceUtils
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * Function: 授权登录HIS
 */
class AuthHisLoginActivity : BaseToolbarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, qrCodeId: String) {
            val intent = Intent(context, AuthHisLoginActivity::class.java)
                    .putExtra("qrCodeId", qrCodeId)
            context.startActivity(intent)
        }
    }

    /**
     * Set in initData from the launch intent. It falls back to an empty string when the extra is
     * absent, so the request still runs.
     */
    lateinit var qrCodeId: String

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_his_login
    }

    override fun initView() {
        setTitle("授权登录")
        hideEmptyView()

        // Submit sends operation type "1" and cancel sends "0" through the same request, so
        // cancelling is also reported to the server rather than only closing the screen.
        findViewById<QMUIRoundButton>(R.id.submit).setOnClickListener { confirmLoginCloudHis("1") }
        findViewById<TextView>(R.id.cancel).setOnClickListener { confirmLoginCloudHis("0") }
    }

    override fun initData() {
        qrCodeId = intent.getStringExtra("qrCodeId") ?: ""
    }

    private fun confirmLoginCloudHis(operationType: String) {
        val activity = this@AuthHisLoginActivity
        val versionCode = Utils.getVersionCode(activity).toString()
        val versionName = Utils.getVersionName(activity)
        val phoneModel = DeviceUtils.getPhoneModel()
        val progressDialog = Utils.createProgress(activity)
        // The progress dialog is handed to the callback, which manages it for the length of this
        // request.
        ApiService.confirmLoginCloudHis(qrCodeId, User.getSelf().id, operationType, versionCode, "android", versionName, phoneModel, "cloudHis", object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(json: String?) {
                Utils.toast(Utils.parseResponseResult(json).responseMsg)
                // The screen closes after any response that reaches onSuccess, whatever its
                // response code.
                finish()
            }

            override fun onError(e: ApiException) {
                // Only the base class error handling runs, and the screen stays open so either
                // button can be pressed again.
                super.onError(e)
            }
        })
    }
}
