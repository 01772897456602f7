package com.dalritix.doctor_hepler.flutter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.zhihu.matisse.Matisse
import io.flutter.embedding.android.FlutterFragmentActivity
import unnamed.FileInfo
import unnamed.FlutterInterface
import unnamed.NativeInterface
import java.io.File

/**
 * The Flutter host of the module's pages (IntentHelper.startFlutterActivity): the native side
 * (PigeonApiImplementation) answers the Flutter module's calls on this activity's messenger, the
 * module reports the meeting's status, and the images picked for selectFile (request 1000) go back
 * to the module through FlutterInterface.onFileSelect.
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
        }
    }
}
