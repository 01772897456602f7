/*
 * Shows the about screen: a top bar with a back button and title, the installed version name, and
 * a row of entries that open web agreements, check for a new version, or share a download QR code
 * once storage permission is granted. When it starts, it also asks the server for the latest
 * Android version and shows a "new" tag if the server's version code is higher than the installed
 * one. Each entry's listener sends the clicked view to onViewClick, which picks the action by view
 * id, and then reports the click to the Sensors Data tracker.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine

import android.Manifest
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.PermissionUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.AppVersion
import com.dalritix.doctor_hepler.model.ResultBase
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.zhouyou.http.callback.ProgressDialogCallBack

class AboutFragment : BaseFragment() {

    /**
     * The top bar and version text are set before the asynchronous update check, and the click
     * listeners are attached last.
     */
    override fun initial(view: View) {
        initTopBar(view)
        setVersionText(view)
        checkUpdate()
        onViewClick(view)
        setOnclick(view)
    }

    private fun setVersionText(view: View) {
        view.findViewById<TextView>(R.id.version).text = "Version ${Utils.getVersionName(mActivity)}"
    }

    /**
     * Each id here must exist in fragment_about; a missing view makes setOnClickListener throw.
     */
    private fun setOnclick(view: View) {
        findViewById(view, R.id.ll_check_update)
        findViewById(view, R.id.share)
        findViewById(view, R.id.privacy_protocol)
        findViewById(view, R.id.server_protocol)
        findViewById(view, R.id.use_protocol)
        findViewById(view, R.id.serverPrice)
    }

    /**
     * In spite of its name, this returns nothing: it attaches a listener that runs onViewClick and
     * then tracks the click.
     */
    private fun findViewById(view: View, id: Int) {
        view.findViewById<View>(id).setOnClickListener {
            onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initTopBar(rootView: View) {
        val topBar = rootView.findViewById<QMUITopBarLayout>(R.id.top_bar)
        // The null check lets the screen work with layouts that have no top_bar.
        if (topBar != null) {
            topBar.addLeftBackImageButton().setOnClickListener {
                popBackStack()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            topBar.setTitle(getString(R.string.section9))
        }
    }

    /**
     * Ids that match no branch do nothing, so a view id with no action here gets no response.
     */
    fun onViewClick(view: View) {

        when (view.id) {
            R.id.ll_check_update -> IntentHelper.checkVersion(mActivity, true)
            R.id.privacy_protocol ->//隐私政策
                AgentWebActivity.start(
                    mActivity,
                    "https://oss.doctorhelper.example/agreement/doctor_privacy_agreement.html",
                    "隐私政策"
                )
            R.id.serverPrice ->//服务报价
                AgentWebActivity.start(context, Api.SERVICE_OFFER, "服务报价")
            R.id.server_protocol ->//服务协议
                AgentWebActivity.start(
                    mActivity,
                    "https://oss.doctorhelper.example/agreement/doctor_service_agreement.html",
                    "服务协议"
                )
            // Both storage permissions are requested together; if they are granted the download QR
            // is shared, and if they are refused a toast explains why sharing failed.
            R.id.share ->
                PermissionUtils.requestPermissions(this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    {
                        shareDownApk()
                    },
                    {
                        Utils.toast("没有访问存储权限权限 无法分享")
                    })
            R.id.use_protocol ->//领医钱包使用协议
                AgentWebActivity.start(
                    mActivity,
                    "https://mall.walletpartner.example/base/share_agreement.html",
                    "领医钱包使用协议"
                )
        }
    }

    private fun shareDownApk() {
        IntentHelper.shareDownloadQr(context)
    }

    /**
     * The body comes back as a raw String and is parsed here.
     */
    private fun checkUpdate() {
        ApiService.checkUpdate("android", object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(t: String?) {
                // A TypeToken keeps the generic argument AppVersion, which type erasure would
                // otherwise drop, so Gson can build responseBody as an AppVersion.
                val beanType = object : TypeToken<ResultBase<AppVersion>>() {}.type
                val result: ResultBase<AppVersion> = Gson().fromJson(t, beanType)
                val versionBean = result.responseBody
                // For example, if the server returns versionCode 12 and version 11 is installed,
                // the tag appears; if it returns 11, the tag stays hidden.
                if (versionBean.versionCode > Utils.getVersionCode(mActivity)) {
                    // Does nothing if the view no longer exists when the response arrives.
                    view?.findViewById<QMUIRoundButton>(R.id.new_tag)?.visibility = View.VISIBLE
                }
            }

        })
    }

    override fun canDragBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about
    }

}
