/*
 * Shows a paged course list whose header holds a banner carousel and a category tab bar, with a
 * second tab bar (topTabLayout) outside the list. initView builds the header, footer, empty view
 * and row spacing, then asks once for banners and labels. The list itself loads through
 * findNewsList from onResume, pull-to-refresh, load-more and the toolbar button, sending labelId
 * with mPageIndex and mPageSize. Whether banners came back decides which tab bar shows and whether
 * a scroll listener is attached. Tapping a course opens it and then logs the view with device
 * details.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import com.dalritix.doctor.lib.DeviceUtils
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity1
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.ContentLabelModel
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.CourseModel
import com.dalritix.doctor_hepler.model.NewBannerModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.ClassifyCourseAdapter
import com.dalritix.doctor_hepler.ui.customView.TopMagnetListener
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlin.jvm.JvmStatic

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 优课程
 */
class CollegeActivity : BaseToolbarActivity1() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CollegeActivity::class.java))
        }
    }

    /**
     * Created with no data; rows arrive only through setNewsData in findNewsList.
     */
    private val mAdapter = ClassifyCourseAdapter(null)
    /**
     * Sent as-is to discoverCourse; it starts as null and nothing in this class assigns it.
     */
    var labelId: String? = null
    private var bannerImageAdapter: BannerImageAdapter<ContentModel>? = null
    var tabSelectPosition = 0
    /**
     * The tab bar inside the list header, as opposed to the one found by R.id.topTabLayout.
     */
    var mTabLayout: TabLayout? = null
    private var banner: Banner<ContentModel, BannerImageAdapter<ContentModel>>? = null

    override fun getLayoutId() = R.layout.layout_college
    override fun initView() {
        setRefreshLayout(findViewById(R.id.refreshLayout), true, true)
        // Recolors the clicked button's text, then reloads from page 1.
        addRightTextButton("刷新") { view: View? ->
            val button =
                view as Button
            (button as TextView).setTextColor(resources.getColor(R.color.main_color))
            mPageIndex = 1
            findNewsList()
        }

        //列表头部视图
        val view = LayoutInflater.from(this).inflate(R.layout.layout_college_list_header, null)
        mTabLayout = view.findViewById(com.yikangzs.ykyunyi.R.id.tabLayout)
        banner = view.findViewById(R.id.banner)

        //课程列表
        mAdapter.addHeaderView(view)
        // A blank 20dp footer leaves space below the last course.
        mAdapter.addFooterView(
            View(this).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(context, 20f)
                )
            }
        )
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // Keeps the header and footer on screen together with the empty view, so the banner and
        // tabs still show when no courses come back.
        mAdapter.setHeaderFooterEmpty(true, true)
        mAdapter.emptyView=Utils.createView(
            this,
            R.layout.data_empty_view,
            400,
            findViewById<RecyclerView>(R.id.recyclerView),
            "精彩课程正在努力向您跑来，敬请期待~"
        )
        // A course with a null id does nothing, not even a log. Otherwise a non-empty linkAddr
        // opens in the web screen, and any other course opens the import screen with its title
        // (empty if null). Either way the view is then logged.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val item = mAdapter.getItem(position)
            if (item != null) {
                val id = item.id?.toInt()
                id?.let {
                    if (!TextUtils.isEmpty(item.linkAddr)) {
                        AgentWebActivity.start(this, item.linkAddr!!, null)
                    } else {
                        ImportDataActivity.start(
                            this, item.title?:"",
                            it.toString()
                        )
                    }
                    courseLog(it.toString())
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adapter position 0 is the header, so it gets no gap. Every later child, the
                // footer included, gets 20dp above it.
                if(parent.getChildAdapterPosition(view)>0)
                outRect.top = AutoSizeUtils.dp2px(this@CollegeActivity, 20f)
            }
        })
        // Banner and labels are requested once per creation; the course list waits for onResume.
        listBannerConfig()
        courseLabels()
    }

    /**
     * 查询首页课程文章列表
     */
    fun findNewsList() {

        // Each call shows a progress dialog. finishRefresh runs on both success and error so the
        // refresh or load-more indicator stops. An error leaves the current rows untouched.
        ApiService.discoverCourse(
            labelId,
            mPageIndex,
            mPageSize,
            object :
                ProgressDialogCallBack<List<CourseModel>>(Utils.createProgress(this)) {
                override fun onSuccess(response: List<CourseModel>) {
                    finishRefresh()
                    mAdapter.setNewsData(mPageIndex, response)
                }

                override fun onError(e: ApiException) {
                    finishRefresh()

                }
            })

    }

    override fun initData() {
        setTitle("领医学院")
    }

    /**
     * Resets to page 1 on every return to the foreground, so coming back from a course reloads the
     * list from its start.
     */
    override fun onResume() {
        super.onResume()
        mPageIndex = 1
        findNewsList()
    }

    /**
     * 动态生成TabLayoutView
     *
     * @param newTabList 生成内容
     * @param tabLayout  容器
     */
    private fun createTabLayoutView(newTabList: List<ContentLabelModel>, tabLayout: TabLayout?) {

        // Each label becomes a tab with its name as text and the whole model as tag, for the
        // selection listeners to read. A null tabLayout adds nothing.
        for (contentLabelModel in newTabList) {
            tabLayout?.newTab()?.apply {
                text = contentLabelModel.labelName
                tag = contentLabelModel
            }?.let {
                tabLayout.addTab(
                    it
                )
            }
        }
    }

    /**
     * 删除TabLayout视图
     */
    private fun tabLayoutReset(tabLayoutView: TabLayout?) {
        // Removes both the tabs and the listeners so a repeated label load neither duplicates tabs
        // nor stacks listeners.
        tabLayoutView?.removeAllTabs()
        tabLayoutView?.clearOnTabSelectedListeners()

    }

    /**
     * Fetches with whatever mPageIndex holds after the base class handles the refresh.
     */
    public override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        findNewsList()
    }

    public override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        findNewsList()
    }

    /**
     * 设置轮播图
     *
     * @param banner
     * @param bannerList
     */
    private fun setBanner(
        banner: Banner<ContentModel, BannerImageAdapter<ContentModel>>,
        bannerList: List<ContentModel>?,
        rotationTime: Long
    ) {
        // Each call builds a fresh adapter over the given list, which may be null or empty.
        bannerImageAdapter = ContentBannerAdapter(bannerList)
        val bannerListener =
            OnBannerListener<ContentModel> { data: ContentModel, position: Int ->
                val url = data.bannerJumpUrl
                // Banners without a jump URL do nothing when tapped.
                if (!TextUtils.isEmpty(url)) {
                    AgentWebActivity.start(this, url!!, null)
                }
            }
        bannerImageAdapter?.apply {
            setOnBannerListener(bannerListener)
        }
        banner.setAdapter(bannerImageAdapter)
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorSpace(BannerUtils.dp2px(5f))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(15f))
        // Takes milliseconds; the caller converts from seconds.
        banner.setLoopTime(rotationTime)
        banner.setIndicatorNormalWidth(BannerUtils.dp2px(9f))
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                0,
                BannerUtils.dp2px(20f)
            )
        )
        // Ties the carousel to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this)
    }

    /**
     * 优课程-查询列表-轮播图
     * 页码：2-优课程
     * 栏目位：5-轮播图（顶部）
     */
    private fun listBannerConfig() {
        ApiService.listBannerConfig("5", "2", object :
            ProgressDialogCallBack<NewBannerModel>(Utils.createProgress(this)) {
            override fun onSuccess(response: NewBannerModel) {
                val bannerList = response.bannerDetailListVO
                val isEmpty = bannerList.isNullOrEmpty()

                banner?.visibility = if (isEmpty) View.GONE else View.VISIBLE
                //轮询时间
                val rotationTime = (response.rotationTime ?: "3").toLong()
                // Runs even for an empty list, so the adapter is replaced in every case. The
                // banner view must have been found in the header.
                setBanner(banner!!, bannerList, rotationTime * 1000)
                // With no banners the header tabs turn INVISIBLE, which keeps their space, and the
                // top bar shows instead. With banners it is the other way round.
                mTabLayout?.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE

                //外观
                findViewById<LinearLayout>(R.id.topClassifyLl)?.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE

                // Old listeners are cleared first so repeated calls do not stack. The magnet
                // listener is added only when there are banners; a null list counts as zero.
                findViewById<RecyclerView>(R.id.recyclerView).clearOnScrollListeners()
                if (bannerList?.size ?: 0>0)
                    findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
                        TopMagnetListener(findViewById<LinearLayout>(R.id.topClassifyLl), R.id.headerClassifyLl)
                    )

            }

            override fun onError(e: ApiException) {
                Utils.toast(e)
            }
        })
    }

    /**
     * 优课程-查询标签列表
     */
    private fun courseLabels() {
        ApiService.courseLabels(object :
            ProgressDialogCallBack<List<ContentLabelModel>>(Utils.createProgress(this)) {
            override fun onSuccess(response: List<ContentLabelModel>) {
                // 生成分类控件
                tabLayoutReset(findViewById(R.id.topTabLayout))
                tabLayoutReset(mTabLayout)
                // Listeners are attached before the tabs are added, so the selection of the first
                // added tab reaches them. The top bar and the header bar get different listener
                // types but the same labels.
                findViewById<TabLayout?>(R.id.topTabLayout)?.addOnTabSelectedListener(
                    object : TopTabSelectedListener(this@CollegeActivity){}
                )
                mTabLayout?.addOnTabSelectedListener(
                    object : ClassifyTabSelectedListener(this@CollegeActivity){}
                )
                createTabLayoutView(response, findViewById(R.id.topTabLayout))
                createTabLayoutView(response, mTabLayout)
            }

            override fun onError(e: ApiException) {
                Utils.toast(e)
            }
        })
    }



    /**
     * Gathers the app version for the given package name, OS release, phone details, current user
     * id and WebView version. These are sent with fixed "doctor" and "android" values.
     */
    private fun courseLog(courseId:String){
        val appVersion = DeviceUtils.getAppVersion(
            this,
            "com.yikangzs.ykyunyi")
        val versionRelease = DeviceUtils.getVersionRelease()
        val phoneDetail = DeviceUtils.getPhoneDetail()
        val userId = User.getSelf().id
        val systemWebViewVersion = DeviceUtils.getWebViewVersion(this)
        ApiService.courseLog(courseId,userId, "doctor"
            , appVersion
            , "android"
            , versionRelease
            , phoneDetail
            , "android"
            , systemWebViewVersion,
            object :
            CourseLogCallBack(Utils.createProgress(this)){

        })
    }
}
