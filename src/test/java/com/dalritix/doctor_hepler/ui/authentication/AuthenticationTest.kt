/*
 * Drives the doctor-authentication screens end to end under Robolectric against the shared
 * in-process backend, checking both what the screens show and what the backend stores for the
 * doctor. The pickers are reached without a real system: a test reads the intent a screen started
 * for a result, builds that activity from it with open, acts in it, then hands its result code and
 * intent back to the caller with answeredBy. Because the pickers nest (form, area, hospital
 * search), results are delivered innermost first. The doctor JSON is copied before each test and
 * put back after it, so status and medical-info writes do not reach the other tests.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.HospModel
import com.dalritix.doctor_hepler.model.JobModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.UserInfoActivity
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Job 7: doctor authentication, from the form (AuthActivity4) through the signature to the status screen;
 * the hospital by area, the ID card pictures (AuthActivity2) and the introduction (ProfileEditActivity).
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    /**
     * Snapshot of the backend's doctor object, taken in keepDoctor and restored in restoreDoctor.
     */
    private lateinit var doctorBefore: JsonObject

    /** The backend is shared with the other tests, which log in as an approved doctor. */
    @Before
    fun keepDoctor() {
        // deepCopy matters because the screens change the live JsonObject in place; a plain
        // reference would change along with it and restore nothing.
        doctorBefore = backend.state().getAsJsonObject("doctor").deepCopy()
    }

    @After
    fun restoreDoctor() {
        // Replaces the whole "doctor" member with the snapshot; @After runs even when the test
        // failed, so a failed test still leaves the shared state as it found it.
        backend.state().add("doctor", doctorBefore)
    }

    /**
     * Turns a started intent into a live screen by building whatever class its component names and
     * running it through setup; the cast is unchecked, so a wrong T only fails where the result is
     * used.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Lays the list out in a fixed 1080x20000 box so the adapter binds its rows; without a layout
     * no view holder exists and the !! throws. The tall box lets every row of these short lists be
     * bound at once.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The screen the caller started for a result answers it as it finished. */
    private fun Activity.answeredBy(picker: Activity, started: Intent) =
        shadowOf(this).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

    /** The picker stand-in answers with a picture file. */
    private fun Activity.pickPicture() {
        // The screen must already have started the chooser, so callers click the choose button
        // first; otherwise this is null.
        val started = shadowOf(this).nextStartedActivityForResult
        val file = File.createTempFile("auth", ".png")
        // A real 40x40 PNG is written so the screen has a readable picture file to decode and
        // upload.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Picks a group's child in the department or title picker the form opened. */
    private fun AuthActivity4.pickFromTree(row: Int) {
        // Callers click ll_dep or ll_job first, so the most recent result-started intent is the
        // department or title picker.
        val started = shadowOf(this).nextStartedActivityForResult.intent
        val picker = open<SelectDepAndJobActivity>(started)
        val right = picker.findViewById<RecyclerView>(R.id.rightList)
        // The tree loads asynchronously; its rows only exist once the adapter has data.
        waitUntil("the tree") { (right.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // row is an adapter position in the right-hand list, so pickFromTree(1) picks its second
        // entry.
        click(right.row(row))
        answeredBy(picker, started)
    }

    /** Waits for the screen to start cls (the pickers it started before are passed over). */
    private fun Activity.started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil(cls.simpleName) {
            // nextStartedActivity removes each intent it returns, so skipped picker intents are
            // gone for good; break on an empty queue lets waitUntil retry once the screen starts
            // more.
            while (found == null) {
                val next = shadowOf(this).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        // waitUntil only returns once the check held, so found is set here.
        return found!!
    }

    /**
     * Flattens a view tree depth first, parent before its children, so dialog contents can be
     * searched by type or text.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Sets a date in the bottom date picker the row opens and confirms it. */
    private fun Activity.pickDate(row: Int, year: Int, month: Int, day: Int) {
        click(findViewById(row))
        // The latest dialog is the bottom sheet the row click just opened.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView.all()
        // DatePicker months are zero-based, hence month - 1: pickDate(row, 2015, 7, 1) sets July,
        // which the form shows as 2015-07-01. single() fails if the sheet has no picker or more
        // than one.
        sheet.filterIsInstance<DatePicker>().single().updateDate(year, month - 1, day)
        click(sheet.filterIsInstance<TextView>().first { it.text.toString() == "确定" })
    }

    /**
     * Each list holds JobModel or HospModel items; any other type throws ClassCastException.
     */
    private fun RecyclerView.names() = (adapter as BaseQuickAdapter<*, *>).data.map { (it as? JobModel)?.name ?: (it as HospModel).hospName }

    /**
     * Read afresh from live backend state on every call, so it shows what the screen last
     * submitted.
     */
    private fun info(): JsonObject = backend.state().getAsJsonObject("doctor").getAsJsonObject("userMedicalInfo")

    @Test
    fun doctorFillsTheFormSignsAndSeesTheSubmittedStatus() {
        loginAsDoctor()
        // Changes the locally saved user before the form is built, so the form reads this status
        // and no medical info instead of the approved doctor's.
        User.getSelf().apply { status = "3"; userMedicalInfo = null }.saveSelf()
        val form = Robolectric.buildActivity(AuthActivity4::class.java).setup().get()
        form.findViewById<EditText>(R.id.edit_name).setText("李认证")
        form.findViewById<EditText>(R.id.edit_id_number).setText("530102199001011231")

        click(form.findViewById(R.id.ll_hosp))
        // Clicking the hospital row starts the area picker for a result.
        val areaIntent = shadowOf(form).nextStartedActivityForResult.intent
        val area = open<HospAreaActivity>(areaIntent)
        click(area.findViewById(R.id.search))
        val searchIntent = shadowOf(area).nextStartedActivityForResult.intent
        val search = open<SearchHospActivity>(searchIntent)
        // The search runs on the keyboard's search action, not on a button.
        search.findViewById<EditText>(R.id.search).apply { setText("第一人民") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the hospitals") { (found.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        click(found.row(0))
        // The search screen answers the area screen first, and only then does the area screen
        // answer the form.
        area.answeredBy(search, searchIntent)
        form.answeredBy(area, areaIntent)
        assertEquals("昆明市第一人民医院", form.findViewById<EditText>(R.id.edit_hosp).text.toString())

        click(form.findViewById(R.id.ll_dep))
        form.pickFromTree(1)
        assertEquals("内分泌科", form.findViewById<EditText>(R.id.edit_dept).text.toString())
        click(form.findViewById(R.id.ll_job))
        form.pickFromTree(2)
        assertEquals("主治医师", form.findViewById<TextView>(R.id.edit_job_title).text.toString())

        click(form.findViewById(R.id.chooseIcon))
        form.pickPicture()
        waitUntil("the head picture") { form.findViewById<View>(R.id.deleteIcon).visibility == View.VISIBLE }
        val qualifications = form.findViewById<RecyclerView>(R.id.recyclerView2)
        click(qualifications.row(0).findViewById(R.id.imageCertificate))
        form.pickPicture()
        waitUntil("the certificate") { qualifications.adapter!!.itemCount == 2 }

        // An attending physician (title "3") must give the two dates first.
        click(form.findViewById(R.id.next))
        // The first tap on next does not go on: it shows the date toast and reveals both date
        // rows.
        assertEquals("请选择资格获得日期", ShadowToast.getTextOfLatestToast())
        assertTrue(form.findViewById<View>(R.id.llQualificationCardDate).isShown && form.findViewById<View>(R.id.llStartWorkDate).isShown)
        form.pickDate(R.id.llQualificationCardDate, 2015, 7, 1)
        form.pickDate(R.id.llStartWorkDate, 2012, 9, 3)
        assertEquals("2015-07-01", form.findViewById<TextView>(R.id.tvQualificationCardDate).text.toString())
        assertEquals("2012-09-03", form.findViewById<TextView>(R.id.tvStartWorkDate).text.toString())

        click(form.findViewById(R.id.next))
        // started skips the picker intents the form left in the queue and returns the signature
        // screen.
        val sign = open<AutographActivity>(form.started(AutographActivity::class.java))
        val pad = sign.findViewById<View>(R.id.signaturePad)
        val t = SystemClock.uptimeMillis()
        // A single down, move and up stroke from 10 to 50 draws something on the pad before the
        // signature is confirmed.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_UP to 50f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x, 0))
        }
        click(sign.findViewById(R.id.tv))
        click(sign.findViewById(R.id.next))
        val status = open<AuthStatusActivity>(sign.started(AuthStatusActivity::class.java))

        // The signature screen's submit has written the form to the backend: status becomes "4",
        // and the chosen hospital, department and title arrive as their ids.
        assertEquals("4", backend.state().getAsJsonObject("doctor").get("status").asString)
        assertEquals("李认证", info().get("name").asString)
        assertEquals("h1", info().get("hospId").asString)
        assertEquals("dp2", info().get("deptId").asString)
        assertEquals("3", info().get("jobTitleId").asString)
        assertEquals("1", info().get("role").asString)
        assertEquals("2015-07-01", info().get("qualificationCardDate").asString)
        assertEquals("2012-09-03", info().get("startWorkDate").asString)
        val uploaded = backend.state().getAsJsonArray("files").map { it.asString }
        // Each of the three picture fields must hold an id that the backend lists among its
        // uploaded files.
        assertTrue(listOf("headIcon", "qualificationCard", "signFile").all { info().get(it).asString in uploaded })
        assertEquals("您的资料已成功提交", status.findViewById<TextView>(R.id.textStatus).text.toString())
        assertEquals(status.getString(R.string.review_ing), status.findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun emptyNameOrHospitalIsRefusedWithItsMessage() {
        loginAsDoctor()
        // The medical info as JSON text, compared at the end to show that neither refused attempt
        // sent anything.
        val sent = info().toString()
        val form = Robolectric.buildActivity(AuthActivity4::class.java).setup().get()

        form.findViewById<EditText>(R.id.edit_name).setText("")
        click(form.findViewById(R.id.next))
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.edit_name).setText("王医生")
        form.findViewById<EditText>(R.id.edit_hosp).setText("")
        click(form.findViewById(R.id.next))
        assertEquals("请输入或者选择医院", ShadowToast.getTextOfLatestToast())

        // A refused form starts no screen at all.
        assertNull(shadowOf(form).nextStartedActivity)
        assertEquals(sent, info().toString())
    }

    @Test
    fun doctorPicksTheHospitalByArea() {
        loginAsDoctor()
        val form = Robolectric.buildActivity(AuthActivity4::class.java).setup().get()
        click(form.findViewById(R.id.ll_hosp))
        val areaIntent = shadowOf(form).nextStartedActivityForResult.intent
        val area = open<HospAreaActivity>(areaIntent)
        val provinces = area.findViewById<RecyclerView>(R.id.leftList)
        val cities = area.findViewById<RecyclerView>(R.id.rightList)
        waitUntil("the areas") { provinces.names().isNotEmpty() }
        // The left list shows the provinces and the right list starts with the first province's
        // cities.
        assertEquals(listOf("云南省", "四川省"), provinces.names())
        assertEquals(listOf("昆明市"), cities.names())

        // Selecting the second province reloads the right list with that province's cities.
        click(provinces.row(1))
        assertEquals(listOf("成都市"), cities.names())
        click(cities.row(0))
        val searchIntent = shadowOf(area).nextStartedActivityForResult.intent
        val search = open<SearchHospActivity>(searchIntent)
        // The search screen's header names the province and city chosen on the area screen.
        assertEquals("四川省 > 成都市", search.findViewById<TextView>(R.id.area_name).text.toString())
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the city's hospitals") { found.names().isNotEmpty() }
        assertEquals(listOf("四川大学华西医院"), found.names())
        click(found.row(0))
        area.answeredBy(search, searchIntent)
        form.answeredBy(area, areaIntent)

        assertEquals("四川大学华西医院", form.findViewById<EditText>(R.id.edit_hosp).text.toString())
        // The form keeps the picked hospital's model as well as its name; its id is what gets
        // submitted.
        assertEquals("h4", form.hospModel!!.id)
    }

    /** The wallet's check (VerificationFragment) opens AuthActivity2 for the ID card pictures. */
    @Test
    fun idCardPicturesAreReadAndSaved() {
        loginAsDoctor()
        val screen = Robolectric.buildActivity(AuthActivity2::class.java).setup().get()
        click(screen.findViewById(R.id.choosePositive))
        screen.pickPicture()
        waitUntil("the portrait side") { screen.findViewById<View>(R.id.deletePositive).visibility == View.VISIBLE }
        // The toast appears once the portrait side has been accepted.
        assertEquals("人像面识别成功", ShadowToast.getTextOfLatestToast())
        click(screen.findViewById(R.id.chooseEmblem))
        screen.pickPicture()
        waitUntil("the emblem side") { screen.findViewById<View>(R.id.deleteEmblem).visibility == View.VISIBLE }

        click(screen.findViewById(R.id.next))
        // The screen finishes only after the backend has answered the submit.
        waitUntil("the reply") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The test never types this number, so it reaches the backend through the screen's
        // handling of the portrait picture.
        assertEquals("530102198001011237", info().get("idNumber").asString)
        assertTrue(listOf("idcardFront", "idcardBack").all { "/files/" in info().get(it).asString })
    }

    @Test
    fun doctorEditsTheIntroductionFromTheProfile() {
        loginAsDoctor()
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // The introduction entry is found by its text among every view in the profile window.
        click(profile.window.decorView.all().filterIsInstance<QMUICommonListItemView>()
            .first { it.text.toString() == profile.getString(R.string.personalIntroduce) })
        val edit = open<ProfileEditActivity>(shadowOf(profile).nextStartedActivity)
        assertEquals(info().get("summary").asString, edit.findViewById<EditText>(R.id.editIntro).text.toString())

        // The nanoTime suffix makes the text differ from anything an earlier run stored, so the
        // checks cannot pass on old data.
        val intro = "专注高血压管理" + System.nanoTime()
        edit.findViewById<EditText>(R.id.editIntro).setText(intro)
        click(edit.findViewById(R.id.submit))
        waitUntil("the reply") { edit.isFinishing }
        assertEquals(intro, info().get("summary").asString)
        // The local user is checked too, so both the backend and the cached profile must hold the
        // new text.
        assertEquals(intro, User.getSelf().userMedicalInfo.summary)
    }
}
