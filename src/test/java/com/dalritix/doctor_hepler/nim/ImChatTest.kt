/*
 * Tests the chat screens with messages injected through MsgService.sendMessage and read back from
 * LocalIm.INSTANCE, as a doctor logged in before each test. Most tests open messagesTab, which
 * hosts RCFragmentKT in SignFragmentContainerActivity, find a contact row with rowOf, click it and
 * build the chat activity from the intent that the click queued. button and texts search the
 * laid-out window through the all extension, and results from picker screens are handed back by
 * hand with receiveResult. Entries saved with Entity.saveRecentContactModel, by
 * savedTeamConsultation or inline, go with the team chat class a row opens, as the asserted class
 * names show.
 */
package com.dalritix.doctor_hepler.nim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.JumpPhoneAuthUtils
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.consultation.ConsultationActivity
import com.dalritix.doctor_hepler.consultation.ConsultationHelper
import com.dalritix.doctor_hepler.consultation.TeamManageUIActivity
import com.dalritix.doctor_hepler.consultation.TeamSignUIActivity
import com.dalritix.doctor_hepler.model.Consultation
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.prescription.PrescriptionAuthFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.nim.extention.message.FamilyDoctorAttachment
import com.dalritix.doctor_hepler.ui.activity.CommonUseActivity
import com.dalritix.doctor_hepler.ui.activity.MedicineInfoListActivity1
import com.dalritix.doctor_hepler.ui.activity.MedicineSelectorActivity
import com.dalritix.doctor_hepler.ui.activity.OpenOrderMedicineActivity1
import com.dalritix.doctor_hepler.ui.sign.DoctorSelectorActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.robolectric.shadows.ShadowDialog
import com.dalritix.doctor_hepler.consultation.TeamMessageUIActivity
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.FoodModel
import com.dalritix.doctor_hepler.model.FoodModelList
import com.dalritix.doctor_hepler.model.RecentContactNewModel
import com.dalritix.doctor_hepler.nim.extention.message.FoodAttachment
import com.dalritix.doctor_hepler.nim.extention.message.MedicalRecordAttachment
import com.dalritix.doctor_hepler.nim.ui.SelectU2VideoCallActivity
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.activity.SelectMedicalRecordActivity
import com.dalritix.doctor_hepler.ui.fragment.msg.recent.RCFragmentKT
import com.dalritix.doctor_hepler.ui.widget.AuthPhoneConsultationActivity
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.LocalIm
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.yunxin.nertc.ui.CallKitUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs 14 and 15: chats over the IM stand-in from the messages tab, the video call members, the phone consult. */
@RunWith(RobolectricTestRunner::class)
class ImChatTest {

    @Before
    fun login() {
        // Outgoing messages in these tests are expected to carry doc_d1 as their sender.
        loginAsDoctor()
    }

