/*
 * Shows the consultation settings screen for the current user. On start it loads the user's
 * service settings into sps and writes the price and duration of the image-text, phone and video
 * rows. Each row's selected flag doubles as the permission marker that the shared click listener
 * checks before opening an edit screen. A bus event tagged onAdvisoryDataChange runs the same load
 * again.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.ServiceSetting
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_server_package_setting.*

import org.simple.eventbus.Subscriber

/**
 * 服务包设置
 */
class ServerPackageSettingActivity : BaseActivity() {

    /**
     * Stays null until the first load succeeds; until then a tap on a permitted row does nothing,
     * because sps?.run skips the whole when block.
     */
    var sps: ServiceSetting? = null

    override fun init(savedInstanceState: Bundle?) {
        toolbarInServerSetting.setTitle("咨询设置")
        toolbarInServerSetting.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        picAndTextAdvisoryLayout.setOnClickListener(clickListener)
        mobileAdvisoryLayout.setOnClickListener(clickListener)
        videoAdvisoryLayout.setOnClickListener(clickListener)
        serverPackageLayout.setOnClickListener(clickListener)
        greenWayLayout.setOnClickListener { Utils.showToast("暂未开放功能") }
        currentAdvisoryLayout.setOnClickListener { Utils.showToast("暂未开放功能") }
        setViewStatus()
        consultSetting()
    }

    /**
     * The click listener reads these flags, so this must run before any tap; the green-way and
     * current rows are never selected but have their own listeners.
     */
    private fun setViewStatus() {
        greenWayLayout.isSelected = false
        currentAdvisoryLayout.isSelected = false
        picAndTextAdvisoryLayout.isSelected = hasPermission()
        serverPackageLayout.isSelected = hasPermission()
        mobileAdvisoryLayout.isSelected = hasPermission()
        videoAdvisoryLayout.isSelected = hasPermission()
    }

    /**
     * True only when the account is none of assistant, pharmacist or nurse.
     */
    private fun hasPermission() = !Entity.isAssistant() && !Entity.isPharmacist() && !Entity.isNurse()

    private val clickListener = View.OnClickListener { v ->
        if (!v.isSelected) {
            Utils.showToast("此账号无此权限")
            return@OnClickListener
        }
        sps?.run {
            // Inside run, this is the ServiceSetting, so this.image and the like are settings
            // fields, and the activity needs the explicit label.
            when (v.id) {
                R.id.picAndTextAdvisoryLayout -> {
                    PicAndTextAdvisorySettingActivity.start(this@ServerPackageSettingActivity, this.image)
                }
                R.id.mobileAdvisoryLayout -> {
                    MobileAdvisoySettingActivity.start(this@ServerPackageSettingActivity, this.medicalPhone)
                }
                R.id.videoAdvisoryLayout -> VideoAdvisorySettingActivity.start(this@ServerPackageSettingActivity, this.medicalVideo)
                // The package list screen gets no settings from here.
                R.id.serverPackageLayout -> ServerPackageListActivity.start(this@ServerPackageSettingActivity)
                else -> {
                }
            }
        }
    }

    /**
     * A row is rewritten only when its part of the settings is non-null, otherwise it keeps its
     * old text; for example price 30 and consultLength 15 give "30元/15分钟", and an account without
     * permission gets an empty string.
     */
    fun initView() {
        sps?.image?.let { image ->
            picAndTextAdvisoryText.text =
                if (hasPermission()) "${image.price}元/${image.consultLength}分钟" else ""
        }
        sps?.medicalPhone?.let { medicalPhone ->
            mobileAdvisoryText.text =
                if (hasPermission()) "${medicalPhone.price}元/${medicalPhone.consultLength}分钟" else ""
        }
        sps?.medicalVideo?.let { medicalVideo ->
            viddeoAdvisoryText.text =
                if (hasPermission()) "${medicalVideo.price}元/${medicalVideo.consultLength}分钟" else ""
        }
    }

    /**
     * Reads the settings again after one is saved, so the rows show the saved values. pos is not used.
     */
    @Subscriber(tag = "onAdvisoryDataChange")
    fun onAdvisoryDataChange(pos: Int) {
        consultSetting()
    }

    override fun getLayoutId(): Int = R.layout.activity_server_package_setting

    /**
     * Fetches the settings with a progress dialog; on success it stores and redraws them, and on
     * error it toasts the message only when one exists.
     */
    private fun consultSetting() {
        val userId = User.self.id
        val progress = Utils.createProgress(this)
        ApiService.findUserMedicalList(userId, object : ProgressDialogCallBack<ServiceSetting>(progress) {
            override fun onSuccess(serviceSetting: ServiceSetting) {
                // Must be set before initView, which reads sps rather than taking the result as an
                // argument.
                sps = serviceSetting
                initView()
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.message?.let {
                    Toast.makeText(this@ServerPackageSettingActivity, it, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
