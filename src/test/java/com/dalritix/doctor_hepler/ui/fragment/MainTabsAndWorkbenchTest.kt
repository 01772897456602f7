/*
 * Exercises the main tab screen and its workbench tab by hosting their QMUI fragments in
 * SignFragmentContainerActivity, which is started through its own start method, and checks the
 * views against the shared backend's JSON state. Several tests change that state (task counts,
 * version banners, notices) and restore it in finally blocks. Entry dialogs are found among
 * Robolectric's shown dialogs by what they contain, and started screens are read from the
 * activity's started-intent queue, where each read consumes one intent. For the entry dialogs,
 * MainDialogHelper must be given the activity after create and before start, and update() then
 * runs them in order.
 */
package com.dalritix.doctor_hepler.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig
import com.dalritix.doctor_hepler.ui.utils.MainDialogHelper
import com.dalritix.doctor_hepler.ui.widget.BottomDialogActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.adapter.NewNoticeAdapter
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.HomeWorkSearchActivity
import com.dalritix.doctor_hepler.ui.activity.HomeWorkSearchResultActivity
import com.dalritix.doctor_hepler.ui.activity.PatientManageActivity
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity
import com.dalritix.doctor_hepler.ui.fragment.msg.recent.RCFragmentKT
import com.google.gson.JsonArray
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 5 and 6: the main screen's four tabs (HomeFragment, hosted by a BaseFragmentActivity as
 * MainActivity hosts it) with the dialogs and guides shown on entry, and the workbench tab
 * (HomeWorkFragment1) with its counts, entries and search.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabsAndWorkbenchTest {

    @Before
    fun login() {
        // Every test here runs as the logged-in doctor.
        loginAsDoctor()
    }

    /** The page hosted in the app's own fragment container activity, started the way the app starts it. */
    private fun host(page: Class<out QMUIFragment>): SignFragmentContainerActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records an intent on the caller; the container is then built from that very
        // intent, so it gets the same extras the app would give it.
        SignFragmentContainerActivity.start(caller, page, null)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(SignFragmentContainerActivity::class.java, intent).setup().get()
    }

    /**
     * Consumes the next started intent; null when the queue is empty.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun mainScreenShowsFourTabsAndATabClickSwitchesThePage() {
        val main = host(HomeFragment::class.java)
        val pager = main.findViewById<QMUIViewPager>(R.id.viewPager)
        val home = main.currentFragment as HomeFragment
        val pages = home.childFragmentManager.fragments
        assertEquals(
            listOf(HomeWorkFragment1::class.java, RCFragmentKT::class.java, HomeNewsFragment1::class.java, HomeMineFragment::class.java),
            (0 until 4).map { i -> pages.first { it.tag!!.endsWith(":$i") }.javaClass }
        )
        val work = main.findViewById<View>(R.id.homeTabWork)
        val news = main.findViewById<View>(R.id.homeTabNews)
        assertEquals(0, pager.currentItem)
        assertTrue(work.isSelected)

        click(news)
        // The news tab is pager position 2, and the mine tab is position 3.
        assertEquals(2, pager.currentItem)
        assertTrue(news.isSelected)
        assertFalse(work.isSelected)

        click(main.findViewById(R.id.homeTabMine))
        assertEquals(3, pager.currentItem)
        assertFalse(news.isSelected)

        // A patient's IM message reaches the messages tab's unread badge.
        val message = MessageBuilder.createTextMessage("tabs-patient-${System.nanoTime()}", SessionTypeEnum.P2P, "医生您好")
        // Setting the sender to the session's own account makes the message an incoming one from
        // that patient; the nanoTime suffix gives each run a new patient.
        message.fromAccount = message.sessionId
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        // Idling the main looper lets the unread observers update the badge before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The badge must show the total unread count over all recent contacts, which can include
        // messages left by earlier tests, not just 1.
        val unread = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().sumOf { it.unreadCount }
        val badge = main.findViewById<TextView>(R.id.signCountView)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals(unread.toString(), badge.text.toString())
    }

    @Test
    fun workbenchShowsTheBackendsCountsAndOpensItsEntries() {
        // The server's task types out of order: the to-do tap must still open the lowest sort first.
        val taskNums = backend.state().getAsJsonArray("taskNums")
        val reversed = JsonArray().apply { taskNums.reversed().forEach { add(it) } }
        // The reversed array replaces the backend's list, so the workbench gets the task types in
        // reverse order.
        backend.state().add("taskNums", reversed)

        JumpHelper.findJumpAsqUrl() // the entries' required versions load while the page fills
        val main = host(HomeWorkFragment1::class.java)
        // The expected patient count is simply the number of patients the backend holds.
        val patients = backend.state().getAsJsonArray("patients").size().toString()
        val taskCount = backend.state().getAsJsonObject("taskCount")
        val patientNum = main.findViewById<TextView>(R.id.patient_num)
        waitUntil("the patient count") { patientNum.text.toString() == patients }
        val unGet = main.findViewById<TextView>(R.id.unGetTaskCount)
        // Counts load asynchronously, so the test waits for the text instead of reading it once.
        waitUntil("the task counts") { unGet.text.toString() == "${taskCount["todoReceiveTotal"].asInt}个待领取" }
        assertEquals("${taskCount["receivedTotal"].asInt}个已领取", main.findViewById<TextView>(R.id.getTaskCount).text.toString())
        val functions = main.findViewById<RecyclerView>(com.yikangzs.ykyunyi.R.id.recyclerView2)
        val names = backend.state().getAsJsonArray("commonFunctions").map { it.asJsonObject["taskTypeDesc"].asString }
        waitUntil("the common functions") { functions.adapter!!.itemCount == names.size }
        // An unconstrained measure and a 1080x2000 layout create the child views so getChildAt can
        // reach them.
        functions.measure(0, 0); functions.layout(0, 0, 1080, 2000)
        assertEquals(names[0], functions.getChildAt(0).findViewById<TextView>(R.id.tabText).text.toString())
        // 开处方 and 患者管理 need a version the app meets: each opens its H5 page, not the update notice
        for (i in 0..1) {
            click(functions.getChildAt(i))
            val page = started(main)
            assertEquals(TaskWebActivity::class.java.name, page.component!!.className)
            // The URL is passed as the failure message so a wrong page shows up in the report.
            assertTrue(page.getStringExtra("url")!!, page.getStringExtra("url")!!.startsWith(Api.HOST_MEDICAL_PROJECT + "/#/pages/"))
        }

        val notices = main.findViewById<RecyclerView>(com.yikangzs.ykyunyi.R.id.recyclerView1)
        // The workbench shows at most three notices: five in the backend expect 3, two expect 2.
        val noticeCount = minOf(3, backend.state().getAsJsonArray("notices").size())
        waitUntil("the notices") { (notices.adapter as NewNoticeAdapter).data.size == noticeCount }

        click(main.findViewById(R.id.myPatientCl))
        assertEquals(PatientManageActivity::class.java.name, started(main).component!!.className)

        click(main.findViewById(R.id.clUnGet))
        // The task page starts after asynchronous work, so the test peeks without consuming and
        // reads the intent afterwards.
        waitUntil("the task page") { shadowOf(main).peekNextStartedActivity() != null }
        val task = started(main)
        assertEquals(AgentWebActivity::class.java.name, task.component!!.className)
        // The URL must carry taskType=meeting even though the backend's task types were reversed.
        assertTrue(task.getStringExtra("url")!!, task.getStringExtra("url")!!.contains("taskType=meeting"))

        click(main.findViewById(com.yikangzs.ykyunyi.R.id.search))
        waitUntil("the search screen") { shadowOf(main).peekNextStartedActivity() != null }
        val searchIntent = started(main)
        assertEquals(HomeWorkSearchActivity::class.java.name, searchIntent.component!!.className)
        val search = Robolectric.buildActivity(HomeWorkSearchActivity::class.java, searchIntent).setup().get()
        search.findViewById<EditText>(R.id.edit).setText("张三")
        click(search.findViewById(R.id.searchBtn))
        val result = started(search)
        assertEquals(HomeWorkSearchResultActivity::class.java.name, result.component!!.className)
        // The result screen receives exactly one extra, and it holds the search text.
        assertEquals("张三", result.extras!!.keySet().map { result.extras!!.get(it) }.single())
    }

    @Test
    fun emptySearchAndNoTasksToClaimAreRefusedWithTheirMessages() {
        val search = Robolectric.buildActivity(HomeWorkSearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.edit).setText("")
        click(search.findViewById(R.id.searchBtn))
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        // An empty search starts no screen.
        assertNull(started(search))

        val taskCount = backend.state().getAsJsonObject("taskCount")
        // The original JsonElement is kept so finally can put it back whatever the test does.
        val unclaimed = taskCount["todoReceiveTotal"]
        taskCount.addProperty("todoReceiveTotal", 0)
        try {
            val main = host(HomeWorkFragment1::class.java)
            val unGet = main.findViewById<TextView>(R.id.unGetTaskCount)
            waitUntil("the task counts") { unGet.text.toString() == "0个待领取" }
            click(main.findViewById(R.id.clUnGet))
            assertEquals("暂无可领取的任务", ShadowToast.getTextOfLatestToast())
            assertNull(started(main))
        } finally {
            taskCount.add("todoReceiveTotal", unclaimed)
        }
    }

    /**
     * Collects every view of the given type depth first, the root included.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v)!!)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun Dialog.texts() = views(window!!.decorView, TextView::class.java).map { it.text.toString() }

    /**
     * Returns the most recently shown dialog that is still showing and passes the test, or null if
     * none does.
     */
    private fun showing(test: (Dialog) -> Boolean) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && test(it) }

    private fun dialogWith(text: String) = showing { d -> d.texts().any { it.contains(text) } }

    /** The home guide: a full-screen picture, no text. */
    private fun homeGuide() = showing { it !is BottomSheetDialog && it.texts().isEmpty() && views(it.window!!.decorView, ImageView::class.java).size == 1 }

    /**
     * The tenant dialog is the one whose window has both a close view and a tenant view.
     */
    private fun tenantChoice() = showing { it.findViewById<View>(R.id.closeView) != null && it.findViewById<View>(R.id.tenantView) != null }

    private fun Dialog.tap(text: String) = click(views(window!!.decorView, TextView::class.java).first { it.text.toString() == text })

    /** The main screen's tabs as MainActivity sets them up: the dialog helper takes the activity before it starts. */
    private fun mainWithEntryDialogs(): SignFragmentContainerActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SignFragmentContainerActivity.start(caller, HomeFragment::class.java, null)
        val controller = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, started(caller))
        // Only create runs before the helper gets the activity; starting first would let the
        // screen come up without it.
        val main = controller.create().get()
        MainDialogHelper.setContext(main)
        controller.start().postCreate(null).resume().visible()
        // update runs after the screen is visible and starts the chain of entry dialogs.
        MainDialogHelper.update()
        return main
    }

    @Test
    fun entryDialogsShowOneAfterAnotherAndTheMineTabShowsItsGuide() {
        // A first start right after a password login (DLoginActivity leaves isLoginInto set), with a new notice.
        Preferences.getInstance().putBoolean("IS_FIRST_ALERT", true)
        Preferences.getInstance().putBoolean("MAIN_FIRST_GUID", true)
        DApplication.getInstance().isLoginInto = true
        // A unique noticeId lets the test tell this notice apart from any earlier run's; the
        // notice is appended and stays in the backend.
        val noticeId = "mn-entry-${System.nanoTime()}"
        backend.state().getAsJsonArray("medicalNotices").add(JsonParser.parseString("""{"noticeId":"$noticeId",
            "medicalNoticeConfig":{"sort":"0","type":"2","title":"入组通知","content":"请查看","url":"https://h5.example/notice/entry","urlJumped":"0"}}"""))

        val main = mainWithEntryDialogs()
        val welcome = dialogWith("欢迎进入")!!
        // The dialogs come one at a time: the guide must not appear while the welcome dialog is
        // open.
        assertNull(homeGuide())
        welcome.tap("我知道了")
        assertFalse(welcome.isShowing)

        waitUntil("the home guide") { homeGuide() != null }
        val guide = homeGuide()!!
        val banners = backend.state().getAsJsonObject("appVersions").getAsJsonObject("android")["versionBanner"].asString.split("|")
        val picture = views(guide.window!!.decorView, ImageView::class.java).single()
        // One tap per banner picture, the banner string split on "|": "a|b|c" takes three taps,
        // and the last one closes the guide.
        repeat(banners.size) { click(picture) }
        assertFalse(guide.isShowing)

        waitUntil("the tenant choice") { tenantChoice() != null }
        val tenants = tenantChoice()!!
        // The tenant list has one row for each tenant the backend holds.
        assertEquals(backend.state().getAsJsonArray("tenants").size(),
            tenants.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        click(tenants.findViewById(R.id.closeView))

        waitUntil("the notice") { shadowOf(main).peekNextStartedActivity() != null }
        val notice = started(main)
        assertEquals(BottomDialogActivity::class.java.name, notice.component!!.className)
        assertEquals(noticeId, (notice.getSerializableExtra(BottomDialogActivity.DATA) as MedicalNoticeConfig).noticeId)
        // The to-do reminder waits until the notice screen returns, so it must not show yet.
        assertNull(dialogWith("待办提醒"))
        // Delivering RESULT_OK for the notice intent lets the chain go on to the reminder.
        shadowOf(main).receiveResult(notice, Activity.RESULT_OK, null)

        waitUntil("the to-do reminder") { dialogWith("待办提醒") != null }
        val remind = dialogWith("待办提醒")!!
        val rows = views(remind.window!!.decorView, RecyclerView::class.java).single()
        // Width exactly 1080 and height at most 2000, then a layout at the measured height, so the
        // reminder's rows exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        val unclaimed = backend.state().getAsJsonObject("taskCount")["todoReceiveTotal"].asInt
        // The first reminder row states the backend's count of unclaimed tasks.
        assertEquals("您有${unclaimed}个医学任务未领取", rows.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        remind.tap("关闭")
        assertFalse(remind.isShowing)

        // The mine tab shows its task guide, page by page.
        click(main.findViewById(R.id.homeTabMine))
        // The guide is added to the window's decor view, not to the fragment, so it is looked up
        // there.
        waitUntil("the mine tab's guide") { main.window.decorView.findViewById<View>(R.id.jumpToEnd) != null }
        assertEquals("跳过(1/3)", main.window.decorView.findViewById<TextView>(R.id.jumpToEnd).text.toString())
        // Each tap on next moves the page counter on by one, from 1/3 to 2/3.
        click(main.window.decorView.findViewById(com.yikangzs.ykyunyi.R.id.btnNext))
        assertEquals("跳过(2/3)", main.window.decorView.findViewById<TextView>(R.id.jumpToEnd).text.toString())
    }

    @Test
    fun aVersionWithoutGuidePicturesGoesOnToTheNextDialog() {
        Preferences.getInstance().putBoolean("IS_FIRST_ALERT", false)
        Preferences.getInstance().putBoolean("MAIN_FIRST_GUID", true)
        DApplication.getInstance().isLoginInto = false
        val version = backend.state().getAsJsonObject("appVersions").getAsJsonObject("android")
        val banner = version["versionBanner"]
        // With versionBanner null there are no guide pictures, so the chain has to skip the home
        // guide.
        version.add("versionBanner", JsonNull.INSTANCE)
        try {
            val main = mainWithEntryDialogs()
            // Whichever comes next in the chain counts: the notice screen starting or the to-do
            // reminder showing.
            waitUntil("the next dialog") { shadowOf(main).peekNextStartedActivity() != null || dialogWith("待办提醒") != null }
            assertNull(homeGuide())
        } finally {
            // The original banner element is put back even if the wait or the assertion fails.
            version.add("versionBanner", banner)
        }
    }
}