    @Test
    fun incomingMessageReachesTheTabAndTheChatSendsText() {
        val tab = messagesTab()
        // A nanoTime suffix gives a session that no other test has used, so the unread count and
        // the last stored message belong to this test alone.
        val patient = "patient-" + System.nanoTime()
        val food = FoodAttachment()
        // One food line; its generic name is later looked for in the chat, while the tab row shows
        // only [膳食].
        food.setFoodModelList(FoodModelList(listOf(FoodModel(amount = "2", genericName = "燕麦片", spec = "500g", unitPrice = "1250"))))
        val incoming = MessageBuilder.createCustomMessage(patient, SessionTypeEnum.P2P, food)
        incoming.fromAccount = patient
        // With fromAccount set to the patient, the message counts as received: its row shows an
        // unread count of 1.
        NIMClient.getService(MsgService::class.java).sendMessage(incoming, false)

        val row = rowOf(tab, patient)
        assertEquals("[膳食]", row.findViewById<TextView>(R.id.content)!!.text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.unreadCount)!!.text.toString())
        click(row)
        // The row click only queues the intent; the chat is built from it below.
        val open = shadowOf(tab).nextStartedActivity
        assertEquals(P2PMessageActivity::class.java.name, open.component!!.className)

        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, open).setup().get()
        assertTrue(texts(chat).contains("燕麦片"))
        // The panel SessionHelper gives one-to-one chats.
        assertTrue(texts(chat).containsAll(listOf("常用语", "膳食处方", "投诉")))
        chat.window.decorView.all(EditText::class.java).first().setText("您好，请按时服药")
        click(chat.window.decorView.all(Button::class.java).first { it.text == "发送" })

        // The newest stored message, taken with last(), must be the typed text from doc_d1, and
        // opening the chat must have cleared the unread count to 0.
        val stored = LocalIm.INSTANCE.queryMessages(patient, SessionTypeEnum.P2P)
        assertEquals("您好，请按时服药", stored.last().content)
        assertEquals("doc_d1", stored.last().fromAccount)
        assertTrue(texts(chat).contains("您好，请按时服药"))
        assertEquals(0, NIMClient.getService(MsgService::class.java).queryRecentContact(patient, SessionTypeEnum.P2P).unreadCount)
    }

    @Test
    fun teamConsultationOpensFromTheTabAndSendsAMedicalRecord() {
        // This is saved before the row is clicked, so team-cs1 opens as TeamMessageUIActivity.
        savedTeamConsultation()
        val tab = messagesTab()
        val hello = MessageBuilder.createTextMessage("team-cs1", SessionTypeEnum.Team, "会诊开始")
        hello.fromAccount = "doc_d4"
        NIMClient.getService(MsgService::class.java).sendMessage(hello, false)
        click(rowOf(tab, "team-cs1"))
        val open = shadowOf(tab).nextStartedActivity
        assertEquals(TeamMessageUIActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(TeamMessageUIActivity::class.java, open).setup().get()
        assertTrue(texts(chat).containsAll(listOf("会诊开始", "病历", "视频通话")))

        // 病历: the record picked from the patient's list goes into the chat as its card.
        click(button(chat, "病历"))
        var pick: Intent? = null
        // The intent is re-read on each try and kept in pick, because the record list is started
        // only after a step the test has to wait for.
        waitUntil("the record list to open") { pick = shadowOf(chat).nextStartedActivity; pick != null }
        assertEquals(SelectMedicalRecordActivity::class.java.name, pick!!.component!!.className)
        val records = Robolectric.buildActivity(SelectMedicalRecordActivity::class.java, pick).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil("the records") { list.adapter!!.itemCount > 0 }
        // A RecyclerView has no child rows until it is measured and laid out.
        layOut(list)
        click(list.getChildAt(0)!!)
        click(records.findViewById(R.id.send))
        val result = shadowOf(records)
        // Separately built activities do not pass results, so the picker's result code and intent
        // are delivered to the chat against the intent that started the picker.
        shadowOf(chat).receiveResult(pick, result.resultCode, result.resultIntent)
        val sent = LocalIm.INSTANCE.queryMessages("team-cs1", SessionTypeEnum.Team).last()
        assertTrue(sent.attachment is MedicalRecordAttachment)
        // 冠心病 comes from the backend's record and must show on the card in the chat.
        assertTrue(texts(chat).contains("冠心病"))
    }

    /** Kinds the server sends (consult kinds, recommended doctors, prescriptions): each parsed and shown by its own holder. */
    @Test
    fun incomingCustomKindsAreShownByTheirHolders() {
        val patient = "patient-" + System.nanoTime()
        // One consultation body, shared by the six consult kinds below.
        val consult = """{"id":"c-k","patientName":"陈小明","patientSex":"1","patientAge":"40","sex":"1","age":"40","illDescribe":"头痛三天"}"""
        // Each triple holds a message type code, its data JSON, and a text that must appear in the
        // chat for that kind.
        val kinds = listOf(
            Triple(9004, """[{"doctorName":"赵医生","jobTitle":"主任医师","hosp":"市一院","dept":"神经内科"}]""", "赵医生"),
            Triple(9006, consult, "图文咨询"),
            Triple(10003, consult, "电话咨询"),
            Triple(10004, consult, "视频咨询"),
            Triple(9008, consult, "复诊复方"),
            Triple(9009, consult, "公施服务"),
            Triple(10005, """{"consultId":"c-k","time":"2024-05-01 10:00","duration":"5分钟"}""", "电话咨询  通话时长：5分钟"),
            Triple(10007, """{"content":"视频通话已结束"}""", "视频通话已结束"),
            Triple(10006, """{"id":"ds1","name":"随访服务","remark":"每月随访"}""", "随访服务"),
            Triple(9005, """{"id":"iv1","name":"陈小明"}""", "患者上传的图片视频"),
            Triple(9000, """{"prescriptionNo":"RX-9000"}""", "RX-9000"),
            Triple(10010, """{"prescriptionNo":"RX-10010"}""", "RX-10010"),
            Triple(10009, """{"prescriptionNo":"RX-10009"}""", "RX-10009"))
        for ((type, data, _) in kinds) {
            // The data is spliced in as raw JSON, not as a quoted string, next to the type code.
            val json = """{"type":$type,"data":$data}"""
            // The lambda implements MsgAttachment's only method and returns the same JSON for any
            // argument.
            val message = MessageBuilder.createCustomMessage(patient, SessionTypeEnum.P2P, MsgAttachment { json })
            message.fromAccount = patient
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        }
        // Thirteen names, one per kind in sending order: 9000 and 10010 both parse to
        // PrescriptionAttachment, while 10009 gives TCMAttachment.
        assertEquals(listOf("RecommendDoctor", "PatientConsulting", "PhoneConsult", "VideoConsult", "PatientAgainDag",
            "PatientService", "PhoneRecord", "VideoMsgType", "DoctorService", "PatientImageVideo", "Prescription",
            "Prescription", "TCM").map { it + "Attachment" },
            LocalIm.INSTANCE.queryMessages(patient, SessionTypeEnum.P2P).map { it.attachment.javaClass.simpleName })

        val tab = messagesTab()
        click(rowOf(tab, patient))
        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        // Each kind's expected text has to appear in some TextView of the chat.
        assertTrue(texts(chat).containsAll(kinds.map { it.third }))
    }

    /** 大夫服务 on a consultation's chat: the picked service package goes into the chat as its card. */
    @Test
    fun consultationChatSendsADoctorServiceCard() {
        val patient = "patient-" + System.nanoTime()
        // patientId equals the session id, so the service card is looked up in that patient's
        // one-to-one session.
        val consultation = Gson().fromJson("""{"id":"c-$patient","type":"imageTextConsult","status":"1","patientId":"$patient","patientName":"陈小明"}""",
            Consultation::class.java)
        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java).setup().get()
        // The helper only queues the consultation chat's intent on the host, and the test builds
        // the chat from it.
        ConsultationHelper.startImageTextConsultation(host, consultation)
        val chat = Robolectric.buildActivity(ConsultationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        click(button(chat, "大夫服务"))
        // as? treats a missing or different dialog as not yet shown, so the wait goes on until the
        // package sheet opens.
        waitUntil("the service packages") { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val list = sheet.all(RecyclerView::class.java).first()
        layOut(list)
        // The first package row is 高血压管理包 in the backend data, checked on the card below.
        click(list.getChildAt(0)!!)
        click(sheet.all(Button::class.java).first { it.text == "发送" })

        val card = LocalIm.INSTANCE.queryMessages(patient, SessionTypeEnum.P2P).last().attachment as FamilyDoctorAttachment
        assertEquals("高血压管理包", card.familyDoctorModel!!.drugName)
        assertTrue(texts(chat).containsAll(listOf("高血压管理包", "一年期高血压随访管理")))
    }

    /** A sign team's chat opens from the tab as TeamSignUIActivity: it offers the re-sign for an ended sign (not for one in force) and sends. */
    @Test
    fun signTeamChatOffersTheSignAndSends() {
        // Entry for sign s1, saved before its chat im-p1 is opened below.
        Entity.saveRecentContactModel(RecentContactNewModel().apply { businessId = "s1"; type = "sign"; initiatorId = "d1" })
        // The log count is taken before opening; a larger count later shows that the check has
        // run.
        val checks = ShadowLog.getLogsForTag(TeamSignUIActivity.TAG).size
        val host = messagesTab()
        TeamSignUIActivity.startActivity(host, "im-p1", SessionHelper.getTeamCustomization(), null, null)
        Robolectric.buildActivity(TeamSignUIActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        waitUntil("the check of the sign in force") { ShadowLog.getLogsForTag(TeamSignUIActivity.TAG).size > checks }
        // No BottomSheetDialog: the re-sign prompt is not offered for this sign.
        assertTrue(ShadowDialog.getLatestDialog() !is BottomSheetDialog)

        // A fresh chat id per run, saved as a sign entry with its own patient, record and ID-card
        // ids.
        val chatId = "team-sign-" + System.nanoTime()
        val model = RecentContactNewModel()
        model.businessId = "s2"
        model.type = "sign"
        model.imSessionId = chatId
        model.patientId = "p2"
        model.emrId = "e2"
        model.idcardId = "pic2"
        model.initiatorId = "d1"
        Entity.saveRecentContactModel(model)
        // Another chat's entry saved after it: opening the sign chat must make its entry the current one again.
        savedTeamConsultation()
        val hello = MessageBuilder.createTextMessage(chatId, SessionTypeEnum.Team, "请为患者签约")
        hello.fromAccount = "doc_d4"
        NIMClient.getService(MsgService::class.java).sendMessage(hello, false)

        val tab = messagesTab()
        click(rowOf(tab, chatId))
        val open = shadowOf(tab).nextStartedActivity
        assertEquals(TeamSignUIActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(TeamSignUIActivity::class.java, open).setup().get()
        assertTrue(texts(chat).contains("请为患者签约"))

        waitUntil("the sign prompt") { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        // The prompt's 发起签约 starts the doctor choice for s2 as a re-sign.
        click(ShadowDialog.getLatestDialog().window!!.decorView.all(TextView::class.java).first { it.text == "发起签约" })
        val sign = shadowOf(chat).nextStartedActivity
        assertEquals(DoctorSelectorActivity::class.java.name, sign.component!!.className)
        assertEquals("s2", sign.getStringExtra("EXTRA_BUSINESS_ID"))
        assertTrue(sign.getBooleanExtra("EXTRA_IS_RE_SIGN", false))

        chat.window.decorView.all(EditText::class.java).first().setText("已为您发起签约")
        click(button(chat, "发送"))
        assertEquals("已为您发起签约", LocalIm.INSTANCE.queryMessages(chatId, SessionTypeEnum.Team).last().content)
    }

    /** The team manager (as the team push opens it, on the doctor's own team) shows the team's chat and sends a common phrase into it. */
    @Test
    fun teamManagerShowsTheTeamChatAndSendsACommonPhrase() {
        // The team id and name come from the backend state rather than being fixed, so the test
        // follows whatever team the state holds.
        val team = backend.state().getAsJsonObject("team")
        val chatId = team.get("teamChatId").asString
        // The nanoTime suffix makes the text unique, so finding it on the screen proves this
        // message was loaded.
        val hello = MessageBuilder.createTextMessage(chatId, SessionTypeEnum.Team, "团队例会-" + System.nanoTime())
        hello.fromAccount = "doc_d4"
        NIMClient.getService(MsgService::class.java).sendMessage(hello, false)

        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java).setup().get()
        // The manager is started only after a step the test must wait for, so its intent is polled
        // below.
        IntentHelper.jumpTeamManager(host, false)
        var open: Intent? = null
        waitUntil("the team manager") { open = shadowOf(host).nextStartedActivity; open != null }
        assertEquals(TeamManageUIActivity::class.java.name, open!!.component!!.className)
        val screen = Robolectric.buildActivity(TeamManageUIActivity::class.java, open).setup().get()
        val name = screen.findViewById<TextView>(R.id.teamTitleTv)
        // The title matching teamName shows that the doctor's own team has loaded.
        waitUntil("the own team") { name.text.toString() == team.get("teamName").asString }
        assertTrue(texts(screen).contains(hello.content))

        click(button(screen, "常用语"))
        val pick = shadowOf(screen).nextStartedActivity
        assertEquals(CommonUseActivity::class.java.name, pick.component!!.className)
        val phrases = Robolectric.buildActivity(CommonUseActivity::class.java, pick).setup().get()
        val list = phrases.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(list)
        // The fourth phrase row, at index 3, holds the phrase expected as the sent message.
        click(list.getChildAt(3)!!)
        val result = shadowOf(phrases)
        shadowOf(screen).receiveResult(pick, result.resultCode, result.resultIntent)
        assertEquals("记得定期随访复查", LocalIm.INSTANCE.queryMessages(chatId, SessionTypeEnum.Team).last().content)
        assertTrue(texts(screen).contains("记得定期随访复查"))
    }

    /** 处方 in a patient's team chat and in a one-to-one chat: the prescription form for the patient looked up; the one-to-one
     *  chat's prescription, submitted, waits in the hospital's audit list with the patient's ID-card record. */
    @Test
    fun prescriptionActionOpensTheFormForThePatient() {
        val tab = messagesTab()
        // The same steps run for patient p1's team chat im-p1 and one-to-one chat p1; each session
        // gets a message from p1 so that its row exists in the tab.
        for ((id, type) in listOf("im-p1" to SessionTypeEnum.Team, "p1" to SessionTypeEnum.P2P)) {
            val hello = MessageBuilder.createTextMessage(id, type, "医生您好")
            hello.fromAccount = "p1"
            NIMClient.getService(MsgService::class.java).sendMessage(hello, false)
            click(rowOf(tab, id))
            val open = shadowOf(tab).nextStartedActivity
            // Which chat activity opens depends on the session type, so the class comes from the
            // started intent; the cast is unchecked.
            val chat = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<Activity>, open).setup().get()
            click(button(chat, "处方"))
            var form: Intent? = null
            waitUntil("the prescription form") { form = shadowOf(chat).nextStartedActivity; form != null }
            val screen = Robolectric.buildActivity(OpenOrderMedicineActivity1::class.java, form).setup()
            // Both chats must have looked up the patient and filled the form with 张三.
            assertEquals("张三", screen.get().findViewById<TextView>(R.id.patientName).text.toString())
            if (type == SessionTypeEnum.P2P) submitToAudit(screen.get())
            // The form is destroyed before the next round starts another one.
            screen.pause().stop().destroy()
        }
    }

    private fun submitToAudit(form: OpenOrderMedicineActivity1) {
        // A unique diagnosis lets the audit list be filtered down to exactly this prescription.
        val diagnosis = "急性咽炎" + System.nanoTime()
        // Delivers a result to the form for the intent it last started for result;
        // nextStartedActivityForResult removes that entry, so each answer must directly follow the
        // click that started it.
        fun answer(code: Int, data: Intent) = shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, code, data)
        click(form.findViewById(R.id.diagnose))
        // Diagnosis and allergy come back with result codes 2 and 10 and their keyed extras.
        answer(2, Intent().putExtra("search_result_key", diagnosis))
        click(form.findViewById(R.id.allergy))
        answer(10, Intent().putExtra("result_key", "无"))
        click(form.findViewById(R.id.addMedicineImage))
        val selector = Robolectric.buildActivity(MedicineSelectorActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        selector.findViewById<EditText>(R.id.editText).setText("阿莫西林")
        val found = selector.findViewById<RecyclerView>(R.id.recyclerView)
        // Typing the name is enough to start the search; the wait ends once a medicine is listed.
        waitUntil("the medicine search") { found.adapter!!.itemCount > 0 }
        layOut(found)
        click(found.getChildAt(0)!!)
        // Clicking a found medicine makes the form start the medicine details for result; the
        // confirmed result is passed back by hand.
        val line = shadowOf(form).nextStartedActivityForResult.intent
        val info = Robolectric.buildActivity(MedicineInfoListActivity1::class.java, line).setup().get()
        click(info.findViewById(R.id.confirmButton))
        shadowOf(form).receiveResult(line, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        click(form.findViewById(R.id.submitButton))
        // A finishing form marks the submission as done.
        waitUntil("the submission") { form.isFinishing }

        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java).setup().get()
        SignFragmentContainerActivity.start(host, PrescriptionAuthFragment::class.java, null)
        val audit = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Re-reads the adapter on each call: the last fragment's list data as Prescription,
        // filtered by this diagnosis.
        val rows = { (audit.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
            as BaseQuickAdapter<*, *>).data.map { it as Prescription }.filter { it.diagnose == diagnosis } }
        waitUntil("the audit row") { rows().isNotEmpty() }
        // single() fails on zero or several rows, and the row must carry the patient's ID-card
        // record pic1.
        assertEquals("pic1", rows().single().idcardId)
    }

    @Test
    fun videoCallRefusesNoMemberThenStartsWithThePickedOne() {
        savedTeamConsultation()
        val picker = Robolectric.buildActivity(SelectU2VideoCallActivity::class.java).setup().get()
        val members = picker.findViewById<RecyclerView>(R.id.recyclerView)!!
        // More than one member must be listed before any click.
        waitUntil("the members") { members.adapter!!.itemCount > 1 }
        val before = CallKitUI.getLastGroupCall()
        click(picker.findViewById(R.id.confirmButton))
        assertEquals("请选择视频成员", ShadowToast.getTextOfLatestToast())
        // Confirming with no one picked shows 请选择视频成员 and leaves the last group call object
        // unchanged.
        assertSame(before, CallKitUI.getLastGroupCall())
        layOut(members)
        // The member row is found by the text of its name view.
        click((0 until members.childCount).map { members.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)?.text == "李医生" })
        click(picker.findViewById(R.id.confirmButton))
        val call = CallKitUI.getLastGroupCall()
        assertNotSame(before, call)
        // The call goes to d2 alone, with d1 as caller, and the picker finishes.
        assertEquals(listOf("d2"), call.calledAccIdList)
        assertEquals("d1", call.callerAccId)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun phoneConsultConfirmationRefusesAnEmptyNameThenSubmits() {
        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java).setup().get()
        JumpPhoneAuthUtils.jump(host)
        var open: Intent? = null
        waitUntil("the confirmation screen") { open = shadowOf(host).nextStartedActivity; open != null }
        val screen = Robolectric.buildActivity(AuthPhoneConsultationActivity::class.java, open).setup().get()
        val name = screen.findViewById<EditText>(R.id.editName)
        assertEquals("王医生", name.text.toString())

        // A snapshot of the stored authInfo as text, so any write by the refused submit would
        // show.
        val stored = backend.state().getAsJsonObject("authInfo").toString()
        click(screen.findViewById(R.id.clearName))
        click(screen.findViewById(R.id.okButton))
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        assertEquals(stored, backend.state().getAsJsonObject("authInfo").toString())

        name.setText("王医生")
        click(screen.findViewById(R.id.okButton))
        waitUntil("the submission") { screen.isFinishing }
        // After a successful submit the stored authStatus is 1.
        assertEquals("1", backend.state().getAsJsonObject("authInfo").get("authStatus").asString)
    }

    /** The team consultation cs1 of the seed as the screen that created it saves it (its chat team-cs1). */
    private fun savedTeamConsultation() {
        // Type 5 with session team-cs1; tests that need the team consultation chat call this
        // before opening it.
        val model = RecentContactNewModel()
        model.businessId = "cs1"
        model.type = "5"
        model.imSessionId = "team-cs1"
        Entity.saveRecentContactModel(model)
    }

    /** The messages tab, hosted as a QMUI page. */
    private fun messagesTab(): Activity {
        // The fragment class goes in the fragment extra, and SignFragmentContainerActivity hosts
        // it.
        val intent = Intent(RuntimeEnvironment.getApplication(), SignFragmentContainerActivity::class.java)
            .putExtra("fragment", RCFragmentKT::class.java)
        return Robolectric.buildActivity(SignFragmentContainerActivity::class.java, intent).setup().get()
    }

    private fun rowOf(tab: Activity, contactId: String): View {
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(list)
        // Takes the first laid-out row whose name text starts with the contact id; first throws if
        // no row matches, which fails the test.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)?.text?.startsWith(contactId) == true }
    }

    /**
     * The first Button anywhere in the window with exactly this text; throws if there is none.
     */
    private fun button(activity: Activity, text: String): Button =
        activity.window.decorView.all(Button::class.java).first { it.text == text }

    private fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        layOut(root)
        // Collects the text of every TextView in the tree, hidden ones included, since all does
        // not check visibility.
        return root.all(TextView::class.java).map { it.text.toString() }
    }

    /** Lays the view out tall enough for every row of its lists to be bound. */
    private fun layOut(view: View) {
        // Exactly 1080 by 20000 pixels, so lists lay out rows far past a screen's height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 20000)
    }

    private fun <T : View> View.all(type: Class<T>): List<T> {
        val out = ArrayList<T>()
        // Pre-order walk: the view itself first, then each child's subtree in index order.
        if (type.isInstance(this)) out.add(type.cast(this)!!)
        if (this is ViewGroup) (0 until childCount).forEach { out.addAll(getChildAt(it).all(type)) }
        return out
    }
}
