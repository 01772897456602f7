/*
 * Robolectric tests drive the app's screens, including web pages and their JavaScript bridge, PDF
 * viewing and sharing, image preview, the discover page, courses, the drug chest, doctor
 * recommendation, task pages, meeting scans, results and association news. They check the screens
 * against the JSON state of the shared backend from AppTestSupport. Before every test, signIn logs
 * in as a doctor. rows reads a named backend table, both before and after an action, so the change
 * can be compared. Network-backed loads are awaited with waitUntil, and posted main-thread work is
 * run with ShadowLooper.idleMainLooper. Navigation is checked by taking the intent from
 * nextStartedActivity.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.Manifest
import android.app.Activity
import android.widget.EditText
import android.widget.ImageButton
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.medical.ui.MedicalKitFragment
import com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.model.News
import com.dalritix.doctor_hepler.scan.DefinedActivity
import com.dalritix.doctor_hepler.ui.fragment.HomeWorkFragment1
import com.dalritix.doctor_hepler.ui.fragment.association.AssociationDynamicFragment
import com.dalritix.doctor_hepler.ui.fragment.news.NewsDetailsFragment
import com.dalritix.doctor_hepler.ui.fragment.news.ResultsVideoActivity
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.hmsscankit.RemoteView
import org.robolectric.shadows.ShadowDialog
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
import org.junit.Assert.assertSame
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
import me.drakeet.multitype.MultiTypeAdapter

/** Jobs 20, 21 and 23: web pages and documents, discover and learning, recommending a doctor. */
@RunWith(RobolectricTestRunner::class)
class WebDiscoverRecommendTest {
    /**
     * The doctor signed in before each test; its id is what the backend should record as userId in
     * recommendations, as a joiner of meetings, and in the scanned meeting URL.
     */
    private lateinit var me: User

