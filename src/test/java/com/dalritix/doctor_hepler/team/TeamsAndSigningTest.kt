/*
 * Drives the team, role and family-doctor signing screens as a logged-in doctor, checking each
 * change both in the JSON state from backend.state() and in the reloaded screen. The private
 * helpers search view trees by exact text: texts collects TextViews, textView finds one, and row
 * returns the direct child of a list that holds it. layout measures a window at 1080 by 4000 so
 * its lists bind their rows, and rows reads a named array of the state as its own JsonObjects, so
 * a test may edit them in place. Screens opened by clicks are built from the intents their shadows
 * queued, and names made unique with nanoTime keep runs apart.
 */
package com.dalritix.doctor_hepler.team

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.consultation.TeamManageUIActivity
import com.dalritix.doctor_hepler.consultation.TeamMessageUIActivity
import com.dalritix.doctor_hepler.nim.SessionHelper
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.sign.SignGroupManageActivity
import com.dalritix.doctor_hepler.team.activity.InvitationActivity
import com.dalritix.doctor_hepler.team.activity.TeamEditGroupNameActivity
import com.dalritix.doctor_hepler.team.activity.TeamGroupManageActivity
import com.dalritix.doctor_hepler.team.activity.TeamMemberActivity
import com.dalritix.doctor_hepler.team.activity.TeamSettingActivity
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity
import com.dalritix.doctor_hepler.ui.activity.RoleAddActivity
import com.dalritix.doctor_hepler.ui.activity.RoleListActivity
import com.dalritix.doctor_hepler.ui.activity.SearchMyTeamMemberActivity
import com.dalritix.doctor_hepler.ui.activity.TeamMemberActivity as SignTeamMemberActivity
import com.dalritix.doctor_hepler.ui.fragment.msg.SignListFragment
import com.dalritix.doctor_hepler.ui.sign.DoctorSelectorActivity
import com.dalritix.doctor_hepler.ui.sign.SignContractActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 16 and 17: the doctor's team (members, roles) and family-doctor signing (groups, list, contract). */
@RunWith(RobolectricTestRunner::class)
class TeamsAndSigningTest {

    @Before
    fun login() {
        loginAsDoctor()
    }

    /**
     * Depth-first over the tree; only leaves that are TextViews count, and that includes EditTexts
     * and buttons built on TextView.
     */
    private fun texts(root: View): List<TextView> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else listOfNotNull(root as? TextView)

    /**
     * Exact match on the text as a string; a TextView root is checked by itself.
     */
    private fun textView(root: View, text: String): TextView? =
        (if (root is TextView) listOf(root) else texts(root)).firstOrNull { it.text.toString() == text }

