/*
 * An activity shows a bottom-sheet notification described by a MedicalNoticeConfig passed as a
 * Serializable extra. initView reads the lateinit noticeConf that initData assigns, so initData
 * has to run first. The first callback reports the notice back with "2" and then acts on urlJumped
 * and type: it starts a bank card fragment through EventBus, opens a web page, or jumps to a
 * medical project, and finally finishes. The trailing callback only finishes. The dialog is kept
 * in mDialog so it can be dismissed when the activity is destroyed.
 */
package com.dalritix.doctor_hepler.ui.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import java.net.URLEncoder

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.arch.QMUIFragment
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.AppManager
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.MedicalProjectJumpUtils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.NotifWebActivity
import com.dalritix.doctor_hepler.ui.fragment.wallet.BankCardFragment
import com.zhouyou.http.callback.ProgressDialogCallBack

import java.io.Serializable

import org.simple.eventbus.EventBus

/**
 * 消息通知，显示底部浮层
 */
open class BottomDialogActivity : TransparentActivity() {
    var mDialog: BottomSheetDialog? = null
    lateinit var noticeConf: MedicalNoticeConfig

    override fun getLayout(): Int {
        return R.layout.activity_bottom_dialog
    }

    override fun initData() {
        this.noticeConf = intent.getSerializableExtra(DATA) as MedicalNoticeConfig
    }

    override fun initView() {
        // With no logged-in user no dialog is built, and the activity closes.
        val self = User.getSelf() ?: run {
            finish()
            return
        }
        val patientId = self.id
        // Only callbackUrl is URL-encoded as UTF-8, while noticeId is appended as it is. The same
        // string is also handed to BankCardFragment as "parameter".
        val parameter = "&callbackUrl=" + URLEncoder.encode(noticeConf.callbackUrl.toString(), "UTF-8") + "&noticeId=" + noticeConf.noticeId
        // For example, url "u", id 7, callbackUrl "c" and noticeId "n" give
        // "u?userMedicalId=7&callbackUrl=c&noticeId=n".
        val url = noticeConf.url + "?userMedicalId=" + patientId + parameter
        mDialog = DialogUtilsKt.alertBottomNotification(this, {
            val noticeId = noticeConf.noticeId
            if (noticeId != null) {
                // The callback is sent only when noticeId is present, and its result is ignored.
                ApiService.callBackNotice(noticeId, patientId, "2",
                        object : ProgressDialogCallBack<String?>(null) {
                            override fun onSuccess(t: String?) {}
                        })
            }
            // Any urlJumped value other than "1" just closes the activity with no navigation.
            if (noticeConf.urlJumped != "1") {
                finish()
                return@alertBottomNotification
            }
            if (noticeConf.type == "2") {
                val fragment = BankCardFragment()
                val bundle = Bundle()
                bundle.putString("sourceType", "2")
                bundle.putString("parameter", parameter)
                fragment.arguments = bundle
                startFragment(fragment)
            } else if (noticeConf.type == "3" && !TextUtils.isEmpty(noticeConf.url)) {
                // A NotifWebActivity is not opened if AppManager already tracks one.
                if (!AppManager.getAppManager().hasActivityByName(NotifWebActivity::class.java)) {
                    NotifWebActivity.start(this, noticeConf, url, null)
                }
            } else if (noticeConf.type == "open_medical_project") {
                MedicalProjectJumpUtils.jump(this, noticeConf.taskType, null)
            }
            finish()
        }, noticeConf) { finish() }
    }

    /**
     * The fragment is posted on the default EventBus under the "START_FRAGMENT" tag for a
     * subscriber to show. The method is open so subclasses can replace this.
     */
    open fun startFragment(fragment: QMUIFragment) {
        EventBus.getDefault().post(fragment, "START_FRAGMENT")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from outliving its activity's window.
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    companion object {
        const val DATA = "data"
        @JvmStatic
        fun start(context: Context, data: MedicalNoticeConfig) {
            context.startActivity(intent(context, data))
        }

        @JvmStatic
        fun intent(context: Context, data: MedicalNoticeConfig): Intent {
            // The Serializable cast selects the putExtra overload that getSerializableExtra in
            // initData reads back.
            return Intent(context, BottomDialogActivity::class.java).putExtra(DATA, data as Serializable)
        }
    }
}