    /**
     * JUnit runs this before every test method, so each test starts signed in and with the
     * FileProvider folder map emptied.
     */
    @Before
    fun signIn() {
        me = loginAsDoctor()
        // FileProvider keeps the folders it first read for the process; each test here has its own.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Reads the backend's current state afresh on every call, so calling it before and after an
     * action shows what the action changed, e.g. rows("drugChest").size going from n to n + 1.
     * Each array element is taken as a JSON object.
     */
    private fun rows(name: String) = backend.state().getAsJsonArray(name).map { it.asJsonObject }

    /**
     * Depth-first, pre-order search from root (by default the whole window) collecting every view
     * of the given type, root included. A parent comes before its children, so first() is the
     * earliest match in tree order and last() the latest one. Passing a smaller root, such as a
     * top bar or a dialog's decor view, limits the search to that subtree.
     */
    private fun <T : View> Activity.all(type: Class<T>, root: View = window.decorView): List<T> {
        val out = ArrayList<T>()
        // The match check runs before the descent into children, which gives the pre-order that
        // first() and last() rely on.
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * AgentWebActivity is started with a URL and title, and the object it registers as
     * window.android is called directly to stand in for page script.
     */
    @Test
    fun webPageJsCallsReachTheBridge() {
        val page = Robolectric.buildActivity(AgentWebActivity::class.java,
            Intent().putExtra(AgentWebActivity.EXTRA_URL, "https://h5.example/page").putExtra("title", "活动")).setup().get()
        val web = page.all(WebView::class.java).first()
        // Only the prefix is compared, because the screen appends a version parameter to the given
        // URL and more may follow it.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://h5.example/page?version=1.2.0"))
        // The page's window.android is the object the screen registered.
        val bridge = shadowOf(web).getJavascriptInterface("android") as AndroidInterface
        bridge.toast("来自网页")
        // Runs any main-thread work the bridge call queued, so the toast exists before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast())
        // The bridge opens another AgentWebActivity rather than navigating the current page; the
        // new URL travels in EXTRA_URL.
        bridge.openWebPage("https://h5.example/next", "下一页")
        ShadowLooper.idleMainLooper()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://h5.example/next", next.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    /**
     * A small text-built PDF must show its page count, while a non-PDF file with a .pdf name must
     * get the unsupported-file message.
     */
    @Test
    fun pdfShowsItsPagesAndRefusesOtherFiles() {
        val dir = File(System.getProperty("java.io.tmpdir"))
        val pdf = File.createTempFile("doc", ".pdf", dir)
        // A bare PDF skeleton: one /Pages object with /Count 2 and two /Page objects, so the
        // viewer's onLoad should log nbPages:2.
        pdf.writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n2 0 obj << /Type /Page >> endobj\n" +
                "3 0 obj << /Type /Page >> endobj\n%%EOF\n")
        val shown = Robolectric.buildActivity(PdfActivity::class.java,
            Intent().putExtra("TITLE_DATA", "检查报告").putExtra("PATH_DATA", pdf.path)).setup().get()
        ShadowLooper.idleMainLooper()
        // The viewer's onLoad reports the page count to the screen, which logs it.
        assertTrue(ShadowLog.getLogsForTag("PdfActivity").any { it.msg == "onLoad: nbPages:2" })
        // The empty-state text must not be the unsupported-file message for a readable PDF.
        assertTrue(shown.findViewById<TextView>(R.id.tv_empty).text.toString() != "不支持该文件类型或者文件已损坏")

        // The name still ends in .pdf, so a refusal can only come from the content, not from the
        // extension.
        val txt = File.createTempFile("note", ".pdf", dir)
        txt.writeText("just some words")
        val refused = Robolectric.buildActivity(PdfActivity::class.java,
            Intent().putExtra("PATH_DATA", txt.path)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("不支持该文件类型或者文件已损坏", refused.findViewById<TextView>(R.id.tv_empty).text.toString())
    }

    @Test
    fun downloadedPdfOpensInAnotherAppThroughTheFileProvider() {
        // A bare Activity stands in for the caller, so the intent that PdfActivity.start builds
        // can be taken from it and replayed.
        val from = caller()
        // A nanoTime-based name gives each run a file URL on Api.HOST that has not been used
        // before.
        PdfActivity.start(from, "检查报告", Api.HOST + "/files/report-${System.nanoTime()}.pdf")
        val pdf = Robolectric.buildActivity(PdfActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // filePath starts as the http URL and is expected to become a local path once downloaded.
        // While it is null, the safe call yields null, and null == false is false, so the wait
        // goes on.
        waitUntil("the download") { pdf.filePath?.startsWith("http") == false }
        click(pdf.findViewById(R.id.shareOpen))
        // The started intent wraps the view intent under EXTRA_INTENT; a "content" scheme means
        // the file is handed out through a content provider rather than as a raw file path.
        val view = shadowOf(pdf).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", view.data!!.scheme)
    }

    @Test
    fun imagePreviewOpensAtTheChosenImage() {
        val images = arrayListOf("https://img.example/a.png", "https://img.example/b.png")
        // PAGE is a zero-based index, so 1 should open on the second of the two images.
        val preview = Robolectric.buildActivity(ImageViewActivity::class.java,
            Intent().putStringArrayListExtra("data", images).putExtra("PAGE", 1)).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun discoverPageOpensNewsAndLinksFromItsPage() {
        // SignFragmentContainerActivity shows whatever fragment class it is given under
        // "fragment"; here that is the discover page.
        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java,
            Intent().putExtra("fragment", HomeNewsFragment1::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val web = host.all(WebView::class.java).first()
        assertEquals(Api.YK_NEWS_MAIN, shadowOf(web).lastLoadedUrl)
        // Link taps are simulated by calling the page's WebViewClient directly with a hand-built
        // request.
        val client = shadowOf(web).webViewClient
        // Returns whether the client claimed the URL, after idling the main looper so any activity
        // it starts is recorded.
        fun tap(url: String): Boolean {
            val uri = Uri.parse(url)
            // WebResourceRequest is an interface, so this object supplies a main-frame GET with a
            // user gesture and no headers.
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
        // A custom-scheme link with type=information is handled by opening the content list
        // instead of loading in the web view.
        assertTrue(tap("myApp://open?type=information"))
        assertEquals(ContentListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // WebView reports the scheme in lower case.
        assertTrue(tap("myapp://open?type=information"))
        assertEquals(ContentListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // An ordinary https link is also claimed, and is opened in a new AgentWebActivity carrying
        // the same URL.
        assertTrue(tap("https://h5.example/news/n1"))
        val news = shadowOf(host).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, news.component!!.className)
        assertEquals("https://h5.example/news/n1", news.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    @Test
    fun collegeListsTheBackendsCourses() {
        val college = Robolectric.buildActivity(CollegeActivity::class.java).setup().get()
        val list = college.findViewById<RecyclerView>(R.id.recyclerView)
        // A lambda so each call reads the adapter's current data, which waitUntil needs in order
        // to see later loads.
        val titles = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.dalritix.doctor_hepler.model.CourseModel).title } }
        waitUntil("the courses") { titles().isNotEmpty() }
        // The list is passed as the failure message, so a mismatch prints which titles were shown.
        assertTrue(titles().toString(), titles().contains(rows("courses").first()["title"].asString))
        // Tapping a course with a link opens its page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // Without a measure and layout pass the list has no bound rows, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 4000)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val course = adapter.data[0] as com.dalritix.doctor_hepler.model.CourseModel
        // Adapter positions count BaseQuickAdapter headers first, so data[0]'s row sits at
        // headerLayoutCount.
        click(list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView)
        val opened = shadowOf(college).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, opened.component!!.className)
        assertEquals(course.linkAddr, opened.getStringExtra(AgentWebActivity.EXTRA_URL))
        // Another tab shows only its own courses; one with none shows the empty text.
        college.mTabLayout!!.getTabAt(1)!!.select()
        // Exact list equality checks both which courses the second tab shows and their order: the
        // backend rows labelled l2.
        waitUntil("the second tab's courses") { titles() == rows("courses").filter { it["labelId"].asString == "l2" }.map { it["title"].asString } }
        college.mTabLayout!!.getTabAt(2)!!.select()
        waitUntil("the empty tab") { titles().isEmpty() }
        // After the data changes the list is laid out again, and the adapter's empty view is then
        // a direct child of it.
        list.lay()
        assertSame(list, adapter.emptyView.parent)
    }

    @Test
    fun medicalKitShowsTheDoctorsDrugChest() {
        val kit = Robolectric.buildActivity(com.dalritix.doctor_hepler.medical.ui.MedicalKitActivity::class.java).setup().get()
        // The seeded chest holds a medicine (type "0"), on the first tab.
        val lists = { kit.all(RecyclerView::class.java).mapNotNull { it.adapter } }
        waitUntil("the drug chest") { lists().any { it.itemCount > 0 } }
        // A device added from the 器械 tab lists there.
        kit.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The devices fragment is found by its title rather than its position; single fails if
        // there is not exactly one.
        val devices = kit.supportFragmentManager.fragments.filterIsInstance<MedicalKitFragment>().single { it.getTitle() == "器械" }
        click(devices.requireView().findViewById(R.id.add))
        // The add button starts the search screen, whose intent is replayed to build it.
        val search = Robolectric.buildActivity(SearchMedicalActivity::class.java, shadowOf(kit).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.edit).setText("血压计")
        click(search.findViewById(R.id.searchTv))
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Index of the wanted device in the adapter's items, or -1 until it appears. The safe cast
        // skips items of other types.
        val device = { (found.adapter as MultiTypeAdapter).items.indexOfFirst { (it as? MedicalModel)?.drugName == "电子血压计" } }
        waitUntil("the device") { device() >= 0 }
        found.lay()
        // The tap goes to the row's own add button, not the whole row.
        click(found.findViewHolderForAdapterPosition(device())!!.itemView.findViewById(R.id.add))
        val listed = devices.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as MultiTypeAdapter
        // The device tab's list is expected to hold only MedicalModel items, hence the plain cast.
        waitUntil("the device on the 器械 tab") { listed.items.any { (it as MedicalModel).drugName == "电子血压计" } }
    }

    @Test
    fun searchAMedicineAndAddItToTheChest() {
        val search = Robolectric.buildActivity(com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity::class.java).setup().get()
        search.findViewById<android.widget.EditText>(R.id.edit).setText("片")
        click(search.findViewById(R.id.searchTv))
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Only MedicalModel results are kept here, but row positions come from the full item list
        // `all`, since other item types may sit between them.
        val items = { (list.adapter as me.drakeet.multitype.MultiTypeAdapter).items.filterIsInstance<com.dalritix.doctor_hepler.medical.model.MedicalModel>() }
        waitUntil("the search results") { items().isNotEmpty() }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val all = (list.adapter as me.drakeet.multitype.MultiTypeAdapter).items
        // The first result not already in the chest, so adding it must grow the chest by exactly
        // one row.
        val pick = items().first { !it.chestFlag }
        val before = rows("drugChest").size
        click(list.findViewHolderForAdapterPosition(all.indexOf(pick))!!.itemView.findViewById(R.id.add))
        // The add is asynchronous; the success toast marks its reply.
        waitUntil("the add") { ShadowToast.getTextOfLatestToast() == "添加成功" }
        assertEquals(before + 1, rows("drugChest").size)
        // A medicine goes on the kit's medicine tab.
        assertEquals(com.dalritix.doctor_hepler.medical.ui.MedicalKitFragment.MEDICAL_KIT_TYPE_DRUG, rows("drugChest").single { it["drugId"].asString == pick.drugId }["type"].asString)
    }

    @Test
    fun recommendPickedDoctorToThePatient() {
        // Gson fills only userPatientId and leaves the other session fields at their defaults.
        val patient = Gson().fromJson("{\"userPatientId\":\"p1\"}", P2PSessionInfo::class.java)
        val screen = Robolectric.buildActivity(RecommDoctorActivity::class.java,
            Intent().putExtra("data", patient)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewShowDoctorAndNurse)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitUntil("the doctors") { adapter.data.isNotEmpty() }
        // Lays the list out so the first row's view holder exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The doctor the user taps is the one recommended.
        val picked = adapter.data[0] as com.dalritix.doctor_hepler.model.UserMedical
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // Counted after the pick but before confirming, so any new row comes from the confirm.
        val before = rows("recommendations").size
        click(screen.findViewById(R.id.confirmButton))
        // The screen finishing marks the backend reply; the newest recommendation row is then
        // checked field by field.
        waitUntil("the recommendation's reply") { screen.isFinishing }
        assertTrue(rows("recommendations").size > before)
        val sent: JsonObject = rows("recommendations").last()
        assertEquals("p1", sent["userPatientId"].asString)
        assertEquals(me.id, sent["userId"].asString)
        // With one doctor picked, doctorIds is exactly that doctor's id.
        assertEquals(picked.id, sent["doctorIds"].asString)
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    /**
     * A plain Activity used only as the launcher for static start helpers; its shadow yields the
     * intent they built.
     */
    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Lays the list out at 1080 by 4000 pixels so rows are bound and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun RecyclerView.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** Taps the row of the adapter's item at index (after any header). */
    private fun RecyclerView.tapItem(index: Int) {
        // Layout comes first, because the row must be bound before its view holder can be found.
        lay()
        click(findViewHolderForAdapterPosition((adapter as BaseQuickAdapter<*, *>).headerLayoutCount + index)!!.itemView)
    }

    /**
     * Builds a fresh workbench screen on each call by hosting HomeWorkFragment1 in the fragment
     * container.
     */
    private fun workbench() = Robolectric.buildActivity(SignFragmentContainerActivity::class.java,
        Intent().putExtra("fragment", HomeWorkFragment1::class.java)).setup().get()

    @Test
    fun newsFromTheContentListLoadsAndSharesItsPage() {
        val from = caller()
        ContentListActivity.start(from, ContentType.INFORMATION)
        val contents = Robolectric.buildActivity(ContentListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = contents.findViewById<RecyclerView>(R.id.recyclerView)
        val data = { (list.adapter as BaseQuickAdapter<*, *>).data }
        // The expected title is that of the backend's first content row whose contentType is
        // information.
        val title = rows("contents").first { it["contentType"].asString == "information" }["title"].asString
        waitUntil("the news") { data().any { (it as ContentModel).title == title } }
        // A data index is passed here; tapItem adds the header offset itself.
        list.tapItem(data().indexOfFirst { (it as ContentModel).title == title })
        val intent = shadowOf(contents).nextStartedActivity
        assertEquals(NewsWebActivity::class.java.name, intent.component!!.className)
        val news = Robolectric.buildActivity(NewsWebActivity::class.java, intent).setup().get()
        val url = intent.getStringExtra(AgentWebActivity.EXTRA_URL)!!
        // The loaded URL has to start with the one passed in the intent.
        assertTrue(shadowOf(news.all(WebView::class.java).first()).lastLoadedUrl.startsWith(url))
        // The top bar's share button shares the news' title and page.
        click(news.all(ImageButton::class.java, news.mTopBar).last())
        val chooser = shadowOf(news).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The chooser's inner send intent must carry text with both the news title and its URL.
        assertTrue(text, text.contains(title) && text.contains(url))
    }

    @Test
    fun taskPageFromTheWorkbenchJoinsADoingTask() {
        val host = workbench()
        // The joinable count the backend holds, which the workbench shows followed by its suffix.
        val join = backend.state().getAsJsonObject("taskCount")["joinMeetTotal"].asInt
        waitUntil("the task counts") { host.findViewById<TextView>(R.id.joinTaskCount).text.toString() == "${join}个可参加" }
        // The join tile opens TaskWebActivity on the unfinished meeting-record list.
        click(host.findViewById(R.id.clJoin))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TaskWebActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("url")!!.contains("/pages/task/mdt/meetingRecord/unfinishedList"))
        val task = Robolectric.buildActivity(TaskWebActivity::class.java, intent).setup().get()
        val web = task.all(WebView::class.java).first()
        assertTrue(shadowOf(web).lastLoadedUrl.contains("/pages/task/mdt/meetingRecord/unfinishedList"))
        // A finished ordinary page gets the refresh button; a doing video task's record page the join button.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertTrue(task.all(TextView::class.java, task.mTopBar).any { it.text.toString() == "刷新" })
        // The route is in the URL fragment after #, with taskType=video and taskStatus=doing; this
        // page swaps refresh for a join button.
        shadowOf(web).webViewClient.onPageFinished(web, "https://h5.example/#/pages/task/video/commitRecordIndex?taskType=video&taskStatus=doing")
        assertTrue(task.all(TextView::class.java, task.mTopBar).none { it.text.toString() == "刷新" })
        // The join button runs page script by loading a javascript: URL, which is what the shadow
        // records as the last loaded URL.
        click(task.all(ImageButton::class.java, task.mTopBar).last())
        val js = shadowOf(web).lastLoadedUrl
        assertTrue(js, js.startsWith("javascript:doingTaskJoin(") && js.contains("\"pageType\":\"video\""))
    }

    @Test
    fun fileSharePageLoadsAndSharesItsFile() {
        // Nothing in the app starts this page: it is started the way its own startPage starts it.
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "report-${System.nanoTime()}.pdf")
        file.writeText("%PDF-1.4")
        val from = caller()
        WebFileShareActivity.startPage(from, "https://h5.example/share/report", "检查报告", file.path)
        val page = Robolectric.buildActivity(WebFileShareActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertTrue(shadowOf(page.all(WebView::class.java).first()).lastLoadedUrl.startsWith("https://h5.example/share/report"))
        click(page.findViewById(R.id.shareOpen))
        // The chooser wraps an ACTION_SEND intent; its EXTRA_STREAM URI has to end with the shared
        // file's name.
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(uri.toString(), uri.toString().endsWith(file.name))
    }

    @Test
    fun meetingCodeScannedOnTheWorkbenchJoinsTheMeeting() {
        // The first meeting and delivery rows supply the ids and check code that are built into
        // the scanned URL.
        val meeting = rows("meetings").first()
        val delivery = rows("deliveries").first()
        val host = workbench()
        // Phone-state and camera permissions are granted before the scan button is tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        click(host.findViewById(R.id.scan))
        val request = shadowOf(host).nextStartedActivity
        val scanner = Robolectric.buildActivity(DefinedActivity::class.java, request).setup().get()
        // The URL is handed to RemoteView as the scanned text. It carries the meeting id, this
        // doctor's id, the meeting's auth code and the delivery id.
        RemoteView.deliver("https://h5.clinic-app.example/authMeeting?mdtId=${meeting["id"].asString}&userId=${me.id}" +
                "&userType=lywl&authCheckCode=${meeting["authCheckCode"].asString}&deliveryId=${delivery["id"].asString}")
        // Feeds the scanner's result back to the workbench for the original request; the workbench
        // then starts AuthMeetingActivity.
        shadowOf(host).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AuthMeetingActivity::class.java.name, intent.component!!.className)

        val auth = Robolectric.buildActivity(AuthMeetingActivity::class.java, intent).setup().get()
        // The meeting's details load asynchronously: v1 takes the delivery's theme, and v2 takes
        // its start and end times joined by " ~ ".
        waitUntil("the meeting") { auth.findViewById<TextView>(R.id.v1).text.toString() == delivery["meetingTheme"].asString }
        assertEquals("${delivery["meetingStartTime"].asString} ~ ${delivery["meetingEndTime"].asString}", auth.findViewById<TextView>(R.id.v2).text.toString())
        click(auth.findViewById(R.id.authBtn))
        // The screen finishing marks the join reply, after which this doctor's id must be in the
        // meeting's joined list.
        waitUntil("the join") { auth.isFinishing }
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast())
        assertTrue(rows("meetings").first()["joined"].asJsonArray.any { it.asString == me.id })
    }

    @Test
    fun resultsListTheChosenTypesProjectsAndOpenOne() {
        // Nothing in the app starts this screen: it is started the way its own start() starts it.
        val from = caller()
        ResultsVideoActivity.start(from)
        val results = Robolectric.buildActivity(ResultsVideoActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val tabs = results.findViewById<TabLayout>(R.id.tabs)
        val types = rows("projectTypes")
        // One tab is expected per projectTypes row, and the first tab is labelled with the first
        // type's name.
        waitUntil("the types") { tabs.tabCount == types.size }
        assertEquals(types[0]["name"].asString, tabs.getTabAt(0)!!.text.toString())
        val list = results.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The first tab lists the first type's works, so its first row is expected to be the first
        // projectWorks row of that type.
        val work = rows("projectWorks").first { it["type"].asString == types[0]["value"].asString }
        waitUntil("the results") { adapter.data.isNotEmpty() }
        list.tapItem(0)
        // The row's name matches the work's title, and the tap opens AgentWebActivity on the
        // work's infoUrl.
        assertEquals(work["title"].asString, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())
        val opened = shadowOf(results).nextStartedActivity
        assertEquals(AgentWebActivity::class.java.name, opened.component!!.className)
        assertEquals(work["infoUrl"].asString, opened.getStringExtra(AgentWebActivity.EXTRA_URL))
    }

    @Test
    fun associationNewsListOpensTheNewsDetails() {
        // Nothing in the app starts this page: it is hosted with the arguments its newInstance puts.
        val assoc = rows("assocs").first()["id"].asString
        val from = caller()
        // The fragment container is started with the fragment class and the arguments newInstance
        // builds for this association.
        SignFragmentContainerActivity.start(from, AssociationDynamicFragment::class.java, AssociationDynamicFragment.newInstance(assoc).arguments)
        val host = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The safe call leaves out news rows without an assocId, since null never equals the id.
        val news = rows("news").filter { it["assocId"]?.asString == assoc }
        // The list must show exactly as many items as the backend holds for this association.
        waitUntil("the association's news") { adapter.data.size == news.size }
        val first = adapter.data[0] as News
        list.tapItem(0)
        // Lets the queued fragment change run before the current fragment is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(host.currentFragment is NewsDetailsFragment)
        val title = host.currentFragment!!.requireView().findViewById<TextView>(R.id.title)
        // The details page loads its title asynchronously; it must match the tapped item's title.
        waitUntil("the news details") { title.text.toString() == first.title }
    }

    @Test
    fun hospitalFilterShowsItsSheet() {
        // RecommendDoctorActivity is built with no extras.
        val screen = Robolectric.buildActivity(RecommendDoctorActivity::class.java).setup().get()
        // The first filter opens a dialog; its own decor view is searched for the hospital prompt.
        click(screen.findViewById(R.id.choose_type_1))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(screen.all(TextView::class.java, sheet.window!!.decorView).any { it.text.toString() == "请选择医院" })
    }
}