    /** The row (a direct child of the list) holding the text. */
    private fun row(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { textView(it, text) != null }

    private fun layout(a: Activity) {
        val d = a.window.decorView
        // Rows below 4000 pixels are not bound, so a longer list could hide the row being sought.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        d.layout(0, 0, 1080, 4000)
    }

    /**
     * An absent array reads as empty; the objects are the state's own, not copies.
     */
    private fun rows(name: String) = backend.state().getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

    @Test
    fun teamMembersRoleInvitationAndGroupNames() {
        // The list first shows the team's groups, and clicking a group adds its members.
        val screen = Robolectric.buildActivity(TeamMemberActivity::class.java, Intent().putExtra("isOpenTeamMember", false)).setup().get()
        val list = screen.findViewById<ViewGroup>(R.id.recyclerView)
        // Laying out inside the wait lets rows loaded in the meantime be bound before each check.
        waitUntil("the team's groups") { layout(screen); row(list, "内科组") != null }
        click(row(list, "内科组")!!)
        waitUntil("the group's members") { layout(screen); row(list, "王医生") != null }

        // The member's more button opens an AlertDialog menu whose first item is 设置角色.
        click(row(list, "王医生")!!.findViewById(R.id.more))
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("设置角色", menu.listView.adapter.getItem(0))
        menu.listView.performItemClick(null, 0, 0)
        waitUntil("the role sheet") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog()
        val roles = sheet.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        // measure(0, 0) leaves both sides unspecified, so the sheet's list takes its full content
        // size before the 1080 by 2000 layout.
        waitUntil("the roles") { roles.measure(0, 0); roles.layout(0, 0, 1080, 2000); row(roles, "健康管理师") != null }
        click(row(roles, "健康管理师")!!)
        click(sheet.findViewById(R.id.ok))

        // A lambda, so each call reads the member again from the state.
        val member = { rows("members").first { it.get("realName").asString == "王医生" } }
        waitUntil("the role change") { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // Picking 健康管理师 stores role r4 for the member, and the row then shows the new role name.
        assertEquals("r4", member().get("roleId").asString)
        layout(screen)
        assertNotNull(textView(row(list, "王医生")!!, "健康管理师"))

        // The search finds members by name.
        click(screen.findViewById(R.id.llSearch))
        waitUntil("the search screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val search = Robolectric.buildActivity(SearchMyTeamMemberActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val searchEdit = search.findViewById<EditText>(R.id.searchEdit)
        searchEdit.setText("李")
        // Only an Enter key-up is sent to the search field to start the search.
        searchEdit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        val found = search.findViewById<ViewGroup>(R.id.recyclerViewInSearchMember)
        waitUntil("the members found") { layout(search); row(found, "李医生") != null }
        // The search for 李 must not list 王医生.
        assertEquals(null, row(found, "王医生"))

        // The title's add menu: inviting a doctor shows the team's invitation with its QR code.
        val addMenu = screen.window.decorView.allViews().filterIsInstance<ImageButton>().last()
        click(addMenu)
        // The menu opens in a PopupWindow, reached through the application's shadow.
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.llInvalid))
        val invite = Robolectric.buildActivity(InvitationActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val description = invite.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.description)
        waitUntil("the invitation") { description.text.contains("邀请你加入我的患者管理团队") }
        assertNotNull(invite.findViewById<ImageView>(R.id.qrCode).drawable)

        // Then the group management, where a group is made and renamed.
        click(addMenu)
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.llGroupM))
        val manage = Robolectric.buildActivity(TeamGroupManageActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        click(manage.findViewById(R.id.addGroup))
        // The modulo keeps the suffix to five digits at most.
        val name = "团队组" + System.nanoTime() % 100000
        val create = Robolectric.buildActivity(TeamEditGroupNameActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        create.findViewById<EditText>(com.yikangzs.ykyunyi.R.id.edit).setText(name)
        click(create.findViewById(R.id.ok))
        // The editor finishes after its save succeeds.
        waitUntil("the new team group") { create.isFinishing }
        val groups = manage.findViewById<ViewGroup>(R.id.recyclerView)
        waitUntil("the group list reloaded") { layout(manage); row(groups, name) != null }
        // Each group row has its own edit button, which opens the same editor for renaming.
        click(row(groups, name)!!.findViewById(R.id.edit))
        val rename = Robolectric.buildActivity(TeamEditGroupNameActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        rename.findViewById<EditText>(com.yikangzs.ykyunyi.R.id.edit).setText("$name 改")
        click(rename.findViewById(R.id.ok))
        waitUntil("the rename") { rename.isFinishing }
        assertTrue(rows("teamGroups").any { it.get("groupName").asString == "$name 改" })
        // The team screen, still open, must list the renamed group too.
        waitUntil("the team screen's reload") { layout(screen); row(list, "$name 改") != null }
    }

    /** 团队管理 opens the doctor's own team: its settings save twice (a tag ticked), and a joined team introduces itself. */
    @Test
    fun ownTeamSettingsSaveTwiceAndJoinedTeamIntroducesItself() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IntentHelper.jumpTeamManager(host, false)
        var open: Intent? = null
        waitUntil("the team manager") { open = shadowOf(host).nextStartedActivity; open != null }
        val screen = Robolectric.buildActivity(TeamManageUIActivity::class.java, open).setup().get()
        click(screen.findViewById(R.id.llTeamSetting))
        val settings = shadowOf(screen).nextStartedActivity
        // Typing and saving while the team is still loading change nothing.
        synchronized(backend.state()) {
            val early = Robolectric.buildActivity(TeamSettingActivity::class.java, settings).setup().get()
            early.findViewById<EditText>(R.id.teamNameEdit).setText("未载入")
            click(early.findViewById(R.id.saveButton))
            assertFalse(early.isFinishing)
        }
        // Two builds from the same intent: the first ticks the second tag and saves, and the
        // second saves without touching the tags.
        for (pass in 1..2) {
            val edit = Robolectric.buildActivity(TeamSettingActivity::class.java, settings).setup().get()
            val tags = edit.findViewById<ViewGroup>(R.id.teamTagFlex)
            // Exactly two tags must be shown before anything is clicked.
            waitUntil("the team's tags") { tags.childCount == 2 }
            if (pass == 1) click(tags.getChildAt(1))
            click(edit.findViewById(R.id.saveButton))
            waitUntil("the save") { edit.isFinishing }
        }
        // Both isSelected values are 1, so the second save kept the tag that the first one ticked.
        assertEquals(listOf(1, 1), backend.state().getAsJsonObject("team").getAsJsonArray("teamTagList").map { it.asJsonObject.get("isSelected").asInt })

        val joined = screen.findViewById<ViewGroup>(R.id.myJoinTeamRecyclerView)
        waitUntil("the joined team") { layout(screen); row(joined, "心内科联合团队") != null }
        click(row(joined, "心内科联合团队")!!)
        // The joined team opens another team manager, whose avatar leads to the settings screen
        // showing that team's name.
        val other = Robolectric.buildActivity(TeamManageUIActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        click(other.findViewById(R.id.teamAvatarIv))
        val intro = Robolectric.buildActivity(TeamSettingActivity::class.java, shadowOf(other).nextStartedActivity).setup().get()
        waitUntil("the joined team's introduction") { intro.findViewById<EditText>(R.id.teamNameEdit).text.toString() == "心内科联合团队" }
    }

    /**
     * The view itself first, then each child's subtree in order.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

    @Test
    fun signGroupIsCreatedRenamedAndListedWithItsPatients() {
        val manage = Robolectric.buildActivity(SignGroupManageActivity::class.java).setup().get()
        click(textView(manage.window.decorView, "新增")!!)
        val editor = Robolectric.buildActivity(com.dalritix.doctor_hepler.sign.SignEditGroupNameActivity::class.java,
            shadowOf(manage).nextStartedActivity).setup().get()
        // Saving with an empty name shows 请输入分组名称, leaves the editor open and adds no group.
        val before = rows("groups").size
        click(editor.findViewById(R.id.ok))
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertEquals(before, rows("groups").size)

        val name = "签约组" + System.nanoTime() % 100000
        editor.findViewById<EditText>(com.yikangzs.ykyunyi.R.id.edit).setText(name)
        click(editor.findViewById(R.id.ok))
        waitUntil("the new group") { editor.isFinishing }
        assertTrue(rows("groups").any { it.get("groupName").asString == name })

        val list = manage.findViewById<ViewGroup>(R.id.recyclerView)
        waitUntil("the reloaded groups") { layout(manage); row(list, name) != null }
        click(row(list, name)!!.findViewById(R.id.edit))
        val rename = Robolectric.buildActivity(com.dalritix.doctor_hepler.sign.SignEditGroupNameActivity::class.java,
            shadowOf(manage).nextStartedActivity).setup().get()
        val edit = rename.findViewById<EditText>(com.yikangzs.ykyunyi.R.id.edit)
        // The rename editor opens with the current name filled in.
        assertEquals(name, edit.text.toString())
        edit.setText("$name 改")
        click(rename.findViewById(R.id.ok))
        waitUntil("the rename") { rename.isFinishing }
        assertTrue(rows("groups").any { it.get("groupName").asString == "$name 改" })

        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, Intent()
            .putExtra("fragment", SignListFragment::class.java)).setup().get()
        val groups = host.findViewById<ExpandableListView>(R.id.expandableListView)
        waitUntil("the signed groups") { layout(host); row(groups, "$name 改") != null }
        // The first sign, its group found by groupId, and its patient's name as stored under
        // signTeam.patientIdcard.
        val sign = rows("signs").first()
        val group = rows("groups").first { it.get("id").asString == sign.get("groupId").asString }
        val patient = sign.getAsJsonObject("signTeam").getAsJsonObject("patientIdcard").get("name").asString
        val header = row(groups, group.get("groupName").asString)!!
        // ExpandableListView works on flat positions; the header's position and id drive
        // performItemClick.
        val position = groups.getPositionForView(header)
        groups.performItemClick(header, position, groups.getItemIdAtPosition(position)) // a tap on the group
        waitUntil("the group's patients") { layout(host); row(groups, patient) != null }

        // A long press on the patient moves the sign to the renamed group.
        val child = row(groups, patient)!!
        val at = groups.getPositionForView(child)
        // The list's long-click listener is called with the child's flat position and id; item 0
        // of the menu it opens starts the group choice.
        groups.onItemLongClickListener.onItemLongClick(groups, child, at, groups.getItemIdAtPosition(at))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 0, 0)
        val choose = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val choices = choose.findViewById<ViewGroup>(R.id.recyclerView)
        waitUntil("the groups to choose") { layout(choose); row(choices, "$name 改") != null }
        click(row(choices, "$name 改")!!)
        // Reads the renamed group's id from the state.
        val to = rows("groups").first { it.get("groupName").asString == "$name 改" }.get("id").asString
        // sign is the state's own object, so this wait ends only when the groupId in that same
        // object changes.
        waitUntil("the move") { sign.get("groupId").asString == to }
    }

    /**
     * A contract screen for a patient with fixed record and ID-card extras and one team member, d2
     * 李医生, passed as a JSON array.
     */
    private fun contract(patientId: String) = Robolectric.buildActivity(SignContractActivity::class.java, Intent()
        .putExtra("EXTRA_SIGNPATIENTID", patientId).putExtra("EXTRA_EMRID", "e-$patientId")
        .putExtra("EXTRA_PATIENTIDCARDID", "530100199001010000").putExtra("EXTRA_SIGNTEAMMEMBERS",
            "[{\"userId\":\"d2\",\"role\":\"2\",\"userMedical\":{\"realName\":\"李医生\"}}]")).setup().get()

    /**
     * The doctor choice for a patient; reSign fills EXTRA_IS_RE_SIGN, and the business id is b-
     * plus the patient id.
     */
    private fun selector(patientId: String, reSign: Boolean) = Robolectric.buildActivity(DoctorSelectorActivity::class.java,
        Intent().putExtra("EXTRA_SIGNPATIENTID", patientId).putExtra("EXTRA_EMRID", "e-$patientId")
            .putExtra("EXTRA_PATIENTIDCARDID", "530100199001010000").putExtra("EXTRA_IS_RE_SIGN", reSign)
            .putExtra("EXTRA_BUSINESS_ID", "b-$patientId")).setup().get()

    /**
     * The first sign request stored for the patient, or null if there is none yet.
     */
    private fun sent(patientId: String) = rows("signRequests").firstOrNull { it.get("signPatientId").asString == patientId }

    /** The record as a patient's team chat opens it (menu 病历), its 家庭签约 tab tapped. */
    private fun signTabFromChat(chatId: String): ElectricRecordActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only queues the team chat's intent on the host, and the chat is built from it.
        TeamMessageUIActivity.start(host, chatId, SessionHelper.getTeamCustomization(), null)
        val chat = Robolectric.buildActivity(TeamMessageUIActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The last ImageButton opens the chat's menu, and its action0 entry starts the record
        // screen.
        click(chat.window.decorView.allViews().filterIsInstance<ImageButton>().last())
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.action0))
        var open: Intent? = null
        waitUntil("the record") { open = shadowOf(chat).nextStartedActivity; open != null }
        val record = Robolectric.buildActivity(ElectricRecordActivity::class.java, open).setup().get()
        // Waits until the 家庭签约 entry ll_qy exists after layout, then taps it.
        waitUntil("the patient's header") { layout(record); record.findViewById<View>(R.id.ll_qy) != null }
        click(record.findViewById(R.id.ll_qy))
        return record
    }

