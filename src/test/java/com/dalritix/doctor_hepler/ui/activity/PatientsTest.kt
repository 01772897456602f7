/*
 * Robolectric tests that drive the patient-management screens against the fake backend from
 * AppTestSupport, whose JSON state the tests read and sometimes change in place. Before each test,
 * signIn logs in as a doctor and builds a bare launcher Activity. Screens are started from the
 * launcher, and next() builds whichever activity the previous screen recorded as started. Helpers
 * find views by their exact text anywhere in a window's view tree. waitFor re-checks a condition
 * while idling the main looper, so backend replies and list layouts land before the condition is
 * read.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.AllergicHistoryModel
import com.dalritix.doctor_hepler.model.CreateConsultationModel
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel
import com.dalritix.doctor_hepler.model.Patient
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.SignGroup
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.patient.info.HealthyInfoActivity
import com.dalritix.doctor_hepler.patient.info.HealthyInfoEditActivity
import com.dalritix.doctor_hepler.search.CommonPatientFragment
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.fragment.msg.PatientManageListFragment
import com.google.gson.JsonObject
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

/** Job 8: patients — list and search, tags, detail and groups, health record, allergies, diagnosis. */
@RunWith(RobolectricTestRunner::class)
class PatientsTest {
    /**
     * The signed-in doctor from loginAsDoctor; its id goes into the "data" extra and into several
     * start() calls.
     */
    private lateinit var me: User
    /**
     * A plain activity used only as the context that starts screens; next() reads what it started
     * from its shadow.
     */
    private lateinit var launcher: Activity

