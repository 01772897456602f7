/*
 * Serves as the native side of the Flutter bridge: Flutter code calls the NativeInterface methods
 * here either to read app data or to trigger native actions. Getters build plain info objects from
 * the current user, config constants, device utilities and the cache manager. Action methods log,
 * then launch native screens, intents or dialogs from the hosting activity, or finish it. The
 * process-wide User.getSelf() record is read by several methods and written and saved by setEmail
 * and setUserInfo.
 */
package com.dalritix.doctor_hepler.flutter

import android.Manifest
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.dalritix.doctor.lib.DeviceUtils
import com.dalritix.doctor.lib.Permissions
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.common.CacheManager
import com.dalritix.doctor_hepler.common.Config
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.JumpPhoneAuthUtils
import com.dalritix.doctor_hepler.common.LogUtil
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.consultation.ConsultationHelper
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.Consultation
import com.dalritix.doctor_hepler.model.ICDModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalInfo
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.MsgHistoryActivity
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity4
import com.dalritix.doctor_hepler.ui.authentication.AuthInfoActivity
import com.dalritix.doctor_hepler.ui.authentication.AuthStatusActivity
import com.dalritix.doctor_hepler.ui.authentication.AutographActivity
import com.dalritix.doctor_hepler.ui.authentication.ProfileEditActivity

import io.flutter.embedding.android.FlutterFragmentActivity

import org.simple.eventbus.EventBus

import unnamed.AppOtherInfo
import unnamed.DeviceInfo
import unnamed.NativeInterface
import unnamed.PackageInfo
import unnamed.ServiceInfo
import unnamed.UserInfo

/**
 * The hosting activity is the context for every screen launch and permission request, and is
 * closed by finishFlutterContainer and setUserInfo.
 */
class PigeonApiImplementation(val activity: FlutterFragmentActivity) : NativeInterface {

    /**
     * A single instance serializes the user in getUserInfo and parses the ICD payload in
     * icdSelect.
     */
    val gson: Gson = Gson()

    /**
     * Copies selected fields of the current user into flat UserInfo properties, and also sends the
     * whole user serialized to JSON in the user property.
     */
    override fun getUserInfo(): UserInfo {
        val user = User.getSelf()
        return UserInfo(
            id = user.id,
            phone = user.phone,
            loginName = user.loginName,
            email = user.email,
            userName = user.userName,
            realName = user.realName,
            token = user.token,
            status = user.status,
            deleteFlag = user.deleteFlag,
            tenantId = user.tenantId,
            onLineMode = user.onLineMode,
            user = gson.toJson(user)
        )
    }

    override fun getServiceInfo(): ServiceInfo {
        return ServiceInfo(
            serviceEmail = Config.SERVICE_EMAIL,
            servicePhone = Config.SERVICE_PHONE,
            serviceWorkTime = Config.SERVICE_WORK_TIME,
            companyAddress = Config.COMPANY_ADDRESS
        )
    }

    /**
     * Name, version code and version name all refer to the same fixed package string, and the
     * version code is turned into a String for the bridge.
     */
    override fun getPackageInfo(): PackageInfo {
        return PackageInfo(
            packageName = "com.yikangzs.ykyunyi",
            versionCode = DeviceUtils.getAppVersionCode(DApplication.getContext(), "com.yikangzs.ykyunyi").toString(),
            versionName = DeviceUtils.getAppVersion(DApplication.getContext(), "com.yikangzs.ykyunyi")
        )

    }

    override fun getDeviceInfo(): DeviceInfo {
        Log.d(TAG, "getDeviceInfo: ")
        return DeviceInfo(
            androidVersion = DeviceUtils.getVersionRelease(),
            model = DeviceUtils.getPhoneModel(),
            device = DeviceUtils.getDeviceName(),
            brand = DeviceUtils.getPhoneBrand()
        )
    }

    /**
     * The single property is filled from the cache manager's current cache file size.
     */
    override fun getAppOtherInfo(): AppOtherInfo {
        return AppOtherInfo(
            catheSize = CacheManager.getInstance().getCacheFileSize()
        )
    }

    override fun call(phoneNumber: String) {
        Log.d(TAG, "call: $phoneNumber")
        IntentHelper.call(phoneNumber, activity)
    }

    override fun consultPhone(consultId: String) {
        JumpPhoneAuthUtils.jump(activity, consultId)

    }

    override fun shareDownloadQr() {
        Log.d(TAG, "shareDownloadQr: ")
        IntentHelper.shareDownloadQr(activity)
    }

    override fun checkAppUpdate() {
        Log.d(TAG, "checkAppUpdate: ")
        IntentHelper.checkVersion(activity, true)
    }

    override fun finishFlutterContainer() {
        Log.d(TAG, "finishFlutterContainer: ")
        activity.finish()
    }

    override fun toast(msg: String) {
        Log.d(TAG, "toast: $msg")
        Utils.toast(msg)
    }

    /**
     * When the title equals "帮助中心", the page opens with a null title. Any other title, including
     * null, is passed through unchanged.
     */
    override fun openH5Page(title: String?, url: String) {
        Log.d(TAG, "openH5Page: title:${title}  url:${url}")
        if ("帮助中心".equals(title)) {
            AgentWebActivity.start(activity, url, null)
        } else {
            AgentWebActivity.start(activity, url, title)
        }
    }