    /** A signed patient's 家庭签约 opens the sign chat; an unsigned one's (p3) a first contract, whose sending reloads the record. */
    @Test
    fun contractIsSentWithTheChosenDoctorsAndPackage() {
        // For signed patient im-p1 the tab starts a chat whose account extra is im-p1.
        assertEquals("im-p1", shadowOf(signTabFromChat("im-p1")).nextStartedActivity.getStringExtra("account"))
        val patientId = "p3"
        val record = signTabFromChat("im-p3")
        val doctors = Robolectric.buildActivity(DoctorSelectorActivity::class.java, shadowOf(record).nextStartedActivity).setup().get()
        // The doctor choice carries p3's ID-card record pic3.
        assertEquals("pic3", doctors.intent.getStringExtra("EXTRA_PATIENTIDCARDID"))
        // Appends, under the state's lock, a deep copy of p3's record from emrRecords, so the
        // array holds it twice.
        synchronized(backend.state()) { backend.state().getAsJsonArray("emrRecords").add(rows("emrRecords").first { it.get("patientIdcardId").asString == "pic3" }.deepCopy()) }
        val team = doctors.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        waitUntil("the team's doctors") { layout(doctors); row(team, "李医生") != null }
        click(row(team, "李医生")!!)
        // 下一步 moves on to the contract screen, which is built from the queued intent.
        click(textView(doctors.window.decorView, "下一步")!!)

        val screen = Robolectric.buildActivity(SignContractActivity::class.java, shadowOf(doctors).nextStartedActivity).setup().get()
        val list = screen.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        waitUntil("the packages") { layout(screen); row(list, "糖尿病管理包") != null }
        click(row(list, "糖尿病管理包")!!)
        click(screen.findViewById(com.yikangzs.ykyunyi.R.id.sendBtn))
        waitUntil("the sign request") { sent(patientId) != null }
        // The request carries package sp2 for 糖尿病管理包, record e3 and team member d2.
        assertEquals("sp2", sent(patientId)!!.get("servicePackageId").asString)
        assertEquals("e3", sent(patientId)!!.get("emrId").asString)
        assertEquals("d2", sent(patientId)!!.getAsJsonArray("signTeamMembers")[0].asJsonObject.get("userId").asString)
        waitUntil("the success toast") { ShadowToast.getTextOfLatestToast() == "发送成功" }
        // One more second of main looper time lets delayed steps after the toast run before both
        // screens are checked as finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing && doctors.isFinishing)
        // The record screen's list holds 3 items once it has reloaded.
        waitUntil("the record reloaded") { record.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
    }

    /** The chat's re-sign (TeamSignUIActivity's extras) sends at once with the chosen doctors, without a package. */
    @Test
    fun reSignIsSentFromTheDoctorChoice() {
        val patientId = "p-resign-" + System.nanoTime()
        // A new patient per run keeps earlier sign requests out of sent().
        val doctors = selector(patientId, true)
        val team = doctors.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        waitUntil("the team's doctors") { layout(doctors); row(team, "李医生") != null }
        click(row(team, "李医生")!!)
        // In a re-sign the doctor choice confirms with 确定 and sends the request itself.
        click(textView(doctors.window.decorView, "确定")!!)
        waitUntil("the re-sign") { sent(patientId) != null }
        // The stored request has renewal 1 and member d2.
        assertEquals("1", sent(patientId)!!.get("renewal").asString)
        assertEquals("d2", sent(patientId)!!.getAsJsonArray("signTeamMembers")[0].asJsonObject.get("userId").asString)
    }

    @Test
    fun contractWithoutAPackageIsNotSent() {
        val packages = rows("servicePackages")
        // Sets sign to false on every package in the shared state for this test; the finally block
        // sets it true again even if an assertion fails.
        packages.forEach { it.addProperty("sign", false) }
        try {
            val patientId = "p-nosign-" + System.nanoTime()
            val screen = contract(patientId)
            val list = screen.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
            waitUntil("the packages") { layout(screen); row(list, "高血压管理包") != null }
            click(row(list, "高血压管理包")!!)
            // With sign false, tapping the package shows 已签约该服务包, and sending is then refused with
            // 请选择签约服务包.
            assertEquals("已签约该服务包", ShadowToast.getTextOfLatestToast())
            click(screen.findViewById(com.yikangzs.ykyunyi.R.id.sendBtn))
            assertEquals("请选择签约服务包", ShadowToast.getTextOfLatestToast())
            // A fixed 300 ms pause gives any request time to arrive before the check that none was
            // stored.
            Thread.sleep(300)
            assertTrue(rows("signRequests").none { it.get("signPatientId").asString == patientId })
        } finally {
            packages.forEach { it.addProperty("sign", true) }
        }
    }

    /** A member is deleted from its sheet on the team screen, and a group from the group management. */
    @Test
    fun teamMemberAndGroupAreDeleted() {
        // One suffix ties the added group and member together and keeps them apart from other
        // runs.
        val tag = System.nanoTime() % 100000
        val group = "待删组$tag"
        val doctor = "待删医生$tag"
        // A new team group of d1 with isSys 0, added straight into the state.
        backend.state().getAsJsonArray("teamGroups").add(JsonObject().apply {
            addProperty("id", "tg-$tag"); addProperty("groupName", group); addProperty("isSys", "0"); addProperty("medicalId", "d1")
        })
        // A copy of 李医生's member row with new ids and name, placed in the new group.
        backend.state().getAsJsonArray("members").add(rows("members").first { it.get("realName").asString == "李医生" }.deepCopy().apply {
            addProperty("id", "mb-$tag"); addProperty("medicalId", "d-$tag"); addProperty("realName", doctor); addProperty("groupId", "tg-$tag")
        })

        val screen = Robolectric.buildActivity(TeamMemberActivity::class.java, Intent().putExtra("isOpenTeamMember", false)).setup().get()
        val list = screen.findViewById<ViewGroup>(R.id.recyclerView)
        waitUntil("the group") { layout(screen); row(list, group) != null }
        click(row(list, group)!!)
        waitUntil("its member") { layout(screen); row(list, doctor) != null }
        click(row(list, doctor)!!.findViewById(R.id.more))
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 2 of the member menu is 删除, and its confirm dialog is then accepted.
        assertEquals("删除", menu.listView.adapter.getItem(2))
        menu.listView.performItemClick(null, 2, 2)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        waitUntil("the member deleted") { rows("members").none { it.get("realName").asString == doctor } }
        // The member's row must also vanish from the open screen.
        waitUntil("the member's row gone") { layout(screen); row(list, doctor) == null }

        // The group management, as the team screen's add menu opens it (no extras).
        val manage = Robolectric.buildActivity(TeamGroupManageActivity::class.java).setup().get()
        val groups = manage.findViewById<ViewGroup>(R.id.recyclerView)
        waitUntil("the groups") { layout(manage); row(groups, group) != null }
        click(row(groups, group)!!.findViewById(R.id.delete))
        // The delete asks for confirmation with 确定.
        click(textView(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!)
        waitUntil("the group deleted") { rows("teamGroups").none { it.get("groupName").asString == group } }
        waitUntil("the team screen's reload") { layout(screen); row(list, group) == null }
    }

    /** The roles (RoleListActivity, opened without extras from the team manager's role entry): add, refused and done deletes. */
    @Test
    fun roleIsAddedAndDeleted() {
        val screen = Robolectric.buildActivity(RoleListActivity::class.java).setup().get()
        val list = screen.findViewById<ViewGroup>(R.id.recyclerViewShowRoleList)
        waitUntil("the roles") { layout(screen); row(list, "负责人") != null }
        // A long press on the system role 负责人 is refused with a toast.
        row(list, "负责人")!!.performLongClick()
        assertEquals("系统角色无法删除", ShadowToast.getTextOfLatestToast())

        click(screen.findViewById(R.id.addRoleLayout))
        val add = Robolectric.buildActivity(RoleAddActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val name = "角色" + System.nanoTime() % 100000
        add.findViewById<EditText>(R.id.inputEdit).setText(name)
        // 保存 is found by its text in the add screen's window.
        click(textView(add.window.decorView, "保存")!!)
        waitUntil("the new role") { add.isFinishing }
        waitUntil("the new role listed") { layout(screen); row(list, name) != null }

        // A role that members still hold is refused with the server's message.
        val held = rows("roles").first { role ->
            role.get("isSys").asString == "0" && rows("members").any { it.get("roleId")?.takeIf { r -> !r.isJsonNull }?.asString == role.get("id").asString }
        }.get("roleName").asString
        row(list, held)!!.performLongClick()
        // The long press asks for confirmation; the server then refuses, and the role stays in the
        // state.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "该角色下还有成员，不能删除" }
        assertTrue(rows("roles").any { it.get("roleName").asString == held })

        // The role just added has no members, so its delete goes through.
        row(list, name)!!.performLongClick()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        waitUntil("the role deleted") { rows("roles").none { it.get("roleName").asString == name } }
        waitUntil("the list reloaded") { layout(screen); row(list, name) == null }
    }

    /** The sign team's members as the team chat's menu opens them (account, TEAM): the initiator removes one and adds one. */
    @Test
    fun signTeamMemberIsRemovedAndAdded() {
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The TEAM type with account im-p1 lists sign team st1's members, which inTeam checks.
        SignTeamMemberActivity.start(chat, "im-p1", SignTeamMemberActivity.Type.TEAM)
        val screen = Robolectric.buildActivity(SignTeamMemberActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val list = screen.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        // True when signMembers holds the user id in sign team st1.
        val inTeam = { id: String -> rows("signMembers").any { it.get("signTeamId").asString == "st1" && it.get("userId").asString == id } }
        waitUntil("the sign team") { layout(screen); row(list, "李医生") != null }
        // A long press on a member asks to remove them, and confirming removes d2 from st1.
        row(list, "李医生")!!.performLongClick()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        waitUntil("the removal") { ShadowToast.getTextOfLatestToast() == "移除成功" }
        assertFalse(inTeam("d2"))
        waitUntil("the list reloaded") { layout(screen); row(list, "李医生") == null }

        // btn_ok here opens a second SignTeamMemberActivity for choosing doctors to add.
        click(screen.findViewById(R.id.btn_ok))
        val add = Robolectric.buildActivity(SignTeamMemberActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val doctors = add.findViewById<ViewGroup>(com.yikangzs.ykyunyi.R.id.recyclerView)
        waitUntil("the doctors to add") { layout(add); row(doctors, "李医生") != null }
        // Confirming with nobody chosen is refused.
        click(add.findViewById(R.id.btn_ok))
        assertEquals("请至少选择一个医生", ShadowToast.getTextOfLatestToast())
        click(row(doctors, "李医生")!!)
        click(add.findViewById(R.id.btn_ok))
        waitUntil("the member added") { add.isFinishing }
        assertTrue(inTeam("d2"))
        // After the add, both the picker and the member screen finish.
        assertTrue(screen.isFinishing)
    }
}
