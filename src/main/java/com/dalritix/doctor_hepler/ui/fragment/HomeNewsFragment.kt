/*
 * Builds the "发现" content screen: one RecyclerView whose header holds configurable sections
 * (banners, module grids, live previews, recruit lists) and a content tab strip, with a paged
 * content feed below. The header is built first from the bundled discover_def.json asset, then
 * rebuilt on every resume and pull-to-refresh from the server config; pareData clears the header,
 * re-adds the sections, re-attaches the reused tab strip and re-registers the scroll listeners.
 * The header tab strip and a sticky copy in topHotBarFl are kept in step, and choosing a tab
 * reloads page 1 of the feed through contentForRecPageList. Taps route through jumpUrl (single
 * content items) or jump (list screens keyed by string).
 */
package com.dalritix.doctor_hepler.ui.fragment

import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yikangzs.ykyunyi.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.DataHelper
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.MedicalProjectJumpUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.ContentPosition
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.model.DiscoverContentModel
import com.dalritix.doctor_hepler.model.DiscoverTabModel
import com.dalritix.doctor_hepler.model.GlobalConfigModel
import com.dalritix.doctor_hepler.model.ImUser
import com.dalritix.doctor_hepler.model.NewBannerModel
import com.dalritix.doctor_hepler.model.PatientRecruit
import com.dalritix.doctor_hepler.model.TaskTypeNum
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.AcademicColumnsActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.CollegeActivity
import com.dalritix.doctor_hepler.ui.activity.NewsWebActivity
import com.dalritix.doctor_hepler.ui.adapter.ContentModelAdapter
import com.dalritix.doctor_hepler.ui.adapter.LivePreViewAdapter
import com.dalritix.doctor_hepler.ui.adapter.NewsTabAdapter
import com.dalritix.doctor_hepler.ui.adapter.PatientRecruitAdapter
import com.dalritix.doctor_hepler.ui.customView.ColorListener
import com.dalritix.doctor_hepler.ui.customView.TopMagnetListener
import com.dalritix.doctor_hepler.ui.fragment.news.ContentListActivity
import com.dalritix.doctor_hepler.ui.widget.SelectBoldTabSelectedListener
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import java.io.InputStreamReader
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import org.simple.eventbus.Subscriber

/**
 * 内容
 */
class HomeNewsFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null

    /**
     * Scroll listeners kept in fields so setScrollListener can remove the previous instances
     * before adding new ones.
     */
    var listener: TopMagnetListener? = null
    var listener1: ColorListener? = null
    var refreshLayout: SmartRefreshLayout? = null

    /**
     * Container for every header section; pareData empties and refills it, and each create* method
     * appends one inflated section.
     */
    var headerView: ViewGroup? = null

    private var mAdapter = ContentModelAdapter(null)

    /**
     * Feed page number, 1-based; reset to 1 on refresh and tab change, raised on load-more and
     * lowered again if that load fails.
     */
    var pageIndex = 1
    var pageSize = 30

    /**
     * The empty-state view, added as a header row so showEmptyView can find it and remove it
     * before deciding again.
     */
    var emptyView: View? = null
    var gson = Gson()

    /**
     * Sticky bar holding a second TabLayout that mirrors the header's tabLayout1.
     */
    var topHotBarFl: View? = null


    /**
     * Views must be looked up before initView, which binds the adapter to recyclerView and builds
     * the header from the asset.
     */
    override fun initial(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        scrollView = view.findViewById(R.id.scrollView)
        mTopBtn = view.findViewById(R.id.topbar)

        topHotBarFl = view.findViewById(R.id.topHotBarFl)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        mTopBtn?.setTitle("发现")
    }

    private fun initView() {
        recyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // Adapter position 0 is the header view, so p > 1 skips the header and the first feed
        // item: positions 2, 3, … each get an 18dp top gap, position 1 gets none.
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val p = parent.getChildAdapterPosition(view)
                if (p > 1) {
                    outRect.top = AutoSizeUtils.dp2px(mActivity, 18f)
                }
            }
        })

        // Inflated with recyclerView as parent only to get fitting layout params; attachToRoot is
        // false because the adapter owns the header row.
        headerView = layoutInflater.inflate(
            R.layout.fragment_home_find_header,
            recyclerView,
            false
        ) as ViewGroup?

        mAdapter.setHeaderFooterEmpty(true, false)
        mAdapter.addHeaderView(headerView)

        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(true)

        // The header view is added above before binding, so the feed starts below all header
        // sections.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, p1 ->
                val contentModel: ContentModel? = mAdapter.getItem(p1)

                jumpUrl(contentModel)

                DataHelper.saViewClickEvent(
                    "内容中心内容列表的内容",
                    "内容中心内容列表的内容",
                    contentModel?.contentId,
                    contentModel?.title
                )
            }

        // A "Footer" row (added in contentForRecPageList) carries the more button; its target
        // comes from the sticky bar's selected tab, whose tag is cast non-null to ContentType and
        // whose value is passed to jump.
        mAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.footerView) {
                    //更多
                    val tabLayout = topHotBarFl?.findViewById(R.id.tabLayout) as TabLayout?

                    val type = tabLayout?.getTabAt(tabLayout.selectedTabPosition)?.tag as ContentType
                    jump(type.value)
                }
            }

        // Refresh reloads both the header config and page 1 of the feed for the tab currently
        // chosen in the header strip; a null tab gives a null type, which loads the untyped feed.
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            pageIndex = 1
            queryDiscoverIndexCfg()

            val selectedTab = getSelectedTab()
            contentForRecPageList(selectedTab?.tag as? ContentType)
        })

        // Load-more raises the page before the request; onError lowers it again so the same page
        // is asked for next time.
        refreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            pageIndex++
            val selectedTab = getSelectedTab()
            contentForRecPageList(selectedTab?.tag as? ContentType)
        })

        // Reads the bundled default config so the header exists before the network config arrives.
        var jsonText = InputStreamReader(mActivity.assets.open("discover_def.json")).use { it.readText() }
        pareData(jsonText)
    }

    /**
     * Reads the header strip's tabLayout1, found anywhere under recyclerView, not the sticky copy
     * in topHotBarFl.
     */
    private fun getSelectedTab(): TabLayout.Tab? {
        val tabLayout = recyclerView?.findViewById(R.id.tabLayout1) as TabLayout?
        return tabLayout?.getTabAt(tabLayout.selectedTabPosition)
    }

    /**
     * Replaced on each setBanner call, so it refers only to the most recently built banner's
     * adapter.
     */
    private var bannerImageAdapter: BannerImageAdapter<ContentModel>? = null
    /**
     * height is in dp and converted with AutoSizeUtils before the banner's layout params are set;
     * e.g. height 150 gives dp2px(150f) pixels. The section is appended to headerView after
     * setBanner configures it.
     */
    private fun createBanner(
        height: Int,
        list: List<ContentModel>?,
        layoutResId: Int,
        rotationTime: Long,
        eventName: String
    ) {
        val topBanner = LayoutInflater.from(activity)
            .inflate(layoutResId, headerView, false)
        val topBanner1 = topBanner.findViewById(R.id.banner) as Banner<ContentModel, BannerImageAdapter<ContentModel>>
        val layoutParams = topBanner1.layoutParams
        layoutParams.height = AutoSizeUtils.dp2px(activity, 1f * height)
        topBanner1.layoutParams = layoutParams
        setBanner(topBanner1, list, rotationTime, eventName)

        headerView?.addView(topBanner)

    }

    /**
     * Adds a grid of module tiles; a tap passes the tile's moduleKey to jump (null becomes "",
     * which jump ignores) and logs the module name under eventName.
     */
    private fun createTab(
        list: List<DiscoverTabModel>?,
        eventName: String
    ) {
        val layoutTop = LayoutInflater.from(activity)
            .inflate(R.layout.layout_news_header_tab, headerView, false)

        val gridView = layoutTop.findViewById(R.id.gridView) as RecyclerView
        val mNewsTabAdapter = NewsTabAdapter()

        mNewsTabAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val discoverTabModel: DiscoverTabModel = adapter.data[position] as DiscoverTabModel

                val s = discoverTabModel.moduleKey
                jump(s ?: "")
                DataHelper.saViewClickEvent(
                    eventName,
                    discoverTabModel.moduleName,
                    discoverTabModel.moduleName,
                    discoverTabModel.moduleName
                )
            }
        gridView.adapter = mNewsTabAdapter
        mNewsTabAdapter.setNewData(list)

        headerView?.addView(layoutTop)

    }
    //8. 直播预告
    private fun createLiveLayout(list: List<ContentModel>, eventName: String) {
        val layoutTop = LayoutInflater.from(activity)
            .inflate(R.layout.layout_news_header_live, headerView, false)

        val liveList = layoutTop.findViewById(R.id.liveList) as RecyclerView
        layoutTop.findViewById<View>(R.id.moreTv)
            .setOnClickListener(View.OnClickListener { v: View? ->

                jump("live")
                DataHelper.saViewClickEvent("直播预告查看更多按钮", "查看更多", "直播预告查看更多按钮", "直播预告查看更多按钮")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })

        val mLivePreViewAdapter = LivePreViewAdapter()

        mLivePreViewAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val contentModel: ContentModel? = adapter.data[position] as? ContentModel
            jumpUrl(contentModel)

            DataHelper.saViewClickEvent(
                eventName,
                eventName,
                contentModel?.contentId,
                contentModel?.title
            )
        })
        liveList.adapter = mLivePreViewAdapter
        // Adds a 14dp left gap before every live item, including the first.
        liveList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left = AutoSizeUtils.dp2px(mActivity, 14f)
            }
        })


        mLivePreViewAdapter.setNewData(list)
        liveList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

        headerView?.addView(layoutTop)

    }


    //新闻文章视频
    private var newsTitleLayout: View? = null

    /**
     * Builds the header tab strip and fills the sticky bar's TabLayout with the same ContentType
     * tabs in the same order, so indexes match. Selecting a sticky tab selects the header tab at
     * that index; the header tab's listener loads the feed, logs the click and selects the sticky
     * tab back. Selecting an already-selected tab fires reselection, not onTabSelected, so the two
     * listeners do not loop.
     */
    private fun createNewsTitle(
        list: List<ContentType>,
        eventName: String
    ): View {
        val layoutTop = LayoutInflater.from(activity).inflate(
            R.layout.layout_news_header_view,
            headerView,
            false
        )

        val topHotBarFl = this.topHotBarFl
        val tabLayout = topHotBarFl?.findViewById(R.id.tabLayout) as TabLayout?

        val tabLayout1 = layoutTop.findViewById<TabLayout>(R.id.tabLayout1)

        val tabListener = object : SelectBoldTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                pageIndex = 1
                val selectedIndex = tab?.position ?: 0
                val tabAt = tabLayout1.getTabAt(selectedIndex)
                tabAt?.select()
            }
        }
        val tabListener1 = object : SelectBoldTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                pageIndex = 1
                val contentType = tab?.tag as? ContentType
                contentForRecPageList(contentType)
                val selectedIndex = tab?.position ?: 0
                tabLayout?.let {
                    val tabAt = it.getTabAt(selectedIndex)
                    tabAt?.select()
                }

                val description = contentType?.description
                DataHelper.saViewClickEvent(eventName, description, description, description)
            }
        }

        // Old listeners and tabs are removed first so rebuilding does not double the tabs or the
        // callbacks.
        tabLayout1?.clearOnTabSelectedListeners()
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(tabListener)
        tabLayout1.addOnTabSelectedListener(tabListener1)

        tabLayout1?.removeAllTabs()
        tabLayout?.removeAllTabs()
        // The sticky bar is filled first; adding the first tab to an empty TabLayout selects it,
        // and tabListener then finds no tab at index 0 in the still-empty tabLayout1, so nothing
        // happens.
        list.forEach { t: ContentType ->
            val newTab = tabLayout?.newTab()
            newTab?.text = t.description
            newTab?.tag = t
            tabLayout?.addTab(newTab)
        }

        // Adding the first tab here auto-selects it, which fires tabListener1 and loads page 1 of
        // the feed for the first type (HOT in pareData's list).
        list.forEach { t: ContentType ->
            val newTab = tabLayout1.newTab()
            newTab.text = t.description
            newTab.tag = t
            tabLayout1.addTab(newTab)
        }

        return layoutTop
    }


    /**
     * Chooses a destination by contentType; a null model or a type not matched below opens
     * nothing. ACTIVITY items open only when bannerJumpUrl is non-empty.
     */
    private fun jumpUrl(contentModel: ContentModel?) {
        val name = contentModel?.bannerJumpUrl ?: ""
        val activityBanner = contentModel?.contentType == ContentType.ACTIVITY.value
        if (activityBanner && name.length > 0) {
            NewsWebActivity.start(mActivity, contentModel, name, null)
        } else if (contentModel?.contentType == ContentType.VIDEO.value) {
            // For video, when the signed-in user has an IM account, the IM account, phone, token
            // and name are appended as extra query parameters before the page opens.
            var h5Url = contentModel!!.h5Url
            var imUser: ImUser? = null
            if (User.getSelf() != null && User.getSelf().imUser != null) imUser =
                User.getSelf().imUser
            if (imUser != null) {
                h5Url =
                    h5Url + "&userType=1&accid=" + imUser.imAccid + "&imAccid=" + imUser.imAccid + "&mobile=" + User.getSelf().phone + "&token=" + imUser.token + "&name=" + imUser.name
            }
            NewsWebActivity.start(mActivity, contentModel, h5Url.orEmpty(), null)

        } else if (contentModel?.contentType == ContentType.INFORMATION.value
        ) {
            var newsUrl = ""
            val busTaskId = contentModel!!.busTaskId
            // Items tied to a business task open their own h5Url; others open the news detail
            // page, e.g. contentId 42 gives NEWS_DETAILS + "?id=42".
            if (!busTaskId.isNullOrEmpty()) {
                newsUrl = contentModel!!.h5Url ?: ""
            } else {
                newsUrl = Api.NEWS_DETAILS + "?id=" + contentModel.contentId
            }
            NewsWebActivity.start(mActivity, contentModel, newsUrl, null)
        } else if (contentModel?.contentType == ContentType.LIVE.value) {
            // Live items get the same parameter appending as video but open in AgentWebActivity
            // instead of NewsWebActivity.
            var h5Url = contentModel!!.h5Url
            var imUser: ImUser? = null
            if (User.getSelf() != null && User.getSelf().imUser != null) imUser =
                User.getSelf().imUser
            if (imUser != null) {
                h5Url =
                    h5Url + "&userType=1&accid=" + imUser.imAccid + "&imAccid=" + imUser.imAccid + "&mobile=" + User.getSelf().phone + "&token=" + imUser.token + "&name=" + imUser.name
            }
            AgentWebActivity.start(mActivity, h5Url, null)
        }
    }

    /**
     * Maps a module key to a list screen. "activity", "project" and "college" require
     * Utils.isAuth(); otherwise the auth notice dialog is shown and nothing opens. Unknown keys do
     * nothing.
     */
    private fun jump(s: String) {
        if (("activity" == s || "project" == s || "college" == s)
            && !Utils.isAuth()
        ) {
            DialogUtils.showAuthNoticeDialog(mActivity)
            return
        }
        when (s) {
            "project" -> {
                // taskTypeNum comes from getUnReceivedTaskNum and stays null until that request
                // succeeds.
                MedicalProjectJumpUtils.jump(mActivity, taskTypeNum?.taskType, null)
            }
            "activity" -> {
                ContentListActivity.start(mActivity, ContentType.ACTIVITY)
            }
            "college" -> {
                // The college screen opens only if JumpHelper.checkJumpForKey allows that key.
                if (JumpHelper.checkJumpForKey(mActivity, "leading_doctor_college_source"))
                    CollegeActivity.start(mActivity)
            }
            "pop", "information" -> {
                ContentListActivity.start(mActivity, ContentType.INFORMATION)
            }
            "video" -> {
                ContentListActivity.start(mActivity, ContentType.VIDEO)
            }
            "live" -> {
                ContentListActivity.start(
                    mActivity,
                    ContentType.LIVE
                )
            }
        }
    }

    /**
     * First task type with unreceived tasks, set by getUnReceivedTaskNum and used for the
     * "project" jump.
     */
    var taskTypeNum: TaskTypeNum? = null
    private fun getUnReceivedTaskNum() {
        ApiService.getUnReceivedTaskNum(User.getSelf().id,
            object : ProgressDialogCallBack<List<TaskTypeNum>>(null) {
                override fun onSuccess(arr: List<TaskTypeNum>) {
                    // Sorts by sort, with null counted as 0, and takes the first entry whose num
                    // is above 0. Example: sorts (2, num 3), (null, num 0), (1, num 1) order as
                    // null, 1, 2, so the entry with sort 1 is chosen.
                    val sortedBy = arr.sortedBy { if (it.sort == null) 0 else it.sort!!.toInt() }
                    taskTypeNum = sortedBy.firstOrNull {
                        (it.num ?: 0) > 0
                    }

                    // The red-dot view is found by its tag inside the list and shown only when
                    // some task type has a count.
                    val tab = recyclerView?.findViewWithTag("红点") as View?
                    tab?.visibility = if (taskTypeNum == null) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Binds images and taps for one banner. A tap needs Utils.isAuth(). A non-empty bannerJumpUrl
     * opens with the doctor's id, name and phone added by ApiService.addParam. With no URL, only
     * the "学术专栏" banner opens anything: the academic columns screen, if JumpHelper allows it.
     * Every authorized tap is logged.
     */
    private fun setBanner(
        banner: Banner<ContentModel, BannerImageAdapter<ContentModel>>,
        bannerList: List<ContentModel>?,
        rotationTime: Long,
        eventName: String
    ) {
        bannerImageAdapter = object : BannerImageAdapter<ContentModel>(bannerList) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: ContentModel,
                position: Int,
                size: Int
            ) {
                Glide.with(holder.itemView)
                    .load(data.bannerImageUrl)
                    .into(holder.imageView)
            }
        }
        val bannerListener = OnBannerListener<ContentModel> { data: ContentModel, _ ->
            if (!Utils.isAuth()) {
                DialogUtils.showAuthNoticeDialog(mActivity)
                return@OnBannerListener
            }
            var title = data.title
            val bannerJumpUrl = data.bannerJumpUrl
            if (!TextUtils.isEmpty(bannerJumpUrl)) {
                val self = User.getSelf()
                val url = ApiService.addParam(
                    bannerJumpUrl,
                    "doctorId=" + self.id + "&doctorName=" + self.realName + "&doctorPhone=" + self.loginName
                )
                AgentWebActivity.start(activity, url, null)
            } else if ("学术专栏" == eventName) {
                if (JumpHelper.checkJumpForKey(mActivity, "academic_column_source")) {
                    AcademicColumnsActivity.start(mActivity)
                }
                title = "学术专栏"
            }
            DataHelper.saViewClickEvent(eventName, eventName, data.bannerImageUrl, title)
        }
        bannerImageAdapter?.setOnBannerListener(bannerListener)
        banner.setAdapter(bannerImageAdapter)
        banner.setIndicator(RectangleIndicator(mActivity))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(14f))
        banner.setLoopTime(rotationTime)
        banner.setIndicatorNormalWidth(BannerUtils.dp2px(8f))
        banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, BannerUtils.dp2px(9f)))
        // Ties the banner to this fragment's lifecycle so the library can start and stop its
        // auto-rotation with it.
        banner.addBannerLifecycleObserver(this)
    }

    /**
     * Loads one feed page for contentType; a null type sends "" and labels items "精选". Each item
     * is tagged with tabName. A non-zero code clears the feed and shows the empty view.
     */
    private fun contentForRecPageList(contentType: ContentType?) {
        val type = contentType?.value ?: ""
        val tabName = contentType?.description ?: "精选"
        ApiService.contentForRecPageList(
            User.getSelf(),
            "LM",
            ContentPosition.DIS_MOD.value,
            pageIndex,
            pageSize,
            type,
            object : ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                public override fun onSuccess(data: String) {
                    val pageResult =
                        Utils.parsePageResult<DiscoverContentModel>(
                            data,
                            DiscoverContentModel::class.java
                        )
                    finishRefresh()
                    if (pageResult.code != 0) {
                        mAdapter.setNewData(null)
                        showEmptyView()
                        return
                    }

                    val newsData: MutableList<DiscoverContentModel> = pageResult.data
                    newsData.forEach {
                        it.tabName = tabName
                    }
                    // A typed first page shows only a preview: a synthetic "Footer" row with the
                    // more button is appended and load-more is turned off. Example: page 1 of a
                    // typed tab with 5 items gives 6 rows and no load-more. Otherwise pages == -1
                    // turns load-more off.
                    if (newsData.isNotEmpty() && type != "" && pageIndex == 1) {
                        val it = DiscoverContentModel()
                        it.contentType = "Footer"
                        it.tabName = tabName
                        newsData.add(it)
                        refreshLayout?.setEnableLoadMore(false)
                    } else {
                        val b = pageResult.pages != null && pageResult.pages == -1
                        refreshLayout?.setEnableLoadMore(!b)
                    }

                    finishRefresh()
                    // The page number goes with the items so the adapter receives which page they
                    // are.
                    mAdapter.setNewsData(pageIndex, newsData)

                    showEmptyView()
                }

                public override fun onError(throwable: ApiException) {
                    finishRefresh()
                    // A failed later page is dropped and pageIndex rolled back, leaving loaded
                    // rows visible; e.g. a failed page 3 sets pageIndex back to 2. A failed first
                    // page clears the feed and shows the empty view.
                    if (pageIndex > 1) {
                        pageIndex--
                        return
                    }
                    mAdapter.setNewData(ArrayList())
                    showEmptyView()
                }
            })
    }

    /**
     * Removes any earlier empty view first so repeated calls never stack it, then adds a new one
     * only when the adapter holds no items.
     */
    private fun showEmptyView() {
        mAdapter.removeHeaderView(emptyView)
        if (mAdapter.data.size == 0) {
            emptyView = Utils.createView(
                mActivity,
                R.layout.data_empty_view,
                400,
                recyclerView,
                "暂无相关内容哦！"
            )
            mAdapter.addHeaderView(emptyView)
        }
    }

    /**
     * Ends whichever of refresh or load-more is running so the spinner stops after success or
     * error.
     */
    private fun finishRefresh() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * Light status bar when the top bar is visible, dark when it is GONE; INVISIBLE leaves the
     * status bar unchanged.
     */
    private fun setStatusBarColor() {
        if (mTopBtn != null) {
            if (mTopBtn!!.visibility == View.VISIBLE) {
                QMUIStatusBarHelper.setStatusBarLightMode(mActivity)
            }
            if (mTopBtn!!.visibility == View.GONE) {
                QMUIStatusBarHelper.setStatusBarDarkMode(mActivity)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_news
    }

    companion object {
        const val TAG = "HomeNewsFragment"
        /**
         * Placeholder image used when the top banner's config lists no images.
         */
        const val defImgUrl =
            "https://images.example/group1/M00/1A/6C/rB_JwWK1X_KAPI7AAAJY-D69d40975.png"
    }

    /**
     * Every resume refetches the header config and the task counts, so the header reflects server
     * changes each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "news onResume: ")
        setStatusBarColor()
        queryDiscoverIndexCfg()

        getUnReceivedTaskNum()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: news")
    }

    /**
     * Fetches the "discover_index" config for the current user and rebuilds the header from its
     * configData.
     */
    private fun queryDiscoverIndexCfg() {
        ApiService.queryDiscoverIndexCfg(
            "discover_index",
            "lywl",
            "app",
            User.getSelf().id,
            object : ProgressDialogCallBack<GlobalConfigModel>(null) {
                override fun onSuccess(t: GlobalConfigModel) {
                    pareData(t.configData)
                }
            })
    }

    /**
     * The header is emptied only when the array has entries, so an empty config leaves the current
     * sections in place. Entries whose type is "topBanner" become a banner; other types add
     * nothing.
     */
    private fun pareData(configData: String?) {
        val jsonArray = JSONArray(configData)
        val length = jsonArray.length()
        if (length > 0) {
            headerView?.removeAllViews()
        }

        for (i in 0..length) {
            val optJSONObject = jsonArray.optJSONObject(i)
            val heightStr = optJSONObject?.optString("height")
            val dataStr = optJSONObject?.optString("data")
            val h5Url = optJSONObject?.optString("h5Url")
            val typeStr = optJSONObject?.optString("type")
            when (typeStr) {
                "topBanner" -> {
                    val modelTop = gson.fromJson(dataStr, NewBannerModel::class.java)

                    val bannerDetailListVOTop = modelTop.bannerDetailListVO
                    // rotationTime is in seconds, default "3", and is turned into milliseconds:
                    // "5" gives 5000 ms.
                    val rotationTime = (modelTop.rotationTime ?: "3").toLong()
                    val timeLong = 1000 * rotationTime

                    // An empty list gets one placeholder item so the banner still shows an image;
                    // a null list stays null.
                    if (bannerDetailListVOTop != null && bannerDetailListVOTop.isEmpty()) {
                        val item = ContentModel()
                        item.bannerImageUrl = defImgUrl
                        bannerDetailListVOTop.add(item)
                    }
                    //0. 首页顶部Banner
                    createBanner(
                        heightStr?.toIntOrNull() ?: 150,
                        bannerDetailListVOTop,
                        R.layout.layout_news_header_top_banner,
                        timeLong,
                        "顶部Banner"
                    )
                }
            }
        }

        //11 新闻文章视频
        var tabDataList: MutableList<ContentType> = arrayListOf(
            ContentType.HOT,
            ContentType.INFORMATION,
            ContentType.VIDEO
        )

        // The tab strip is added last, below the config sections, after every rebuild.
        if (newsTitleLayout == null) {
            newsTitleLayout = createNewsTitle(tabDataList, "内容中心TAB按钮")
        }
        (newsTitleLayout?.parent as? ViewGroup)?.removeView(newsTitleLayout)
        headerView?.addView(newsTitleLayout)
        // Re-registered here because pareData runs repeatedly and the listeners are built around
        // the current topHotBarFl and mTopBtn.
        setScrollListener()

        getUnReceivedTaskNum()
    }

    @Subscriber(tag = "notice_new_view")
    public fun showNewNotice(str: String) {
    }


    var scrollView: NestedScrollView? = null

    var mTopBtn: QMUITopBarLayout? = null

    /**
     * Adds the patient-recruit section: "more" opens url, an item opens its detailH5Url, and the
     * recycler's parent container is hidden when the list is null or empty.
     */
    private fun createPatientRecruitLayout(
        list: List<PatientRecruit>?,
        eventName: String,
        url: String?
    ) {
        val layoutTop = LayoutInflater.from(activity)
            .inflate(R.layout.layout_news_header_patient_recruit, headerView, false)
        val recyclerView = layoutTop.findViewById<RecyclerView>(R.id.recyclerView)
        layoutTop.findViewById<View>(R.id.moreTv).setOnClickListener { v ->

            AgentWebActivity.start(activity, url, null)
            DataHelper.saViewClickEvent(
                "招募专区查看更多按钮",
                "查看更多",
                "招募专区查看更多按钮",
                "招募专区查看更多按钮"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        val adapter = PatientRecruitAdapter()

        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val patientRecruit: PatientRecruit? =
                    adapter.data[position] as? PatientRecruit
                AgentWebActivity.start(activity, patientRecruit?.detailH5Url, null)

                DataHelper.saViewClickEvent(
                    eventName,
                    eventName,
                    patientRecruit?.taskId,
                    patientRecruit?.taskName
                )
            }
        recyclerView.adapter = adapter
        adapter.setNewData(list)

        val group = (recyclerView.getParent() as ViewGroup)
        group.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE

        headerView?.addView(layoutTop)
    }

    /**
     * Each call removes the old TopMagnetListener and ColorListener before adding new ones, so one
     * instance of each stays registered.
     */
    private fun setScrollListener() {
        if (listener != null) {
            recyclerView?.removeOnScrollListener(listener!!)
        }
        listener = TopMagnetListener(
            topHotBarFl,
            R.id.newsLl
        )
        // TopMagnetListener gets the sticky bar and R.id.newsLl; ColorListener below gets the top
        // bar and R.id.holdView.
        recyclerView?.addOnScrollListener(listener!!)

        if (listener1 != null) {
            recyclerView?.removeOnScrollListener(listener1!!)
        }
        listener1 = ColorListener(
            mTopBtn,
            R.id.holdView
        )
        recyclerView?.addOnScrollListener(listener1!!)
    }
}
