package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.bridge.AndroidInterface
import com.dalritix.doctor_hepler.ui.fragment.HomeNewsFragment1
import com.dalritix.doctor_hepler.ui.fragment.news.ContentListActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 20, 21 and 23: web pages and documents, discover and learning, recommending a doctor. */
@RunWith(RobolectricTestRunner::class)
class WebDiscoverRecommendTest {
    private lateinit var me: User

    @Before
    fun signIn() {
        me = loginAsDoctor()
    }

    private fun rows(name: String) = backend.state().getAsJsonArray(name).map { it.asJsonObject }

    private fun <T : View> Activity.all(type: Class<T>, root: View = window.decorView): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun webPageJsCallsReachTheBridge() {
        val page = Robolectric.buildActivity(AgentWebActivity::class.java,
            Intent().putExtra(AgentWebActivity.EXTRA_URL, "https://h5.example/page").putExtra("title", "活动")).setup().get()
        val web = page.all(WebView::class.java).first()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://h5.example/page"))
        // The page's window.android is the object the screen registered.
        val bridge = shadowOf(web).getJavascriptInterface("android") as AndroidInterface
        bridge.toast("来自网页")
        ShadowLooper.idleMainLooper()
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast())
        bridge.openWebPage("https://h5.example/next", "下一页")
        ShadowLooper.idleMainLooper()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://h5.example/next", next.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    @Test
    fun pdfShowsItsPagesAndRefusesOtherFiles() {
        val dir = File(System.getProperty("java.io.tmpdir"))
        val pdf = File.createTempFile("doc", ".pdf", dir)
        pdf.writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n2 0 obj << /Type /Page >> endobj\n" +
                "3 0 obj << /Type /Page >> endobj\n%%EOF\n")
        val shown = Robolectric.buildActivity(PdfActivity::class.java,
            Intent().putExtra("TITLE_DATA", "检查报告").putExtra("PATH_DATA", pdf.path)).setup().get()
        ShadowLooper.idleMainLooper()
        // The viewer's onLoad reports the page count to the screen, which logs it.
        assertTrue(ShadowLog.getLogsForTag("PdfActivity").any { it.msg == "onLoad: nbPages:2" })
        assertTrue(shown.findViewById<TextView>(R.id.tv_empty).text.toString() != "不支持该文件类型或者文件已损坏")

        val txt = File.createTempFile("note", ".pdf", dir)
        txt.writeText("just some words")
        val refused = Robolectric.buildActivity(PdfActivity::class.java,
            Intent().putExtra("PATH_DATA", txt.path)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("不支持该文件类型或者文件已损坏", refused.findViewById<TextView>(R.id.tv_empty).text.toString())
    }

    @Test
    fun imagePreviewOpensAtTheChosenImage() {
        val images = arrayListOf("https://img.example/a.png", "https://img.example/b.png")
        val preview = Robolectric.buildActivity(ImageViewActivity::class.java,
            Intent().putStringArrayListExtra("data", images).putExtra("PAGE", 1)).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun discoverPageOpensNewsAndLinksFromItsPage() {
        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java,
            Intent().putExtra("fragment", HomeNewsFragment1::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val web = host.all(WebView::class.java).first()
        assertEquals(Api.YK_NEWS_MAIN, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        fun tap(url: String): Boolean {
            val uri = Uri.parse(url)
            val request = object : WebResourceRequest {
                override fun getUrl() = uri
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            val handled = client.shouldOverrideUrlLoading(web, request)
            ShadowLooper.idleMainLooper()
            return handled
        }
        assertTrue(tap("myApp://open?type=information"))
        assertEquals(ContentListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(tap("https://h5.example/news/n1"))
        val news = shadowOf(host).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, news.component!!.className)
        assertEquals("https://h5.example/news/n1", news.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    @Test
    fun collegeListsTheBackendsCourses() {
        val college = Robolectric.buildActivity(CollegeActivity::class.java).setup().get()
        val list = college.findViewById<RecyclerView>(R.id.recyclerView)
        val titles = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.dalritix.doctor_hepler.model.CourseModel).title } }
        waitUntil("the courses") { titles().isNotEmpty() }
        assertTrue(titles().toString(), titles().contains(rows("courses").first()["title"].asString))
        // Tapping a course with a link opens its page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val course = adapter.data[0] as com.dalritix.doctor_hepler.model.CourseModel
        click(list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView)
        val opened = shadowOf(college).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, opened.component!!.className)
        assertEquals(course.linkAddr, opened.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    @Test
    fun medicalKitShowsTheDoctorsDrugChest() {
        val kit = Robolectric.buildActivity(com.dalritix.doctor_hepler.medical.ui.MedicalKitActivity::class.java).setup().get()
        // The seeded chest holds an instrument (type "1"): the user opens the second tab.
        kit.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val lists = { kit.all(RecyclerView::class.java).mapNotNull { it.adapter } }
        waitUntil("the drug chest") { lists().any { it.itemCount > 0 } }
    }

    @Test
    fun searchAMedicineAndAddItToTheChest() {
        val search = Robolectric.buildActivity(com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity::class.java).setup().get()
        search.findViewById<android.widget.EditText>(R.id.edit).setText("血")
        click(search.findViewById(R.id.searchTv))
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        val items = { (list.adapter as me.drakeet.multitype.MultiTypeAdapter).items.filterIsInstance<com.dalritix.doctor_hepler.medical.model.MedicalModel>() }
        waitUntil("the search results") { items().isNotEmpty() }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val all = (list.adapter as me.drakeet.multitype.MultiTypeAdapter).items
        val pick = items().first { !it.chestFlag }
        val before = rows("drugChest").size
        click(list.findViewHolderForAdapterPosition(all.indexOf(pick))!!.itemView.findViewById(R.id.add))
        waitUntil("the add") { ShadowToast.getTextOfLatestToast() == "添加成功" }
        assertEquals(before + 1, rows("drugChest").size)
        assertTrue(rows("drugChest").any { it["drugId"].asString == pick.drugId })
    }

    @Test
    fun recommendPickedDoctorToThePatient() {
        val patient = Gson().fromJson("{\"userPatientId\":\"p1\"}", P2PSessionInfo::class.java)
        val screen = Robolectric.buildActivity(RecommDoctorActivity::class.java,
            Intent().putExtra("data", patient)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewShowDoctorAndNurse)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitUntil("the doctors") { adapter.data.isNotEmpty() }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The doctor the user taps is the one recommended.
        val picked = adapter.data[0] as com.dalritix.doctor_hepler.model.UserMedical
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val before = rows("recommendations").size
        click(screen.findViewById(R.id.confirmButton))
        waitUntil("the recommendation's reply") { screen.isFinishing }
        assertTrue(rows("recommendations").size > before)
        val sent: JsonObject = rows("recommendations").last()
        assertEquals("p1", sent["userPatientId"].asString)
        assertEquals(me.id, sent["userId"].asString)
        assertEquals(picked.id, sent["doctorIds"].asString)
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
