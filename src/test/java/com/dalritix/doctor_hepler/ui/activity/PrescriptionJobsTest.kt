/*
 * Robolectric tests of the prescription flows: Western, Chinese-medicine, equipment and food
 * prescriptions, templates, prescription records and the hospital's audit list, run against the
 * fake backend whose JSON state they seed and check. Every activity built through open is recorded
 * and torn down after the test. A screen started for a result is built from the intent its
 * caller's shadow recorded, and its result is handed back with receiveResult, so each
 * caller-to-picker-to-caller round trip is driven step by step. row() measures and lays out a list
 * so view holders exist before a click. sentWith waits for a submitted prescription to reach the
 * backend.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.medical.model.TemplateInfoModel
import com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalOrg
import com.dalritix.doctor_hepler.prescription.PrescriptionAuthFragment
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.dialog.DialogShowDate
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** Jobs 9 to 11: writing a prescription, templates and prescription records, the prescription audit. */
@RunWith(RobolectricTestRunner::class)
class PrescriptionJobsTest {
    /**
     * Controllers of every screen built through open, in build order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Screens subscribe to the shared event bus: close them all so that no later test reaches them. */
    @After
    fun closeScreens() {
        // Reversed, so screens close before the screens they were started from.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * The controller is recorded before setup, so even a screen whose setup throws is torn down. A
     * null intent builds the activity with the default intent.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /**
     * The class comes from the intent's component; the cast is unchecked, so a wrong T fails only
     * where the result is used.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    /**
     * The live backend prescription rows.
     */
    private fun rows(): List<JsonObject> = backend.state().getAsJsonArray("prescriptions").map { it.asJsonObject }

    /**
     * Lays the list out as 1080 by 20000 px, so a holder is bound for every row within that height
     * before findViewHolderForAdapterPosition is asked.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        // BaseQuickAdapter counts header views in its positions, e.g. data item 0 behind one
        // header is adapter position 1; other adapters get no offset.
        val headers = (adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
        return findViewHolderForAdapterPosition(position + headers)!!.itemView
    }

    /**
     * Finds the first data item that matches and returns its row view.
     */
    private fun RecyclerView.rowOf(match: (Any?) -> Boolean): View {
        val data = (adapter as BaseQuickAdapter<*, *>).data
        return row(data.indexOfFirst(match))
    }

    /**
     * Matches any view whose text contains the string, ignoring case; first() throws when none
     * does.
     */
    private fun View.withText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    /** The patient as PatientInfoFragment hands it to the prescription screen. */
    private fun prescriptionScreen(): OpenOrderMedicineActivity1 {
        // The patient's hospital and department come from the signed-in doctor's medical org.
        val org = User.getSelf().userMedicalOrg
        val patient = PatientInfo().apply {
            name = "张三"
            patientName = "张三"
            hospName = org.yznHosp.hospName
            sex = "1"
            age = 45
            hospId = org.yznHosp.id
            isInHosp = true
            deptName = org.yznHospDept.deptName
            deptId = org.yznHospDept.id
            patientId = "p1"
            processedId = "p1"
            // The visit number comes from Utils.getBusinessCode();
            // anotherOrganisationPickedKeepsThePatientsNumber checks that it is kept.
            hospNum = Utils.getBusinessCode()
        }
        // The screen reads its patient as a fastjson string under PATIENT_INFO_STRING_KEY.
        val intent = Intent(RuntimeEnvironment.getApplication(), OpenOrderMedicineActivity1::class.java)
            .putExtra(OpenOrderMedicineActivity1.PATIENT_INFO_STRING_KEY, JSON.toJSONString(patient))
        return open(OpenOrderMedicineActivity1::class.java, intent)
    }

    /** A screen started for a result answers as its editor would. */
    private fun Activity.answer(resultCode: Int, data: Intent) {
        // Takes the pending start, so each answer pairs with exactly one click. The tests answer
        // the diagnose picker with code 2 and the allergy picker with code 10.
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(started.intent, resultCode, data)
    }

    /** Picks a medicine in the selector the screen opened, fills its usage and count and adds it. */
    private fun Activity.addMedicine(keyword: String, count: String = "1") {
        // The selector is taken from this screen's started list, not its result list.
        val selector = open<MedicineSelectorActivity>(shadowOf(this).nextStartedActivity)
        selector.findViewById<EditText>(R.id.editText).setText(keyword)
        val found = selector.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the medicine search") { found.adapter!!.itemCount > 0 }
        // Picking the first row opens the medicine's details.
        click(found.row(0))
        // The details screen is taken from this activity's result queue, not the selector's, and
        // its result goes back to this activity.
        val started = shadowOf(this).nextStartedActivityForResult
        val info = open<MedicineInfoListActivity1>(started.intent)
        info.findViewById<EditText>(R.id.medicineCount).setText(count)
        click(info.findViewById(R.id.confirmButton))
        // The details screen's own result code and intent are passed on unchanged.
        shadowOf(this).receiveResult(started.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
    }

    /** The status list's row of a prescription waiting for review. */
    private fun statusRow(number: String): Pair<Activity, View> {
        // Returns the screen together with the row, since callers click inside the row and read
        // what the screen started.
        val status = open(PreScriptionStatusActivity::class.java)
        val list = status.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until that prescription number is in the list's data.
        waitUntil("the status list") { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as Prescription).prescriptionNo == number } }
        return status to list.rowOf { (it as Prescription).prescriptionNo == number }
    }

