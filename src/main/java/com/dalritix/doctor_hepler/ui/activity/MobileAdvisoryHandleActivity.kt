/*
 * Shows one phone consultation order and runs its call flow. The static start stores the order
 * before launching, and init fills the views from it and wires the buttons. Starting the
 * consultation asks the server for an anonymous number, dials it and sets isCalled. onStop then
 * sets isStoped, so the onResume after the call reads the newest call log entry, reports the talk
 * time through exitAdvisory and shows the time-left dialog. Changing the doctor's number and
 * ending the consultation are separate server calls; on success they update the view, post an
 * event or close screens.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.AppManager
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.MobileAdvisoryItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.dialog.DialogEndAdvisory
import com.dalritix.doctor_hepler.ui.dialog.DialogModifyMobileNum
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_mobile_advisory_handle.*

import org.jetbrains.anko.startActivity
import org.simple.eventbus.EventBus

open class MobileAdvisoryHandleActivity : BaseActivity() {

    companion object {
        /**
         * Shared by every instance and set only in start, so start must run before the activity is
         * created; reading it while uninitialized throws.
         */
        lateinit var mobileAdvisoryItem: MobileAdvisoryItem

        fun start(context: Context, mobileAdvisoryItem: MobileAdvisoryItem) {
            this.mobileAdvisoryItem = mobileAdvisoryItem
            context.startActivity<MobileAdvisoryHandleActivity>()
        }
    }

    /**
     * isCalled is set only after a dial intent is sent and isStoped only in onStop. onResume acts
     * only when both are true and then clears both, so one call produces one check.
     */
    var isCalled: Boolean = false
    var isStoped: Boolean = false
    /**
     * Anonymous number last dialed. onResume compares the call log entry with it, so a last call
     * to any other number is ignored.
     */
    var callnumber: String = ""

    override fun init(savedInstanceState: Bundle?) {
        toolbarAdvisoryHandle.setTitle(getTittle())
        toolbarAdvisoryHandle.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        var mobileNumText = findViewById<TextView>(com.yikangzs.ykyunyi.R.id.mobileNumText)
        modifyNumberText.setOnClickListener {
            var dialogModifyMobileNum = DialogModifyMobileNum()
            // The confirmed number goes to modifyDoctorNum; cancel does nothing.
            dialogModifyMobileNum.setOnSelectOkF { modifyDoctorNum(it) }
            dialogModifyMobileNum.setonSelectCancelF { }
            dialogModifyMobileNum.show(supportFragmentManager, null)
        }

        advisoryOrderNum.text = mobileAdvisoryItem.patientId
        advisoryPatientName.text = mobileAdvisoryItem.patientName
        advisoryPatientName1.text = mobileAdvisoryItem.patientName
        // The price is divided by 100 and shown with two decimals, so 1999 is shown as 19.99.
        advisoryPrice.text = String.format("%.2f", (mobileAdvisoryItem.price.toFloat() / 100))
        orderCreateTime.text = mobileAdvisoryItem.orderTime
        orderEndTime.text = mobileAdvisoryItem.endTime
        advisoryDoctorName.text = mobileAdvisoryItem.doctorName
        mobileNumText.text = mobileAdvisoryItem.doctorPhone
        iniIcon()
        // Replaces the sex-based icon that iniIcon just set, but only when the user has a head
        // icon.
        if (User.getSelf().headIcon != null) {
            ImageLoader.into(mySelfIcon, User.getSelf().headIcon)
        }
        patientCase.setOnClickListener {
            var intent = Intent(this, PatientCaseActivity::class.java)
            intent.apply {
                putExtra("content", mobileAdvisoryItem.illInfo)
            }
            startActivity(intent)
        }
        patientDetail.setOnClickListener {
            var intent = Intent(this, PatientDetailActivity::class.java)
            intent.apply {
                putExtra("content", mobileAdvisoryItem.illDescribe)
            }
            startActivity(intent)
        }

        startAdvisory.setOnClickListener {
            startAdvisory()
        }

        completeAdvisory.setOnClickListener {
            endAdvisory()
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the placed call: check the latest call log entry against the dialed number
        if (isCalled && isStoped) {
            isCalled = false
            isStoped = false
            val callLogInfo = Utils.getContentCallLog(1)
            // A zero duration means the call did not connect, and a different number means the
            // last call was not this one; in either case no dialog is shown.
            if (callLogInfo[0].duration != 0 && callLogInfo[0].number == callnumber) {
                var callSeconds: Int = callLogInfo[0].duration
                var hour: Int = callSeconds / 3600
                var minute: Int = callSeconds % 3600 / 60
                var second: Int = callSeconds % 60
                // consultLength is treated as seconds. Example: with consultLength 600 and a 125 s
                // call, the talk time is 0 h 2 min 5 s and 475 s are left (0 h 7 min 55 s). A call
                // longer than the allowance clamps the remainder to 0.
                var remainingSeconds: Int = mobileAdvisoryItem.consultLength.toInt() - callSeconds
                var contentTime: String? = null
                remainingSeconds = if (remainingSeconds > 0) remainingSeconds else 0
                var leftHour: Int = remainingSeconds / 3600
                var leftMinute: Int = remainingSeconds % 3600 / 60
                var leftSecond: Int = remainingSeconds % 60
                // If time remains, the dialog asks the doctor to complete the consultation by
                // hand; otherwise it says the consultation is over.
                contentTime = if (remainingSeconds > 0) {
                    "如果您解决了患者的疑问，请点击左下方完成咨询"
                } else {
                    "您已完成本次咨询，点击确定返回"
                }
                var time: String = "本次通话时长: " + hour + " 小时" + minute + " 分钟 " + second + " 秒," +
                        "剩余时长 " + leftHour + " 小时 " + leftMinute + "分钟 " + leftSecond
                // On confirm, the talk time is always reported. The screen closes only when no
                // time remains; otherwise the doctor can call again or complete.
                DialogEndAdvisory(time, contentTime) {
                    exitAdvisory(callSeconds)
                    if (remainingSeconds <= 0) {
                        finish()
                    }
                }.show(supportFragmentManager, null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Marks that the screen left the foreground, for example while the dialer runs. onResume
        // needs this together with isCalled.
        isStoped = true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mobile_advisory_handle
    }

    open fun getTittle(): String {
        return "电话咨询"
    }

    fun modifyDoctorNum(phone: String) {
        var advisoryId = mobileAdvisoryItem.id
        var progressDialog = Utils.createProgress(this);
        // On responseCode 0, the new number is shown and posted on the event bus under the tag
        // onMobileNumChange. Any other code shows the server message instead.
        ApiService.updateDoctorCall(advisoryId, phone, object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(t: String?) {
                var responseResult = Utils.parseResponseResult(t)
                if (responseResult.responseCode == 0) {
                    mobileNumText.text = phone
                    EventBus.getDefault().post(phone,"onMobileNumChange")
                } else {
                    Utils.showToast(responseResult.responseMsg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }

        })
    }

    open fun startAdvisory() {
        getPatientNickPhone()
    }

    fun getPatientNickPhone() {
        var id = mobileAdvisoryItem.id
        var progressDialog = Utils.createProgress(this);
        // On success the response body is the number to dial. ACTION_CALL places the call with no
        // confirmation step and needs the CALL_PHONE permission. isCalled is set before dialing so
        // the onResume after the call sees it. MobileAdvisoryActivity is then closed, while this
        // screen stays open.
        ApiService.getConsultationAnonymousPhone(id, object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(t: String?) {
                var response = Utils.parseResponseResult(t)
                if (response.responseCode == 0) {
                    isCalled = true
                    var intent = Intent(Intent.ACTION_CALL)
                    callnumber = response.responseBody
                    intent.data = Uri.parse("tel:" + callnumber)
                    startActivity(intent)
                    AppManager.getAppManager().finishActivityByName(MobileAdvisoryActivity::class.java)
                } else {
                    Utils.showToast(response.responseMsg)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e.message)
            }

        })
    }

    open fun endAdvisory() {
        var id = mobileAdvisoryItem.id
        var progressDialog = Utils.createProgress(this);
        // Success closes both MobileAdvisoryActivity and this screen. A nonzero code keeps the
        // screen open and shows the server message.
        ApiService2.endMobileAdvisory(id,object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(t: String?) {
                var responseResult = Utils.parseResponseResult(t)
                if(responseResult.responseCode == 0){
                    AppManager.getAppManager().finishActivityByName(MobileAdvisoryActivity::class.java)
                    finish()
                }else{
                    Utils.showToast(responseResult.responseMsg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.showToast(e.toString())
            }

        })
    }

    open fun exitAdvisory(time:Int){
        // Sends the talk time in seconds. The callback has no progress dialog and an empty
        // onSuccess, so the user sees no result.
        ApiService2.sendCastTimeOfMobileAdvisory(mobileAdvisoryItem.id,time,
                object : ProgressDialogCallBack<String>(null) {
                    override fun onSuccess(t: String?) {
                    }
                })
    }


    /**
     * The doctor's sex uses the codes "0" and "1". The patient's sex may be the characters for
     * male or female, or the same codes. Any other value leaves the icon from the layout
     * unchanged.
     */
    fun iniIcon() {
        var doctorSex = User.getSelf().userMedicalInfo.sex;
        if (doctorSex == "0") {
            mySelfIcon.setImageResource(R.mipmap.icon_women)
        } else if (doctorSex == "1") {
            mySelfIcon.setImageResource(R.mipmap.icon_man)
        }
        var patientSex = mobileAdvisoryItem.patientSex
        when (patientSex) {
            "男" -> patientIcon.setImageResource(R.mipmap.icon_man)
            "女" -> patientIcon.setImageResource(R.mipmap.icon_women)
            "0" -> patientIcon.setImageResource(R.mipmap.icon_women)
            "1" -> patientIcon.setImageResource(R.mipmap.icon_man)
        }
    }

}
