/*
 * Robolectric tests that drive the workbench's scan button, the Flutter pages' message channels,
 * the keep-alive service and the password login, then check what reached the test backend. Each
 * test builds its screens with Robolectric and reads `backend.state()` to see the calls the app
 * made. `scan` carries a text through the scanner activity in two ways: the camera delivers it
 * directly, or the album receives a real QR picture of it. The scanner's result then goes back to
 * the host activity that asked for it. `ask` plays the Flutter side of one channel call and
 * returns the reply envelope. `DeviceMediaStore` makes the album path decode the picture's real
 * pixels.
 */
package com.dalritix.doctor_hepler.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.graphics.BitmapFactory
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.useBackend
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.MyActivityLifecycleCallbacks
import com.dalritix.doctor_hepler.flutter.MeetingFlutterActivity
import com.dalritix.doctor_hepler.login.DLoginActivity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.scan.DefinedActivity
import com.dalritix.doctor_hepler.service.AppService
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.AuthHisLoginActivity
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.hmsscankit.RemoteView
import com.netease.nis.quicklogin.QuickLogin
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.FileInfo
import unnamed.FlutterInterface
import unnamed.NativeInterface
import unnamed.UserInfo
import java.io.File

/**
 * Jobs 22, 24 and 25: the workbench's scan (a patient's code, a hospital-system login), the Flutter
 * bridge of the pages the workbench opens, and the background parts (keep-alive service, login
 * record, analytics).
 */
