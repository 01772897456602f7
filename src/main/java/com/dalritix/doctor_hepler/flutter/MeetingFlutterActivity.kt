package com.dalritix.doctor_hepler.flutter

import android.os.Bundle
import io.flutter.embedding.android.FlutterFragmentActivity
import unnamed.NativeInterface

/**
 * The Flutter host of the meeting pages: the native side (PigeonApiImplementation) answers the
 * Flutter module's calls on this activity's messenger, and the module reports the meeting's status.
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
}