    @Before
    fun signIn() {
        me = loginAsDoctor()
        // setup() takes the activity through create, start and resume, so it can start other
        // activities at once.
        launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Each element of the named backend array as a JsonObject. These are the live backend objects,
     * not copies, so addProperty on one changes what the backend serves;
     * searchListsTheMatchesOfEveryGroup relies on that.
     */
    private fun rows(name: String) = backend.state().getAsJsonArray(name).map { it.asJsonObject }

    /**
     * first() throws when no row has that patientId, which fails the test at once rather than
     * returning null.
     */
    private fun patient(id: String): JsonObject = rows("patients").first { it["patientId"].asString == id }

    /** The looper's pending work plus a frame, so lists lay out their rows. */
    private fun settle() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    /**
     * Each try idles the looper first, so callbacks posted by replies and layout passes have run
     * before the condition is checked.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what) { settle(); condition() }

    /**
     * Depth-first, a parent before its children, the view itself included; a view that is not a
     * group yields only itself.
     */
    private fun View.all(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    /**
     * Matches the whole text exactly and returns the first in tree order, or null when there is
     * none; tests use null to assert that a row has gone.
     */
    private fun View.text(text: String): TextView? = all().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    private fun Activity.text(text: String) = window.decorView.text(text)

    /** The activity the screen started, built and shown. */
    private fun <T : Activity> Activity.next(cls: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // can be taken only once.
        val intent = shadowOf(this).nextStartedActivity
        // Fails at once if the screen started something other than the expected class.
        assertEquals(cls.name, intent.component!!.className)
        // A new activity is built from the recorded intent, so its extras reach it as the app sent
        // them.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Clicks confirm on whichever dialog was shown last.
     */
    private fun confirmDialog() = click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))

    @Test
    fun listSearchAndTagFilter() {
        // The list is keyed by the doctor's id, passed under "data".
        val screen = Robolectric.buildActivity(PatientManageActivity::class.java,
            Intent(launcher, PatientManageActivity::class.java).putExtra("data", me.id)).setup().get()
        val all = rows("patients")
        // The first patient's name showing means the list request has answered.
        waitFor("the patient rows") { screen.text(all[0]["patientName"].asString) != null }
        // The all tab's label carries the count of every patient row the backend holds, e.g. "(3)"
        // for three rows.
        assertEquals("全部(${all.size})", screen.findViewById<TextView>(R.id.all).text.toString())

        // The list filters as the text changes; the wait holds only once the non-matching
        // patient's row has gone and the searched one shows.
        screen.findViewById<EditText>(R.id.edit).setText("李四")
        waitFor("the search") { screen.text("张三") == null && screen.text("李四") != null }

        screen.findViewById<EditText>(R.id.edit).setText("")
        waitFor("the full list") { screen.text("张三") != null }
        // tagged holds the patients whose tagIds include "t2". A row without tagIds lands in
        // others, because the safe calls give null and null == true is false.
        val (tagged, others) = all.partition { p -> p["tagIds"]?.asJsonArray?.any { it.asString == "t2" } == true }
        // The tag chip's label is its name followed by the tagged count, so the click fails if the
        // count shown differs from the backend's.
        click(screen.text("术后随访(${tagged.size})")!!)
        waitFor("the tag's patients") {
            // The filter must both keep every tagged patient and drop every other one.
            tagged.all { screen.text(it["patientName"].asString) != null } && others.none { screen.text(it["patientName"].asString) != null }
        }

        // a tag changed on another screen puts the list back to 全部
        EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE")
        // After the bus event, patients outside the tag show again.
        waitFor("the full list again") { others.all { screen.text(it["patientName"].asString) != null } }
    }

    @Test
    fun tagsThatArriveAfterTheScreenClosedAreDropped() {
        val intent = Intent(launcher, PatientManageActivity::class.java).putExtra("data", me.id)
        // the backend answers only once the first screen is gone
        synchronized(backend.state()) { Robolectric.buildActivity(PatientManageActivity::class.java, intent).setup().pause().stop().destroy() }
        // The second screen must still get its tag chips even though the first screen's reply can
        // arrive after that screen was destroyed.
        val again = Robolectric.buildActivity(PatientManageActivity::class.java, intent).setup().get()
        // ll_Container gains a child view for each tag.
        waitFor("the tags on the screen opened again") { again.findViewById<ViewGroup>(R.id.ll_Container).childCount > 0 }
    }

    @Test
    fun createdTagAddedToPatientShowsInTheTagLists() {
        val manage = Robolectric.buildActivity(PatientManageActivity::class.java,
            Intent(launcher, PatientManageActivity::class.java).putExtra("data", me.id)).setup().get()
        // The tag label on the patient list opens the list of all tags.
        click(manage.text("标签")!!)
        val tags = manage.next(PatientAllTagActivity::class.java)
        waitFor("the tags") { tags.text("慢病管理") != null }
        // The new-tag entry is found by its string resource, not by a literal.
        click(tags.text(tags.getString(R.string.screens3_new_tag))!!)
        val create = tags.next(CreatePatientTagActivity::class.java)
        // The suffix is nanoTime modulo 100000, e.g. 123456789 gives "56789", so a repeated run is
        // unlikely to hit the duplicate-name refusal.
        val name = "随访" + System.nanoTime() % 100000
        create.findViewById<EditText>(R.id.edit).setText(name)
        click(create.findViewById(R.id.ok))
        // The create screen finishes only once the save has been accepted.
        waitFor("the new tag") { create.isFinishing }
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())
        // The tag list that opened the create screen must reload to show the new name.
        waitFor("the tag list to show it") { tags.text(name) != null }
        // The new tag's id comes from the backend row with the generated name.
        val tagId = rows("tags").first { it["tagName"].asString == name }["tagId"].asString

        // Only the patient id and the name read from the backend are filled in, which is all the
        // add-tag screen is given here.
        val info = PatientInfo().apply { patientId = "p3"; userName = patient("p3")["patientName"].asString }
        PatientAddTagActivity.start(launcher, info)
        val add = launcher.next(PatientAddTagActivity::class.java)
        waitFor("the patient's tags") { add.text(name) != null }
        // The click goes to the row holding the label, not to the TextView itself.
        click(add.text(name)!!.parent as View)
        click(add.findViewById(R.id.okButton))
        waitFor("the tags saved") { add.isFinishing }
        // The backend row of p3 now holds the new tag's id.
        assertTrue(patient("p3")["tagIds"].asJsonArray.any { it.asString == tagId })

        // The count is searched within the tag's own row; p3 is the only member, so it reads
        // "(1人)".
        waitFor("the count in the tag list") { (tags.text(name)?.parent as View?)?.text("(1人)") != null }
        // The patient list's chip for the new tag shows a count of 1 as well.
        waitFor("the tag in the patient list") { manage.text("$name(1)") != null }
        click(tags.text(name)!!.parent as View)
        val members = tags.next(PatientTagListInfoActivity::class.java)
        waitFor("the tag's member") { members.text(info.userName) != null }

        // added from the tag's page, 张三 keeps the tags he had
        val before = patient("p1")["tagIds"].asJsonArray.map { it.asString }
        click(members.findViewById(R.id.add))
        val adding = members.next(TagAddPatientActivity::class.java)
        waitFor("the patients to add") { adding.text("张三") != null }
        click(adding.text("张三")!!.parent as View)
        click(adding.findViewById(R.id.ok))
        waitFor("the patient added") { adding.isFinishing }
        // Exact list equality: the new id is appended after every earlier tag, with none dropped
        // or repeated.
        assertEquals(before + tagId, patient("p1")["tagIds"].asJsonArray.map { it.asString })
    }