    private fun sentWith(diagnosis: String): JsonObject {
        // get with ?. skips rows that have no diagnose field.
        waitUntil("the submission") { rows().any { it.get("diagnose")?.asString == diagnosis } }
        return rows().first { it.get("diagnose")?.asString == diagnosis }
    }

    @Test
    fun statusListShowsThePrescriptionsOfThePickedDay() {
        loginAsDoctor()
        // The nanoTime suffix keeps the number unique to this run.
        val number = "RX" + System.nanoTime()
        // Seeded directly as a prescription waiting for review (status "2"), dated 2020-01-02,
        // which lies outside the current week.
        backend.state().getAsJsonArray("prescriptions").add(JsonParser.parseString(
            """{"id":"$number","prescriptionNo":"$number","status":"2","doctorId":"${User.getSelf().id}","createTime":"2020-01-02 09:00:00"}"""))
        val status = open(PreScriptionStatusActivity::class.java)
        val list = status.findViewById<RecyclerView>(R.id.recyclerView)
        // The week's list leaves the older prescription out; the day picked in the date dialog shows it alone.
        click(status.findViewById(R.id.showTimeInCheck))
        // single() requires exactly one date dialog in the fragment manager.
        val dialog = status.supportFragmentManager.fragments.filterIsInstance<DialogShowDate>().single().requireView()
        // The month is 1-based here (pickDay adds 1 to Calendar.MONTH), so this picks 2020-01-02,
        // the date the label then shows.
        dialog.findViewById<WheelDatePicker>(R.id.datePickWheel).apply { setSelectedYear(2020); setSelectedMonth(1); setSelectedDay(2) }
        click(dialog.findViewById(R.id.datePickConfirm))
        // The picked day lists the seeded prescription and nothing else.
        waitUntil("the day's prescriptions") { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as Prescription).prescriptionNo } == listOf(number) }
        assertEquals("2020-01-02", status.findViewById<TextView>(R.id.showTimeInCheck).text.toString())
    }

    @Test
    fun doctorWritesAPrescriptionAndItsStatusListShowsIt() {
        loginAsDoctor()
        // The nanoTime suffix lets sentWith find this test's row among earlier ones.
        val diagnosis = "原发性高血压${System.nanoTime()}"
        val screen = prescriptionScreen()
        click(screen.findViewById(R.id.diagnose))
        screen.answer(2, Intent().putExtra("search_result_key", diagnosis))
        click(screen.findViewById(R.id.allergy))
        screen.answer(10, Intent().putExtra("result_key", "无"))
        // lines of 15.50 × 2 and 32.00 × 3, then one more of the first merged into its line
        for ((name, count) in listOf("阿莫西林" to "2", "硝苯地平" to "3", "阿莫西林" to "1")) {
            click(screen.findViewById(R.id.addMedicineImage))
            screen.addMedicine(name, count)
        }
        // Three adds give two kinds, because the second add of the first medicine merges into its
        // line.
        assertEquals("共2种药", screen.findViewById<TextView>(R.id.medicineCountText).text.toString())
        // (2 + 1) × 15.50 + 3 × 32.00 = 46.50 + 96.00 = 142.50.
        assertEquals("参考合计：142.50元", screen.findViewById<TextView>(R.id.textTotal).text.toString())

        click(screen.findViewById(R.id.submitButton))
        waitUntil("the submission") { rows().any { it.get("diagnose")?.asString == diagnosis } }
        val sent = rows().first { it.get("diagnose").asString == diagnosis }
        // The first line is the merged first medicine, with its generic name and its usage.
        assertEquals("阿莫西林胶囊", sent.getAsJsonArray("prescriptionInfoList")[0].asJsonObject.get("genericName").asString)
        assertEquals("口服", sent.getAsJsonArray("prescriptionInfoList")[0].asJsonObject.get("usages").asString)
        // The screen closes only after a successful submit.
        waitUntil("the screen to close") { screen.isFinishing }

        // the status list: waiting for review, and its prescription sheet opens from there
        val number = sent.get("prescriptionNo").asString
        val (status, row) = statusRow(number)
        // The detail link starts PrescriptionPreActivity with the prescription number under
        // EXTRA_Prescription.
        click(row.findViewById(R.id.detailText))
        val sheet = shadowOf(status).nextStartedActivity
        assertEquals(PrescriptionPreActivity::class.java.name, sheet.component!!.className)
        assertEquals(number, sheet.getStringExtra("EXTRA_Prescription"))

        // waiting in the hospital's audit list, with the time it was written
        val audit = auditList()
        waitUntil("the audit row") { (audit.shownList().adapter as BaseQuickAdapter<*, *>).data.any { (it as Prescription).prescriptionNo == number } }
        val auditRow = audit.shownList().rowOf { (it as Prescription).prescriptionNo == number }
        // The audit row shows the createTime stored by the backend.
        assertEquals(sent.get("createTime").asString, auditRow.findViewById<TextView>(ando.file.R.id.time).text.toString())
    }

    @Test
    fun incompletePrescriptionsAreRefusedBeforeAnythingIsSent() {
        loginAsDoctor()
        // The row count before, to prove that nothing was sent.
        val before = rows().size
        val screen = prescriptionScreen()
        click(screen.findViewById(R.id.submitButton))
        // Checked without waiting, so the refusal happens before any request.
        assertEquals("请输入临床诊断", ShadowToast.getTextOfLatestToast())

        click(screen.findViewById(R.id.diagnose))
        screen.answer(2, Intent().putExtra("search_result_key", "原发性高血压"))
        click(screen.findViewById(R.id.allergy))
        screen.answer(10, Intent().putExtra("result_key", "无"))
        click(screen.findViewById(R.id.submitButton))
        // With a diagnosis and allergies given but no medicine, the next check refuses.
        assertEquals("请选择药品", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(before, rows().size)
    }

    /** The Chinese-medicine prescription for the seed's patient, its syndrome written. */
    private fun tcmScreen(syndrome: String): PrescriptionTCMActivity {
        // Any plain activity can be the caller; it serves only to record the start.
        val caller = open(Activity::class.java)
        // The ids passed are those of the seed's patient.
        PrescriptionTCMActivity.start(caller, "pic1", "p1", "ph1", 1)
        return open<PrescriptionTCMActivity>(shadowOf(caller).nextStartedActivity).apply {
            findViewById<EditText>(R.id.tcmSymptom).setText(syndrome)
        }
    }

    /** Picks a herb in the herb screen the prescription opens, does [then] there, and confirms. */
    private fun PrescriptionTCMActivity.pickHerb(herb: String, then: (SelectTCMActivity) -> Unit = {}) {
        // The add button starts the herb screen for a result.
        click(findViewById(R.id.addButton))
        val started = shadowOf(this).nextStartedActivityForResult
        val herbs = open<SelectTCMActivity>(started.intent)
        herbs.findViewById<EditText>(R.id.drugNameEdit).setText(herb)
        val tips = herbs.findViewById<RecyclerView>(R.id.keyboardTipList)
        // Typing the herb's name fills the tip list; the first tip is then picked.
        waitUntil("the herbs") { tips.adapter!!.itemCount > 0 }
        click(tips.row(0))
        // then runs inside the herb screen, after the herb is picked and before confirm.
        then(herbs)
        click(herbs.window.decorView.withText("确认"))
        // The herb screen's result is handed back to the prescription.
        shadowOf(this).receiveResult(started.intent, shadowOf(herbs).resultCode, shadowOf(herbs).resultIntent)
    }

    @Test
    fun chineseMedicinePrescriptionWithHerbsAndDosesIsSubmitted() {
        loginAsDoctor()
        val syndrome = "风寒束表${System.nanoTime()}"
        val tcm = tcmScreen(syndrome)
        // the herb's dose raised from the 1 g it is picked with to 2 g, seven doses
        tcm.pickHerb("麻黄") { click(it.findViewById<RecyclerView>(R.id.drugList).row(0).findViewById(R.id.add)) }
        tcm.findViewById<EditText>(R.id.edDose).setText("7")
        click(tcm.findViewById(R.id.submit))
        val sent = sentWith(syndrome)
        // The dose count is sent as amount, the herb's quantity as useAmout.
        assertEquals("7", sent.get("amount").asString)
        val herb = sent.getAsJsonArray("prescriptionInfoList")[0].asJsonObject
        assertEquals("麻黄", herb.get("genericName").asString)
        assertEquals("2.0", herb.get("useAmout").asString)
        waitUntil("the screen to close") { tcm.isFinishing }
    }

    @Test
    fun herbsSavedAsATemplateMakeTheNextPrescription() {
        loginAsDoctor()
        val name = "经方${System.nanoTime()}"
        // The template is saved from inside the herb screen, before that screen is confirmed.
        tcmScreen("风寒束表").pickHerb("桂枝") { herbs ->
            click(herbs.findViewById(R.id.saveTemplateBtn))
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.tName).setText(name)
            click(dialog.findViewById(R.id.ok))
            // The save is confirmed only by its success toast.
            waitUntil("the saved template") { ShadowToast.getTextOfLatestToast() == "模板保存成功" }
        }

        // the next prescription imports it and is submitted with its herbs
        val syndrome = "营卫不和${System.nanoTime()}"
        val next = tcmScreen(syndrome)
        // Importing a template starts DrugTemplateActivity for a result.
        click(next.findViewById(R.id.inputTemplate))
        val started = shadowOf(next).nextStartedActivityForResult
        val templates = open<DrugTemplateActivity>(started.intent)
        val list = templates.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the template list") { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as TemplateInfoModel).title == name } }
        click(list.rowOf { (it as TemplateInfoModel).title == name })
        shadowOf(next).receiveResult(started.intent, shadowOf(templates).resultCode, shadowOf(templates).resultIntent)
        // The statistics line starting with a count of one herb shows that the template's herbs
        // were applied.
        waitUntil("the template's herbs") { next.findViewById<TextView>(R.id.rpStatistics).text.startsWith("共1味") }
        click(next.findViewById(R.id.submit))
        assertEquals("桂枝", sentWith(syndrome).getAsJsonArray("prescriptionInfoList")[0].asJsonObject.get("genericName").asString)
    }

    @Test
    fun chineseMedicinePrescriptionWithoutADoseIsRefused() {
        loginAsDoctor()
        val before = rows().size
        val tcm = tcmScreen("风寒束表")
        // A herb is picked so that the missing dose is the only gap.
        tcm.pickHerb("麻黄")

        // The dose is emptied before submitting.
        tcm.findViewById<EditText>(R.id.edDose).setText("")
        click(tcm.findViewById(R.id.submit))
        assertEquals("请输入剂量", ShadowToast.getTextOfLatestToast())
        // No prescription row was added.
        assertEquals(before, rows().size)
    }

    @Test
    fun patientIsPickedFromThePrescriptionPatientSearch() {
        loginAsDoctor()
        // no screen of the app starts this search or reads its answer: it is started as its start() asks
        val caller = open(FragmentActivity::class.java)
        SearchMainAllPatientForPrescription.start(caller)
        val search = open<SearchMainAllPatientForPrescription>(shadowOf(caller).nextStartedActivityForResult.intent)
        val edit = search.findViewById<EditText>(R.id.searchEdit)
        edit.setText("李四")
        // The search runs on the keyboard's search action, not on each text change.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val history = search.findViewById<RecyclerView>(R.id.outHospRecyclerView)
        waitUntil("the found patients") { history.adapter!!.itemCount > 0 }
        // Picking a row sets the result at once, without a confirm step.
        click(history.row(0))
        assertEquals(SearchMainAllPatientForPrescription.SEARCH_OUT_HOSP, shadowOf(search).resultCode)
        // The chosen patient comes back as fastjson under DATA_KEY.
        val picked = JSON.parseObject(shadowOf(search).resultIntent.getStringExtra(SearchMainAllPatientForPrescription.DATA_KEY),
            OutHospPatientInfoItem::class.java)
        assertEquals("李四" to "p2", picked.patientName to picked.userId)
    }

    @Test
    fun equipmentPrescriptionIsSubmittedAndListed() {
        loginAsDoctor()
        val diagnosis = "急性心肌梗死${System.nanoTime()}"
        // the in-hospital patient as SearchPatientByTypeActivity hands it to the equipment prescription
        val patient = PatientInfo().apply {
            patientName = "周八"
            hospName = User.getSelf().userMedicalOrg.yznHosp.hospName
            sex = "1"
            age = 58
            hospId = "h1"
            isInHosp = true
            deptName = "心内一病区"
            deptId = "w1"
            processedId = "ip1"
            hospNum = "ip1"
            this.diagnosis = diagnosis
        }
        val caller = open(Activity::class.java)
        // TYPE_EQUIPMENT makes the screen an equipment prescription.
        CreatePrescriptionActivity.start(caller, patient, CreatePrescriptionActivity.TYPE_EQUIPMENT)
        val screen = open<CreatePrescriptionActivity>(shadowOf(caller).nextStartedActivity)
        click(screen.findViewById(R.id.addButton))
        val line = open<CreatePrescriptionEquipmentActivity>(shadowOf(screen).nextStartedActivity)
        // Tapping the equipment name opens the selector.
        click(line.findViewById(R.id.textEquipmentName))
        val selector = open<MedicineSelectorActivity>(shadowOf(line).nextStartedActivity)
        selector.findViewById<EditText>(R.id.editText).setText("血压")
        val found = selector.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the equipment search") { found.adapter!!.itemCount > 0 }
        // The pick fills the line's name directly, with no result handed back by the test.
        click(found.row(0))
        assertEquals("电子血压计", line.findViewById<TextView>(R.id.textEquipmentName).text.toString())
        line.findViewById<EditText>(R.id.editNum).setText("2")
        // The save button is found by its string, since withText matches on text.
        click(line.window.decorView.withText(line.getString(R.string.save)))

        // Submitting sends the line the editor saved.
        click(screen.findViewById(R.id.submitButton))
        val item = sentWith(diagnosis).getAsJsonArray("prescriptionInfoList")[0].asJsonObject
        assertEquals("电子血压计" to "2", item.get("genericName").asString to item.get("amount").asString)
        waitUntil("the screen to close") { screen.isFinishing }
        val row = statusRow(rows().first { it.get("diagnose")?.asString == diagnosis }.get("prescriptionNo").asString).second
        // The status row joins the department and the hospital name with a hyphen.
        assertEquals("心内一病区-${patient.hospName}", row.findViewById<TextView>(R.id.hospAndDept).text.toString())
    }

    @Test
    fun foodIsRecommendedAndItsOrderReachesTheBackend() {
        loginAsDoctor()
        val name = "食品${System.nanoTime()}"
        val org = User.getSelf().userMedicalOrg
        // the patient as the chat's food action hands it over
        val patient = PatientInfo().apply {
            hospId = org.yznHosp.hospCode
            hospName = org.yznHosp.hospName
            deptId = org.yznDeptId
            deptName = org.yznHospDept.deptName
            this.name = name
            patientName = name
            userName = name
            sex = "1"
            patientId = "p1"
            processedId = "p1"
        }
        val caller = open(Activity::class.java)
        // An empty string is passed as the last argument.
        PrescriptionFoodActivity.start(caller, patient, "")
        val screen = open<PrescriptionFoodActivity>(shadowOf(caller).nextStartedActivity)
        click(screen.findViewById(R.id.tv_add))
        val search = open<SearchMedicalActivity>(shadowOf(screen).nextStartedActivity)
        search.findViewById<EditText>(R.id.edit).setText("蛋白")
        // The search runs on the search button, not on each text change.
        click(search.findViewById(R.id.searchTv))
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // A lambda, because the adapter's items change when the reply lands.
        val items = { (list.adapter as MultiTypeAdapter).items }
        waitUntil("the food") { items().any { it is MedicalModel && it.drugName == "乳清蛋白粉" } }
        // This adapter is a MultiTypeAdapter, not a BaseQuickAdapter, so row() adds no header
        // offset and the item index is the row index.
        click(list.row(items().indexOfFirst { it is MedicalModel && it.drugName == "乳清蛋白粉" }).findViewById(R.id.add))
        // Adding an item closes the search screen.
        waitUntil("the pick") { search.isFinishing }
        // The screen then starts the line editor for a result.
        val started = shadowOf(screen).nextStartedActivityForResult
        val line = open<EquipmentInfoListActivity1>(started.intent)
        // Confirmed with the editor's default quantity, which the order carries as 1.
        click(line.findViewById(R.id.confirmBtn))
        shadowOf(screen).receiveResult(started.intent, shadowOf(line).resultCode, shadowOf(line).resultIntent)

        click(screen.findViewById(R.id.submitButton))
        // Orders are matched by the generated patient name, so earlier runs' orders are ignored.
        val orders = { backend.state().getAsJsonArray("preOrders").map { it.asJsonObject }.filter { it.get("userName")?.asString == name } }
        waitUntil("the order") { orders().isNotEmpty() }
        val goods = orders()[0].getAsJsonArray("subOrderList")[0].asJsonObject.getAsJsonArray("goodsList")[0].asJsonObject
        assertEquals("乳清蛋白粉" to "1", goods.get("goodsName").asString to goods.get("goodsNum").asString)
        waitUntil("the screen to close") { screen.isFinishing }
    }

    @Test
    fun anotherOrganisationPickedKeepsThePatientsNumber() {
        loginAsDoctor()
        // A second organisation is added to the signed-in user, so the org popup has another row
        // to pick.
        User.getSelf().userMedicalOrgs.add(Gson().fromJson("""{"yznHosp":{"id":"h2","hospCode":"y000000YN0002","hospName":"昆明市第二人民医院"},
            "yznHospDept":{"id":"dp2","deptName":"神经内科"},"yznHospDeptSource":["dp2"]}""", UserMedicalOrg::class.java))
        val diagnosis = "偏头痛${System.nanoTime()}"
        val screen = prescriptionScreen()
        // The number is read before the switch, to check that it survives the switch.
        val number = screen.findViewById<TextView>(R.id.inHospNum).text.toString()
        click(screen.findViewById(R.id.showHospNameLayout))
        val orgs = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Row 1 of the popup's list picks the added organisation.
        click(orgs.findViewById<RecyclerView>(R.id.showHospNameRecyclerView).row(1))
        click(screen.findViewById(R.id.diagnose))
        screen.answer(2, Intent().putExtra("search_result_key", diagnosis))
        click(screen.findViewById(R.id.allergy))
        screen.answer(10, Intent().putExtra("result_key", "无"))
        click(screen.findViewById(R.id.addMedicineImage))
        screen.addMedicine("阿莫西林")
        click(screen.findViewById(R.id.submitButton))
        val sent = sentWith(diagnosis)
        // The number shown before the switch is sent as hospitalQueueId.
        assertEquals(number, sent.get("hospitalQueueId").asString)
        // The hospital code of the picked organisation is sent as hospId.
        assertEquals("y000000YN0002", sent.get("hospId").asString)
    }

    @Test
    fun templateListsComeBackWhenTheScreenIsRecreated() {
        loginAsDoctor()
        // Recorded in opened by hand, because the controller is needed for recreate.
        val controller = Robolectric.buildActivity(TemplateActivity::class.java).also { opened.add(it) }.setup()
        // recreate destroys the activity and builds it again; the new instance's fragment has to
        // load its list anew.
        controller.recreate()
        val all = controller.get().supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the template list") { (all.adapter as BaseQuickAdapter<*, *>).data.any { (it as TemplateItem).name == "居家监测" } }
    }

    @Test
    fun templateIsCreatedFoundAndUsedForTheNextPrescription() {
        loginAsDoctor()
        val name = "常用模板${System.nanoTime()}"
        // mine tab → template settings → the templates, all kinds listed
        val settings = open(TreatmentTemplateActivity::class.java)
        val sections = settings.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the sections") { sections.adapter!!.itemCount > 0 }
        // The first settings section opens the template list.
        click(sections.row(0))
        val templates = open<TemplateActivity>(shadowOf(settings).nextStartedActivity)
        // The list lives in the host's first fragment.
        val all = templates.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the template list") { (all.adapter as BaseQuickAdapter<*, *>).data.any { (it as TemplateItem).name == "居家监测" } }

        // a new template from the prescription form's template choice
        val caller = open(Activity::class.java)
        // The form needs only the patient's name to open.
        CreatePrescribingActivity.start(caller, PatientInfo().apply { this.name = "张三" })
        val form = open<CreatePrescribingActivity>(shadowOf(caller).nextStartedActivity)
        click(form.findViewById(R.id.addMedicineTemplate))
        val choice = open<SelectEquOrMedicineTemplateActivity>(shadowOf(form).nextStartedActivity)
        click(choice.findViewById(R.id.addText))
        // addText opens the template editor from the form's template choice.
        val editor = open<AddMedicineTemplateActivity>(shadowOf(choice).nextStartedActivity)
        editor.findViewById<EditText>(R.id.templateName).setText(name)
        click(editor.findViewById(R.id.addButton))
        // addMedicine runs on the editor, so the selector is the one the editor started.
        editor.addMedicine("硝苯地平")
        click(editor.window.decorView.withText(editor.getString(R.string.save)))
        // The new template has reached the backend.
        waitUntil("the saved template") { backend.state().getAsJsonArray("templates").any { it.asJsonObject.get("name").asString == name } }

        // it is found by its name
        click(templates.findViewById(R.id.topLayout))
        val search = open<SearchTemplateByName>(shadowOf(templates).nextStartedActivity)
        search.findViewById<EditText>(R.id.editText).setText(name)
        // The search runs on the keyboard's search action.
        search.findViewById<EditText>(R.id.editText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one template matches the unique name.
        waitUntil("the search") { found.adapter!!.itemCount == 1 }

        // and used by the next prescription, whose template choice only lists
        val screen = prescriptionScreen()
        click(screen.findViewById(R.id.useTemplateText))
        val pick = open<SelectEquOrMedicineTemplateActivity>(shadowOf(screen).nextStartedActivity)
        // Opened from the prescription screen, the choice hides its add button.
        assertEquals(View.GONE, pick.findViewById<View>(R.id.addText).visibility)
        val mine = pick.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the new template in the choice") { (mine.adapter as BaseQuickAdapter<*, *>).data.any { (it as TemplateItem).name == name } }
        // Choosing a template asks for confirmation in a dialog.
        click(mine.rowOf { (it as TemplateItem).name == name })
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        assertTrue(pick.isFinishing)
        // The template's single medicine reached the screen without the test handing any result
        // back.
        assertEquals("共1种药", screen.findViewById<TextView>(R.id.medicineCountText).text.toString())
    }

    @Test
    fun prescriptionRecordsAreListedAndSearched() {
        loginAsDoctor()
        val records = open(MedicineUsedListActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the other patient's records show, so the search below has something to
        // remove.
        waitUntil("the records") { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as Prescription).patientName == "李四" } }
        records.findViewById<EditText>(R.id.editView).setText("张三")
        // Typing into editView filters; the wait holds once no row of p2 remains.
        waitUntil("the search") { (list.adapter as BaseQuickAdapter<*, *>).data.none { (it as Prescription).patientName == "李四" } }
        // and at least one of the searched patient's rows is still listed.
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).data.any { (it as Prescription).patientName == "张三" })
    }

    /** A prescription waiting for review, as a doctor's submission leaves it. */
    private fun pendingPrescription(patient: String, hospId: String = "h1"): JsonObject {
        // The id and number are built from the patient name, e.g. "RX-" plus the name, so each
        // name gives one distinct row.
        val row = JsonObject().apply {
            addProperty("id", "rx-$patient")
            addProperty("prescriptionNo", "RX-$patient")
            addProperty("type", "0")
            // Status "2" is the waiting state that a pass turns into "3" and a rejection into "4"
            // in the tests below.
            addProperty("status", "2")
            addProperty("hospId", hospId)
            // createTime is now, in local time, so the row falls on today.
            addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            addProperty("patientName", patient)
            addProperty("hospName", "昆明市第一人民医院")
            addProperty("deptName", "心血管内科")
            addProperty("doctorName", "王医生")
            addProperty("diagnose", "原发性高血压")
        }
        // Added to the live backend state and returned live, so later changes by the test or the
        // backend show on it.
        backend.state().getAsJsonArray("prescriptions").add(row)
        return row
    }

    private fun auditList(): SignFragmentContainerActivity {
        val caller = open(Activity::class.java)
        SignFragmentContainerActivity.start(caller, PrescriptionAuthFragment::class.java, null)
        // The container hosts the audit fragment.
        return open(shadowOf(caller).nextStartedActivity)
    }

    /**
     * The last fragment is the one currently shown: the tab list, or the details page after a row
     * is opened.
     */
    private fun SignFragmentContainerActivity.shownList(): RecyclerView =
        supportFragmentManager.fragments.last().requireView().findViewById(R.id.recyclerView)

    /**
     * True when any listed prescription belongs to that patient.
     */
    private fun RecyclerView.lists(patient: String) = (adapter as BaseQuickAdapter<*, *>).data.any { (it as Prescription).patientName == patient }

    @Test
    fun auditListOpensOnTodayAndListsAPickedDayAlone() {
        loginAsDoctor()
        val patient = "旧方${System.nanoTime()}"
        // Forty days back lies outside both the week and the month ranges.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }
        val date = SimpleDateFormat("yyyy-MM-dd").format(day.time)
        // The first row is moved to that old day; the second stays on today.
        pendingPrescription(patient).addProperty("createTime", "$date 09:00:00")
        pendingPrescription("今日$patient")
        val host = auditList()
        val ranges = host.findViewById<RadioGroup>(R.id.radioGroup)
        waitUntil("today's rows") { host.shownList().lists("今日$patient") }
        // -1 means no range button is checked when the list opens on today.
        assertEquals(-1, ranges.checkedRadioButtonId)
        // The old row is not part of today's list.
        assertFalse(host.shownList().lists(patient))
        // The yyyy-MM-dd prefix of each listed row's createTime.
        val days = { (host.shownList().adapter as BaseQuickAdapter<*, *>).data.map { (it as Prescription).createTime.take(10) }.toSet() }
        // the day picked in the date dialog lists that day's rows only, with no range ticked
        val pickDay = {
            click(host.findViewById(R.id.time))
            val dialog = host.supportFragmentManager.fragments.last().childFragmentManager.fragments.filterIsInstance<DialogShowDate>().last().requireView()
            dialog.findViewById<WheelDatePicker>(R.id.datePickWheel).apply {
                // Calendar.MONTH is 0-based and the wheel is 1-based, e.g. March gives 2, which is
                // set as 3.
                setSelectedYear(day.get(Calendar.YEAR)); setSelectedMonth(day.get(Calendar.MONTH) + 1); setSelectedDay(day.get(Calendar.DAY_OF_MONTH))
            }
            click(dialog.findViewById(R.id.datePickConfirm))
            waitUntil("the day's rows") { host.shownList().lists(patient) && days() == setOf(date) }
            assertEquals(-1, ranges.checkedRadioButtonId)
        }
        // First, a day picked on the list as it opened.
        pickDay()
        // a range tapped after a picked day lists that range again, and a day picked after it lists that day alone
        for (range in listOf(R.id.radioWeek, R.id.radioMonth, R.id.radioAll)) {
            click(host.findViewById(range))
            // Every range lists today's row; only radioAll also lists the forty-day-old one.
            waitUntil("the range's rows") { host.shownList().lists("今日$patient") && host.shownList().lists(patient) == (range == R.id.radioAll) }
            pickDay()
        }
    }

    @Test
    fun pharmacistPassesAPrescriptionFromTheAuditList() {
        loginAsDoctor()
        val patient = "审核${System.nanoTime()}"
        val row = pendingPrescription(patient)
        val host = auditList()
        waitUntil("the audit list") { host.shownList().lists(patient) }
        // The row's view button opens its details.
        click(host.shownList().rowOf { (it as Prescription).patientName == patient }.findViewById(R.id.view))
        val details = host.supportFragmentManager.fragments.last().requireView()
        assertEquals("患者姓名：$patient", details.findViewById<TextView>(R.id.name).text.toString())
        click(details.findViewById(R.id.pass))
        // The pass is confirmed by its success toast.
        waitUntil("the decision") { ShadowToast.getTextOfLatestToast() == "审核成功" }
        // The live row changed, so the backend stored status "3".
        assertEquals("3", row.get("status").asString)
        // Idling for a second lets delayed work run, such as the return to the list and its
        // reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil("the list without it") { !host.shownList().lists(patient) }
    }

    @Test
    fun rejectionNeedsAReasonThenShowsUnderNotPassed() {
        loginAsDoctor()
        val patient = "驳回${System.nanoTime()}"
        // The row to reject, and a second one that must stay pending.
        val row = pendingPrescription(patient)
        pendingPrescription("同批$patient")
        // another hospital's rejected prescription is not this hospital's to list
        pendingPrescription("别院$patient", "h2").apply { addProperty("status", "4"); addProperty("approveDoctorId", User.getSelf().id) }
        val host = auditList()
        waitUntil("the audit list") { host.shownList().lists(patient) }
        click(host.shownList().rowOf { (it as Prescription).patientName == patient }.findViewById(R.id.view))
        click(host.supportFragmentManager.fragments.last().requireView().findViewById(R.id.unPass))
        val dialog = ShadowDialog.getLatestDialog()
        val reason = dialog.findViewById<EditText>(R.id.editText)
        // An empty reason is refused with the field's hint as the toast.
        click(dialog.findViewById(R.id.confirm))
        assertEquals(reason.hint.toString(), ShadowToast.getTextOfLatestToast())
        // The status is unchanged, so nothing reached the backend.
        assertEquals("2", row.get("status").asString)

        reason.setText("剂量过大")
        click(dialog.findViewById(R.id.confirm))
        waitUntil("the rejection") { ShadowToast.getTextOfLatestToast() == "审核成功" }
        assertEquals("4", row.get("status").asString)
        // The backend keeps the typed reason with the rejection.
        assertEquals("剂量过大", row.get("reason").asString)
        // Lets the delayed return to the pending tab run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the pending tab reloads on return; its reply lands before the tab is switched (replies come in any order)
        waitUntil("the pending list reloaded") { host.shownList().lists("同批$patient") && !host.shownList().lists(patient) }
        // section2 is the not-passed tab.
        click(host.findViewById(R.id.section2))
        waitUntil("the not-passed list") { host.shownList().lists(patient) }
        // The other hospital's rejection stays out even though this doctor made it.
        assertFalse(host.shownList().lists("别院$patient"))
    }
}