    override fun notifyMeetingStatusChanged(meetingStatus: Long, meetingCode: Long) {
        Log.d(TAG, "notifyMeetingStatusChanged: meetingStatus:${meetingStatus}")
        // Because activity is a val, the check smart-casts it, so the status is forwarded only
        // when the host is a MeetingFlutterActivity. The Long status is narrowed to Int.
        if (activity is MeetingFlutterActivity) {
            activity.setMeetingStatus(meetingStatus.toInt())
        }
    }

    /**
     * Read and write storage permissions are requested first, and the disk cache is cleared only
     * in the grant callback, with an empty completion block. A denial has no effect.
     */
    override fun confirmClearCache() {
        Permissions.requestPermissions(
            activity as FragmentActivity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), {
                //success
                CacheManager.getInstance().clearCacheDisk {
                }
            }, {
                //fail
            }
        )
    }

    override fun confirmLogOut() {
        Log.d(TAG, "loginOut")
        // Logout is handed to Entity, with the hosting activity as its context.
        Entity.loginOut(activity)
    }

    override fun selectFile(fileCount: Long, fileType: String) {
        Log.d(TAG, "selectFile: ")
        // For "image", the picker opens with the requested count narrowed to Int and request code
        // 1000.
        if (fileType == "image") {
            IntentHelper.fromImage(activity, fileCount.toInt(), 1000)
        } else if (fileType == "file") {

        }
    }

    /**
     * Dispatches on pageName. For video_call, image_text_consultation and msg_history, parameter
     * must be JSON for a Consultation. The other pages ignore it, and unknown names fall through
     * to the empty else branch.
     */
    override fun openNativePage(pageName: String, parameter: String) {
        Log.d(TAG, "openNativePage: $pageName $parameter")
        when (pageName) {
            "video_call" -> {
                val consultation = Gson().fromJson(parameter, Consultation::class.java)
                IntentHelper.videoCall(consultation.patientId, consultation.id, 2, activity)
            }

            "image_text_consultation" -> {
                val consultation = Gson().fromJson(parameter, Consultation::class.java)
                // The consultation screen opens inside startSession's callback, so it launches
                // only when that callback is invoked.
                ConsultationHelper.startSession(Entity.getMedicalId()) {
                    ConsultationHelper.startImageTextConsultation(activity, consultation)
                }
            }

            "doctor_info" -> {
                // A missing medical profile is replaced by an empty UserMedicalInfo, so the editor
                // always gets a non-null object. my_signature uses the same fallback.
                var medicalInfo = User.getSelf().userMedicalInfo
                if (medicalInfo == null) {
                    medicalInfo = UserMedicalInfo()
                }
                ProfileEditActivity.start(activity, true, medicalInfo)
            }

            "auth_info" -> {
                AuthInfoActivity.start(activity)
            }

            "set_avatar" -> {
                // Picks one image with request code 1001, which differs from the 1000 used by
                // selectFile.
                IntentHelper.fromImage(activity, 1, 1001)
            }

            "auth_status" -> {
                AuthStatusActivity.start(activity)
            }

            "auth_page" -> {
                AuthActivity4.start(activity)
            }

            "my_signature" -> {
                var medicalInfo = User.getSelf().userMedicalInfo
                if (medicalInfo == null) {
                    medicalInfo = UserMedicalInfo()
                }
                AutographActivity.start(activity, true, medicalInfo)
            }

            "msg_history" -> {
                val consultation = Gson().fromJson(parameter, Consultation::class.java)
                MsgHistoryActivity.start(activity, consultation)
            }

            else -> {

            }
        }
    }

    override fun setEmail(email: String) {
        Log.d(TAG, "setEmail: $email ")
        // The safe calls skip both the update and the save when getSelf returns null, and saveSelf
        // persists the changed email.
        User.getSelf()?.setEmail(email)
        User.getSelf()?.saveSelf()
    }

    override fun getEnv(): String {
        Log.d(TAG, "getEnv: RELEASE")
        // The environment is always reported as the constant "RELEASE".
        return "RELEASE"
    }

    override fun log(log: String) {
        LogUtil.d(log)
    }

    override fun contactCustomerService() {
        Log.d(TAG, "contactCustomerService: ")
        IntentHelper.callService(activity)
    }

    companion object {
        const val TAG = "Pigeon"
    }

    override fun icdSelect(icdCodeJson: String) {
        Log.d(TAG, "icdSelect: $icdCodeJson")
        // The JSON is decoded into an ICDModel and posted on the default EventBus under the
        // "illnessClassify" tag, so only subscribers for that tag receive it.
        val icdModel = gson.fromJson(icdCodeJson, ICDModel::class.java)
        EventBus.getDefault().post(icdModel, "illnessClassify")
    }

    override fun setUserInfo(summary: String, skilled: String) {
        // A medical profile is created if absent, so the two assignments below never dereference
        // null. The user is saved before the Flutter container is closed.
        if (User.getSelf().userMedicalInfo == null) {
            User.getSelf().userMedicalInfo = UserMedicalInfo()
        }
        User.getSelf().userMedicalInfo.summary = summary
        User.getSelf().userMedicalInfo.skilled = skilled
        User.getSelf().saveSelf()
        activity.finish()
    }
}