@RunWith(RobolectricTestRunner::class)
class ScanFlutterBackgroundTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The workbench tab as MainActivity would show it, with the seed's doctor logged in. */
    private fun workbench(): SignFragmentContainerActivity {
        // Runs before the activity is built, so the workbench fragment starts with the seeded
        // doctor already set as the user.
        loginAsDoctor()
        // The extras SignFragmentContainerActivity.start puts.
        val intent = Intent(app, SignFragmentContainerActivity::class.java).putExtra("fragment", HomeWorkFragment1::class.java)
        // `setup()` runs the activity through create, start and resume, so the hosted fragment's
        // view exists when the test looks up `R.id.scan`.
        return Robolectric.buildActivity(SignFragmentContainerActivity::class.java, intent).setup().get()
    }

    /**
     * Taps the scan button, lets the camera read text (or picks a QR picture of it from the album),
     * and hands the scan screen's result back.
     */
    private fun SignFragmentContainerActivity.scan(text: String, album: Boolean = false) {
        // Both permissions are granted before the tap, so the scan path runs with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        click(findViewById(R.id.scan))
        // `nextStartedActivity` takes the scanner's intent off the queue. The same intent object
        // is later passed as the request that the scanner's result answers.
        val request = shadowOf(this).nextStartedActivity
        val scanner = Robolectric.buildActivity(DefinedActivity::class.java, request).setup().get()
        if (album) {
            // Searches the scanner's view tree depth-first and returns the first `TextView` whose
            // text equals the album label, or null if there is none. The `!!` below fails the test
            // when that happens.
            fun View.find(): View? = if (this is TextView && this.text == "相册") this
                else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
            click(scanner.window.decorView.find()!!)
            // Encodes the text as a 400 by 400 ZXing `BitMatrix`.
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
            val file = File.createTempFile("code", ".png")
            // 160000 is 400 × 400. Index `it` maps to column `it % 400` and row `it / 400`, so
            // pixels fill row by row; for example, index 401 is (1, 1). Set modules become black
            // and the rest white. PNG is lossless, so the quality argument does not alter the
            // pixels.
            file.outputStream().use { Bitmap.createBitmap(IntArray(160000) { if (code[it % 400, it / 400]) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Answers the album pick that the scanner started, with the PNG's file URI. The
            // scanner then reads the bitmap through `MediaStore`, which `DeviceMediaStore`
            // replaces in the test that uses this path.
            shadowOf(scanner).receiveResult(shadowOf(scanner).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        } else RemoteView.deliver(text)
        // Both paths require the scanner to have finished itself once it has a result.
        assertTrue(scanner.isFinishing)
        // Delivers the scanner's result code and intent to the host as the reply to the original
        // request, as the framework would after the scanner closes.
        shadowOf(this).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /**
     * Reads every recorded QR scan from the backend state and keeps those whose `qrCodeId`
     * matches; the result may hold zero, one or several entries.
     */
    private fun scans(qrCodeId: String) = backend.state().getAsJsonArray("qrScans").map { it as JsonObject }
        .filter { it["qrCodeId"].asString == qrCodeId }

    /**
     * NATIVE graphics give real pixel data, and the `DeviceMediaStore` shadow decodes the saved
     * PNG. Together they let the album picture carry a readable code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [DeviceMediaStore::class])
    fun scanBindsAPatientAndConfirmsAHospitalSystemLogin() {
        val host = workbench()
        // `nanoTime` makes the patient id unique, so `single` below finds only this run's record
        // among the shared backend records.
        val patient = "p-scan-${System.nanoTime()}"
        // The patient's code is a picture from the album (its pixels are real in the NATIVE mode).
        host.scan("https://h5.clinic-app.example/#/tobInvitation?patientId=$patient", album = true)
        // Peeks without consuming until the host starts something; the next line then takes that
        // intent off the queue.
        waitUntil("the web page") { shadowOf(host).peekNextStartedActivity() != null }
        val page = shadowOf(host).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, page.component!!.className)
        // The page URL must carry the scanned patient and `d1`, the id the rest of these tests
        // expect for the seeded doctor.
        assertTrue(page.getStringExtra("url")!!.contains("#/infoSubmitApp?patientId=$patient&userMedicalId=d1"))
        val bound = backend.state().getAsJsonArray("records").map { it as JsonObject }
            .single { it["patientId"]?.asString == patient }
        // The binding shows up as a backend record whose path is the scan-relation endpoint and
        // whose `medicalId` is the logged-in doctor.
        assertEquals("/appUser/scanQRCodeRelation", bound["path"].asString)
        assertEquals("d1", bound["medicalId"].asString)

        val qrCodeId = "his-${System.nanoTime()}"
        // A hospital-system login code goes through the camera path. The host must open the
        // confirmation screen built on the next line.
        host.scan("https://his.clinic-app.example/#/codeResult?qrCodeId=$qrCodeId&sourceType=cloudHis")
        waitUntil("the login page") { shadowOf(host).peekNextStartedActivity() != null }
        val confirm = Robolectric.buildActivity(AuthHisLoginActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        click(confirm.findViewById(R.id.submit))
        waitUntil("the confirmation") { confirm.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        // Exactly one scan with this id must exist, and confirming must have set its status on the
        // backend.
        assertEquals("confirmed", scans(qrCodeId).single()["status"].asString)
    }

    @Test
    fun refusedOrForeignCodesOpenNothing() {
        val host = workbench()
        // A hospital-system code without `qrCodeId`: the test waits for the refusal toast and
        // requires that no activity was started.
        host.scan("https://his.clinic-app.example/#/codeResult?sourceType=cloudHis")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "缺少参数qrCodeId" }
        assertNull(shadowOf(host).nextStartedActivity)

        // A code from another host is refused at once. The toast is checked with no wait, so the
        // refusal must happen during the scan call itself.
        host.scan("https://elsewhere.example/#/codeResult?qrCodeId=x")
        assertEquals("此二维码无效", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)
    }

    /** Plays the Flutter module: a call on the app's channel, and the reply it gets. */
    private fun BinaryMessenger.ask(method: String, vararg args: Any?): List<*> {
        // The reply callback must run before `send` returns; if it has not, `reply` is still null
        // and the cast below throws.
        var reply: Any? = null
        // The channel name ends with the method, and `NativeInterface.codec` encodes the message
        // so the app's handler for that method receives it.
        BasicMessageChannel(this, "dev.flutter.pigeon.leader_doctor_flutter.NativeInterface.$method", NativeInterface.codec)
            .send(if (args.isEmpty()) null else args.toList()) { reply = it }
        return reply as List<*>
    }

    @Test
    fun flutterPagesAskTheAppAndGetThePickedFilesBack() {
        val host = workbench()
        click(host.findViewById(R.id.taskMore))
        // The "more" tap must start `MeetingFlutterActivity` with the workstation route in the
        // `route` extra.
        val start = shadowOf(host).nextStartedActivity
        assertEquals(MeetingFlutterActivity::class.java.name, start.component!!.className)
        assertEquals("/home/workstation", start.getStringExtra("route"))
        val flutter = Robolectric.buildActivity(MeetingFlutterActivity::class.java, start).setup().get()
        val messenger = flutter.binaryMessenger

        // A successful reply carries the result at index 0; here that is the logged-in doctor's
        // `UserInfo`.
        val user = messenger.ask("getUserInfo")[0] as UserInfo
        assertEquals("d1", user.id)
        assertEquals("13800000001", user.phone)
        // Sends status 2 with a second argument of 7; the activity must then report 2 as its
        // meeting status.
        messenger.ask("notifyMeetingStatusChanged", 2, 7)
        assertEquals(2, flutter.getMeetingStatus())

        var picked: Any? = null
        // Registers a handler on the Flutter side for `onFileSelect` that stores the message.
        // `listOf(null)` is the reply envelope for a call that returns nothing.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.onFileSelect", FlutterInterface.codec)
            .setMessageHandler { message, reply -> picked = message; reply.reply(listOf(null)) }
        // `selectFile` makes the activity start a picker for a result, which the next lines
        // answer.
        messenger.ask("selectFile", 1, "image")
        val pick = shadowOf(flutter).nextStartedActivityForResult.intent
        shadowOf(flutter).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")))
        assertEquals(listOf(listOf(FileInfo("/sdcard/DCIM/a.jpg", "a.jpg"))), picked)

        // The avatar picked for the settings page is uploaded, made the head icon, and the module told.
        var told = false
        BasicMessageChannel(messenger, "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.setAvatar", FlutterInterface.codec)
            .setMessageHandler { _, reply -> told = true; reply.reply(listOf(null)) }
        // Asks the app to open its native avatar picker. The picker's result is answered two lines
        // below.
        messenger.ask("openNativePage", "set_avatar", "")
        // The file holds three bytes of text, not an image. The test only checks that its name
        // reaches the uploaded icon URL.
        val avatar = File.createTempFile("avatar", ".png").apply { writeText("png") }
        shadowOf(flutter).receiveResult(shadowOf(flutter).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(avatar)))
        // The module is told only after the upload, so the head icon can be read right after this
        // wait.
        waitUntil("the module told") { told }
        val icon = backend.state().getAsJsonObject("doctor")["headIcon"].asString
        // The upload must have stored an icon URL ending in the temp file's name. The backend's
        // value must also equal the in-app user's icon.
        assertTrue(icon, icon.endsWith(avatar.name))
        assertEquals(icon, User.getSelf().headIcon)
    }

    @Test
    fun failuresOnEitherSideAreAnsweredAsErrors() {
        // No doctor is logged in and the intent has no extras, so `getUserInfo` must fail on the
        // app side.
        useBackend()
        User.clear()
        val flutter = Robolectric.buildActivity(MeetingFlutterActivity::class.java).setup().get()
        val reply = flutter.binaryMessenger.ask("getUserInfo")
        // An error reply has three entries; the first is the exception's simple class name.
        assertEquals(3, reply.size)
        assertEquals("NullPointerException", reply[0])

        // No Flutter page listens for the picked files: the callback gets the channel-error.
        flutter.binaryMessenger.ask("selectFile", 1, "image")
        val pick = shadowOf(flutter).nextStartedActivityForResult.intent
        shadowOf(flutter).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/DCIM/b.jpg")))
        // With no Flutter handler for `onFileSelect`, the send fails. The activity logs the
        // channel error under its own tag, and exactly one such log entry must exist.
        assertEquals("onFileSelect: Unable to establish connection on channel.",
            ShadowLog.getLogsForTag("MeetingFlutterActivity").single().msg)
    }

    @Test
    fun keepAliveServiceShowsItsNotificationAndBinds() {
        // No test code starts the service; it must already be on the application's started-service
        // queue when the test begins.
        val started = shadowOf(app).nextStartedService
        assertEquals(AppService::class.java.name, started.component!!.className)
        val controller = Robolectric.buildService(AppService::class.java, started).create()
        val service = controller.get()
        // `create()` must have put the service in the foreground with a notification whose title
        // and text are checked below.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("伊康云医", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("正在后台运行", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification channel `Foreground.service` must exist with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Foreground.service").importance)
        // Binding returns a `MyBinder` whose `service` is the very instance created here.
        assertSame(service, (service.onBind(started) as AppService.MyBinder).service)
        controller.destroy()
        // Destroying the service must take it out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun aLoginIsRecordedOnTheBackendAndInAnalytics() {
        useBackend()
        User.clear()
        // Turns off the SIM-based quick login so the phone-and-password form is used; it is set
        // back to true once both waits pass.
        QuickLogin.simReady = false
        MyActivityLifecycleCallbacks.setAppStatus(1)
        val login = Robolectric.buildActivity(DLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.editPhone).setText("13800000001")
        login.findViewById<EditText>(R.id.editPass).setText("123456")
        click(login.findViewById(R.id.iv_agree_check))
        // The record count before the tap, so `drop(before)` below searches only records added by
        // this login.
        val before = backend.state().getAsJsonArray("records").size()
        click(login.findViewById(R.id.login))
        waitUntil("the login record") {
            backend.state().getAsJsonArray("records").drop(before).map { it as JsonObject }
                .any { it["path"].asString == "/ecn-user/sysLogin/addRecord" && it["loginType"].asString == "password" && it["userId"].asString == "d1" }
        }
        // The analytics SDK's login id must become the doctor's id, `d1`.
        waitUntil("the analytics login") { SensorsDataAPI.sharedInstance().loginId == "d1" }
        QuickLogin.simReady = true
    }
}

/** MediaStore's getBitmap as a device runs it, the picture's stream decoded (Robolectric's own returns a blank picture). */
@Implements(MediaStore.Images.Media::class)
class DeviceMediaStore {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}
