package com.dalritix.doctor_hepler.ui.fragment

import android.app.Activity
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
 * MainActivity hosts it) and the workbench tab (HomeWorkFragment1) with its counts, entries and search.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabsAndWorkbenchTest {

    @Before
    fun login() {
        loginAsDoctor()
    }

    /** The page hosted in the app's own fragment container activity, started the way the app starts it. */
    private fun host(page: Class<out QMUIFragment>): SignFragmentContainerActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SignFragmentContainerActivity.start(caller, page, null)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(SignFragmentContainerActivity::class.java, intent).setup().get()
    }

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
        assertEquals(2, pager.currentItem)
        assertTrue(news.isSelected)
        assertFalse(work.isSelected)

        click(main.findViewById(R.id.homeTabMine))
        assertEquals(3, pager.currentItem)
        assertFalse(news.isSelected)

        // A patient's IM message reaches the messages tab's unread badge.
        val message = MessageBuilder.createTextMessage("tabs-patient-${System.nanoTime()}", SessionTypeEnum.P2P, "医生您好")
        message.fromAccount = message.sessionId
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        shadowOf(Looper.getMainLooper()).idle()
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
        backend.state().add("taskNums", reversed)

        val main = host(HomeWorkFragment1::class.java)
        val patients = backend.state().getAsJsonArray("patients").size().toString()
        val taskCount = backend.state().getAsJsonObject("taskCount")
        val patientNum = main.findViewById<TextView>(R.id.patient_num)
        waitUntil("the patient count") { patientNum.text.toString() == patients }
        val unGet = main.findViewById<TextView>(R.id.unGetTaskCount)
        waitUntil("the task counts") { unGet.text.toString() == "${taskCount["todoReceiveTotal"].asInt}个待领取" }
        assertEquals("${taskCount["receivedTotal"].asInt}个已领取", main.findViewById<TextView>(R.id.getTaskCount).text.toString())
        val functions = main.findViewById<RecyclerView>(com.yikangzs.ykyunyi.R.id.recyclerView2)
        val names = backend.state().getAsJsonArray("commonFunctions").map { it.asJsonObject["taskTypeDesc"].asString }
        waitUntil("the common functions") { functions.adapter!!.itemCount == names.size }
        functions.measure(0, 0); functions.layout(0, 0, 1080, 2000)
        assertEquals(names[0], functions.getChildAt(0).findViewById<TextView>(R.id.tabText).text.toString())

        val notices = main.findViewById<RecyclerView>(com.yikangzs.ykyunyi.R.id.recyclerView1)
        val noticeCount = minOf(3, backend.state().getAsJsonArray("notices").size())
        waitUntil("the notices") { (notices.adapter as NewNoticeAdapter).data.size == noticeCount }

        click(main.findViewById(R.id.myPatientCl))
        assertEquals(PatientManageActivity::class.java.name, started(main).component!!.className)

        click(main.findViewById(R.id.clUnGet))
        waitUntil("the task page") { shadowOf(main).peekNextStartedActivity() != null }
        val task = started(main)
        assertEquals(AgentWebActivity::class.java.name, task.component!!.className)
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
        assertEquals("张三", result.extras!!.keySet().map { result.extras!!.get(it) }.single())
    }

    @Test
    fun emptySearchAndNoTasksToClaimAreRefusedWithTheirMessages() {
        val search = Robolectric.buildActivity(HomeWorkSearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.edit).setText("")
        click(search.findViewById(R.id.searchBtn))
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertNull(started(search))

        val taskCount = backend.state().getAsJsonObject("taskCount")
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
}