    @Test
    fun patientDetailMovesGroupAndShowsConsultingRecords() {
        // from is the group of p2's sign row; to is the other of g1 and g2, e.g. "g1" gives "g2",
        // and any other id gives "g1".
        val from = rows("signs").first { it["signTeam"].asJsonObject["signPatientId"].asString == "p2" }["groupId"].asString
        val to = if (from == "g1") "g2" else "g1"
        val toName = rows("groups").first { it["id"].asString == to }["groupName"].asString
        val fromName = rows("groups").first { it["id"].asString == from }["groupName"].asString
        // Null arguments: the container hosts the fragment without extras.
        SignFragmentContainerActivity.start(launcher, PatientManageListFragment::class.java, null)
        val host = launcher.next(SignFragmentContainerActivity::class.java)
        val list = host.findViewById<ExpandableListView>(R.id.expandableListView)
        // A lambda rather than a value, because the adapter's groups are replaced when replies
        // arrive.
        val groups = { (0 until list.expandableListAdapter.groupCount).map { list.expandableListAdapter.getGroup(it) as SignGroup } }
        // signChildList is filled only once that group's patients have loaded.
        waitFor("the groups and their patients") { groups().any { it.groupName == fromName && it.signChildList != null } }
        val g = groups().indexOfFirst { it.groupName == fromName }
        // The group's flat position; getChildAt counts from the first visible row, so
        // firstVisiblePosition is subtracted before the click.
        val groupPos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g))
        // Lays out the list, so the header row exists as a child view before it is clicked.
        settle()
        // Clicking the header expands the group, which makes its children clickable.
        list.performItemClick(list.getChildAt(groupPos - list.firstVisiblePosition), groupPos, g.toLong())
        settle()
        // p2's index within the expanded group, found by the patient id inside its id-card record.
        val c = groups()[g].signChildList.indexOfFirst { it.userPatientIdcard.userPatientId == "p2" }
        val childPos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c))
        list.performItemClick(list.getChildAt(childPos - list.firstVisiblePosition), childPos, c.toLong())

        waitFor("the patient's page") {
            // The patient page replaces the list in the same host, so the list's view must be
            // gone.
            host.findViewById<View>(R.id.expandableListView) == null && host.text("李四") != null && host.text(fromName) != null
        }
        click(host.findViewById(R.id.healthyInfo))
        // The start can be posted, so the test waits for it before next() takes it.
        waitFor("the health record to open") { shadowOf(host).peekNextStartedActivity() != null }
        val health = host.next(HealthyInfoActivity::class.java)
        // The record shows the pastHistory held by the backend for p2.
        waitFor("the health record") { health.findViewById<TextView>(R.id.pastHistory).text.toString() == patient("p2")["pastHistory"].asString }
        // The last QMUIAlphaImageButton in tree order opens the popup menu.
        click(host.window.decorView.all().filterIsInstance<QMUIAlphaImageButton>().last())
        // The popup is read from the application's shadow as the latest one shown.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // action0 is the menu entry that opens the group picker.
        click(menu.contentView.findViewById(R.id.action0))
        waitFor("the groups to choose from") { host.text(toName) != null && host.text("李四") == null }
        click(host.text(toName)!!.parent as View)
        // The move is made only once the dialog is confirmed.
        confirmDialog()
        // Back on the patient page, it now shows the target group's name.
        waitFor("the move") { host.text("李四") != null && host.text(toName) != null }
        val sign = rows("signs").first { it["signTeam"].asJsonObject["signPatientId"].asString == "p2" }
        // The backend's sign row for p2 now names the target group.
        assertEquals(to, sign["groupId"].asString)

        // The illDescribe of p2's first consult, which the records list must show.
        val illness = rows("consults").first { it["patientId"].asString == "p2" }["illDescribe"].asString
        click(host.findViewById(R.id.viewMore1))
        waitFor("the consulting records") {
            // The record list is recognised by the illness-description heading and by p2's illness
            // text.
            host.findViewById<View>(R.id.viewMore1) == null && host.text(host.getString(R.string.item_ill_describe)) != null &&
                host.text(illness) != null
        }
    }

    @Test
    fun searchListsTheMatchesOfEveryGroup() {
        // The first two sign rows; destructuring needs at least two. The deep copies keep their
        // values for restoring.
        val (a, b) = rows("signs").take(2)
        val saved = listOf(a, b).map { it.deepCopy() }
        // Both rows are given different groups and names sharing one character, so one search must
        // gather matches from both groups.
        a.addProperty("groupId", "g1"); a["userPatientIdcard"].asJsonObject.addProperty("name", "尹春燕")
        b.addProperty("groupId", "g2"); b["userPatientIdcard"].asJsonObject.addProperty("name", "鲁春生")
        // These rows are live backend state, so they are put back even when an assertion fails.
        try {
            SignFragmentContainerActivity.start(launcher, PatientManageListFragment::class.java, null)
            val host = launcher.next(SignFragmentContainerActivity::class.java)
            val list = host.findViewById<ExpandableListView>(R.id.expandableListView)
            // The search covers loaded groups only, so it waits for at least two to hold their
            // patients.
            waitFor("both groups' patients") {
                (0 until list.expandableListAdapter.groupCount).count { (list.expandableListAdapter.getGroup(it) as SignGroup).signChildList != null } >= 2
            }
            host.findViewById<EditText>(R.id.editText).setText("春")
            // The adapter's data is read right after setText, without waiting.
            val found = (host.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data
            // Set equality ignores order but fails if any other patient matches.
            assertEquals(setOf("尹春燕", "鲁春生"), found.map { (it as Patient).name }.toSet())
        } finally {
            // Every saved property is written back onto the live row, which undoes both renames
            // and both group changes.
            listOf(a, b).zip(saved).forEach { (row, old) -> old.entrySet().forEach { row.add(it.key, it.value) } }
        }
    }

    @Test
    fun healthRecordIsEditedAndShownAgain() {
        val p = patient("p1")
        // The record is keyed by the patient id, its emr id and its id-card id, all taken from the
        // backend row.
        val bean = PatientBaseInfoModel().apply {
            id = "p1"; emrId = p["emrId"].asString; patientIdcardId = p["patientIdcardId"].asString
        }
        HealthyInfoActivity.start(launcher, bean, me.id, ElectricRecordActivity.ShowType.SHOW_ACTION)
        val intent = shadowOf(launcher).nextStartedActivity
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(HealthyInfoActivity::class.java, intent).setup()
        val info = controller.get()
        waitFor("the record") { info.findViewById<TextView>(R.id.pastHistory).text.toString() == p["pastHistory"].asString }

        // The last QMUIAlphaImageButton opens the editor.
        click(info.window.decorView.all().filterIsInstance<QMUIAlphaImageButton>().last())
        val edit = info.next(HealthyInfoEditActivity::class.java)
        // A suffix from nanoTime modulo 1000 makes the text differ from what the record held.
        val past = "高血压病史" + System.nanoTime() % 1000 + "年"
        // single() requires exactly one EditText inside edit_2.
        edit.window.decorView.findViewById<ViewGroup>(R.id.edit_2).all().filterIsInstance<EditText>().single().setText(past)
        click(edit.text("保存")!!)
        waitFor("the save") { edit.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The save reached the backend row.
        assertEquals(past, patient("p1")["pastHistory"].asString)

        // Only the resume can bring the new text back, since the screen is not recreated.
        controller.pause().resume()
        waitFor("the new history") { info.findViewById<TextView>(R.id.pastHistory).text.toString() == past }
    }

    /**
     * Filled by onAllergies while this test object is registered on the bus.
     */
    private var chosenAllergies: List<AllergicHistoryModel>? = null

    /**
     * EventBus calls this for lists posted with the tag "ALLERGY_LIST" while the object is
     * registered.
     */
    @Subscriber(tag = "ALLERGY_LIST")
    fun onAllergies(list: ArrayList<AllergicHistoryModel>) {
        chosenAllergies = list
    }

    @Test
    fun allergiesAndDiagnosisArePicked() {
        // "A01" is passed as already chosen, so its item must start out selected.
        AllergyActivity.start(launcher, arrayListOf("A01"))
        val allergy = launcher.next(AllergyActivity::class.java)
        waitFor("the allergies") { allergy.text("头孢类") != null }
        assertTrue(allergy.text("青霉素")!!.isSelected)
        click(allergy.text("头孢类")!!)
        // Registered only around the save click: the list has to arrive before unregister for the
        // assertion to see it.
        EventBus.getDefault().register(this)
        click(allergy.findViewById(com.yikangzs.ykyunyi.R.id.save))
        EventBus.getDefault().unregister(this)
        // The preselected allergy comes first, then the one just tapped.
        assertEquals(listOf("青霉素", "头孢类"), chosenAllergies!!.map { it.name })
        assertTrue(allergy.isFinishing)

        DiagnosisActivity.start(launcher, "临床诊断", me.id, "1", "", 7)
        val diagnosis = launcher.next(DiagnosisActivity::class.java)
        // Typing into the single EditText of the edit group fetches suggestions.
        diagnosis.window.decorView.findViewById<ViewGroup>(R.id.edit).all().filterIsInstance<EditText>().single().setText("高血压")
        waitFor("the suggestions") { diagnosis.text("原发性高血压") != null }
        click(diagnosis.text("原发性高血压")!!.parent as View)
        click(diagnosis.text("保存")!!)
        waitFor("the saved diagnosis") { diagnosis.isFinishing }
        // The screen returns result code 10000 with the chosen diagnosis under "data".
        assertEquals(10000, shadowOf(diagnosis).resultCode)
        assertEquals("原发性高血压", shadowOf(diagnosis).resultIntent.getStringExtra("data"))
        // Saving also stores the chosen diagnosis as a backend "habits" row of type "1".
        assertTrue(rows("habits").any { it["type"].asString == "1" && it["content"].asString == "原发性高血压" })
    }

    @Test
    fun mistakesAreRefusedWithTheirMessage() {
        // A tag: empty, then a name that is taken
        CreatePatientTagActivity.start(launcher)
        // The create screen is started on its own, not from the tag list.
        val create = launcher.next(CreatePatientTagActivity::class.java)
        // The tag count before, to prove that neither refusal adds a row.
        val tagCount = rows("tags").size
        // The empty-name refusal is checked without waiting, so it must happen before any request.
        click(create.findViewById(R.id.ok))
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.edit).setText("慢病管理")
        click(create.findViewById(R.id.ok))
        // The taken-name refusal comes from the backend's reply, so the test waits for it.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "标签名称已存在" }
        assertFalse(create.isFinishing)
        assertEquals(tagCount, rows("tags").size)

        // A prescription without a clinical diagnosis
        val prescriptions = rows("prescriptions").size
        // The prescription page reads its patient from the EXTRA_DATA argument.
        val args = Bundle().apply { putSerializable("EXTRA_DATA", PatientInfo().apply { patientName = "张三"; patientId = "p1" }) }
        SignFragmentContainerActivity.start(launcher, CommonPatientFragment::class.java, args)
        val host = launcher.next(SignFragmentContainerActivity::class.java)
        waitFor("the prescription page") { host.text("张三") != null }
        click(host.findViewById(R.id.submit))
        assertEquals("请输入临床诊断", ShadowToast.getTextOfLatestToast())
        // After 300 ms and a settle, the same toast is still the latest, so no later reply
        // replaced it.
        Thread.sleep(300)
        settle()
        assertEquals("请输入临床诊断", ShadowToast.getTextOfLatestToast())
        // No prescription row was added.
        assertEquals(prescriptions, rows("prescriptions").size)

        // Sending a medical record without choosing one
        val bean = CreateConsultationModel().apply { patientIdcardId = "pic1" }
        // The medical-record picker is started with only an id-card id.
        SelectMedicalRecordActivity.start(launcher, bean, 1)
        val select = launcher.next(SelectMedicalRecordActivity::class.java)
        // The wait makes sure the records have loaded, so the refusal below is about the missing
        // choice, not an empty list.
        waitFor("the records") { (select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        click(select.findViewById(R.id.send))
        assertEquals("请选择病历", ShadowToast.getTextOfLatestToast())
        assertFalse(select.isFinishing)

        // Editing the health record of a patient with no record yet
        HealthyInfoActivity.start(launcher, PatientBaseInfoModel().apply { id = "p1"; patientIdcardId = "pic1" }, me.id,
            ElectricRecordActivity.ShowType.SHOW_ACTION)
        // The model has no emrId, so the patient has no record yet.
        val info = launcher.next(HealthyInfoActivity::class.java)
        click(info.window.decorView.all().filterIsInstance<QMUIAlphaImageButton>().last())
        assertEquals("请先创建新病例，方可编辑健康信息", ShadowToast.getTextOfLatestToast())
        // Nothing was started: the editor stays closed.
        assertNull(shadowOf(info).nextStartedActivity)
    }
}
