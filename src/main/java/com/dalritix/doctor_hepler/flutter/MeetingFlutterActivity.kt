package com.dalritix.doctor_hepler.flutter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.User
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import io.flutter.embedding.android.FlutterFragmentActivity
import unnamed.FileInfo
import unnamed.FlutterInterface
import unnamed.NativeInterface
import java.io.File

/**
 * The Flutter host of the module's pages (IntentHelper.startFlutterActivity): the native side
 * (PigeonApiImplementation) answers the Flutter module's calls on this activity's messenger, the
 * module reports the meeting's status, and the images picked for selectFile (request 1000) go back
 * to the module through FlutterInterface.onFileSelect. The picture picked for set_avatar (request
 * 1001) is uploaded and made the head icon, then the module is told through FlutterInterface.setAvatar.
 */
class MeetingFlutterActivity : FlutterFragmentActivity() {

    private var meetingStatus = 0

    /** The status the Flutter side reported last (notifyMeetingStatusChanged). */
    fun getMeetingStatus(): Int = meetingStatus

    fun setMeetingStatus(status: Int) {
        meetingStatus = status
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeInterface.setUp(binaryMessenger, PigeonApiImplementation(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val files = Matisse.obtainPathResult(data).map { FileInfo(it, File(it).name) }
            FlutterInterface(binaryMessenger).onFileSelect(files) { result ->
                result.exceptionOrNull()?.let { Log.w("MeetingFlutterActivity", "onFileSelect: ${it.message}") }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val user = User.getSelf() ?: return
            ApiService.uploadFile(File(Matisse.obtainPathResult(data)[0]), object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                override fun onSuccess(response: String) {
                    val upload = Utils.parseResponseResult(response)
                    if (!upload.isSuccess) return
                    val head = upload.responseBody
                    val id = user.userMedicalInfo?.userMedicalId
                    ApiService.updateHeadIcon(if (id.isNullOrEmpty()) user.id else id, head,
                        object : ProgressDialogCallBack<String>(Utils.createProgress(this@MeetingFlutterActivity)) {
                            override fun onSuccess(s: String) {
                                if (!Utils.parseResponseResult(s).isSuccess) return
                                user.headIcon = head
                                user.saveSelf()
                                FlutterInterface(binaryMessenger).setAvatar {}
                            }
                        })
                }
            })
        }
    }
}
