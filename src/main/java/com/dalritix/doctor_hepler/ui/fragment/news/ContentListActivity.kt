/*
 * Reads the content type from the launch Intent, titles the screen with pageTitle, then loads
 * pages of that type through ApiService and hands each page to the adapter. The page index and
 * size are inherited fields (mPageIndex, mPageSize) that pullData reads each time it runs, so the
 * base class's refresh layout controls which page comes next. contentType must be set before
 * pageTitle is called, which is why initView reads the extra first. A tap on an item goes through
 * open, which builds the page URL and starts NewsWebActivity.
 */
package com.dalritix.doctor_hepler.ui.fragment.news

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.ContentPosition
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.NewsWebActivity
import com.dalritix.doctor_hepler.ui.adapter.ContentModelAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * The discover tab's content of one type (news, videos, activities or lives), a page at a time;
 * a tap opens the content's page.
 */
open class ContentListActivity : BaseToolbarActivity() {
    /**
     * Created with no data; only pullData fills it, through setNewsData.
     */
    private val mAdapter = ContentModelAdapter(null)
    /**
     * Kept when the Intent carries no type, so a subclass may set its own default.
     */
    protected var contentType: ContentType = ContentType.INFORMATION

    override fun getLayoutId(): Int = R.layout.activity_refresh_list

    /** The page title: the type's name. */
    protected open fun pageTitle(): String = contentType.description

    override fun initView() {
        hideEmptyView()
        // The safe cast falls back to the current value instead of throwing when the extra is
        // missing or is not a ContentType.
        contentType = (intent.getSerializableExtra(EXTRA_TYPE) as? ContentType) ?: contentType
        setTitle(pageTitle())
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        // getItem gives null for a position outside the data, and the tap is then ignored.
        mAdapter.setOnItemClickListener { _, _, position -> mAdapter.getItem(position)?.let { open(it) } }
        setRefreshLayout(true, true)
    }

    override fun initData() {
        pullData()
    }

    override fun pullData() {
        // One page of the chosen type: the page number and size come from the base class, the type
        // filter from contentType.value.
        ApiService.contentForRecPageList(User.getSelf(), "LM", ContentPosition.DIS_MOD.value, mPageIndex, mPageSize,
            contentType.value, object : ProgressDialogCallBack<String>(null) {
                override fun onSuccess(data: String) {
                    finishRefresh()
                    val page = Utils.parsePageResult(data, ContentModel::class.java)
                    // A nonzero code and a missing data list both become an empty page, so a
                    // server-side failure shows as "no more items" instead of an error.
                    val items: List<ContentModel> = if (page.code == 0) page.data ?: emptyList() else emptyList()
                    mAdapter.setNewsData(mPageIndex, items)
                    // Load-more stays on only while a page comes back full and pages is not -1;
                    // with mPageSize 10, a reply of 7 items turns it off.
                    mSmartRefreshLayout.setEnableLoadMore(items.size >= mPageSize && page.pages != -1)
                    // Checks all loaded data, not this page, so an empty later page keeps the
                    // items already shown.
                    if (mAdapter.data.isEmpty()) showEmptyView(mAdapter, getString(R.string.screens1_empty))
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // finishRefresh runs on both paths so the refresh layout never waits on a
                    // failed request.
                    finishRefresh()
                }
            })
    }

    /** As on the discover tab: a news item opens its details page, other content its own page. */
    private fun open(model: ContentModel) {
        // Activities prefer bannerJumpUrl, news with no busTaskId open the details page by id
        // (contentId 42 gives NEWS_DETAILS + "?id=42"), everything else uses h5Url.
        var url = when (model.contentType) {
            ContentType.ACTIVITY.value -> model.bannerJumpUrl ?: model.h5Url
            ContentType.INFORMATION.value ->
                if (model.busTaskId.isNullOrEmpty()) Api.NEWS_DETAILS + "?id=" + model.contentId else model.h5Url
            else -> model.h5Url
        }
        // No usable URL means nothing opens.
        if (url.isNullOrEmpty()) return
        val self = User.getSelf()
        val imUser = self?.imUser
        // The IM identity is added only for video and live content, and only when the user has an
        // IM account.
        if (imUser != null && (model.contentType == ContentType.VIDEO.value || model.contentType == ContentType.LIVE.value)) {
            url += "&userType=1&accid=" + imUser.imAccid + "&imAccid=" + imUser.imAccid + "&mobile=" + self.phone +
                    "&token=" + imUser.token + "&name=" + imUser.name
        }
        NewsWebActivity.start(this, model, url, null)
    }

    companion object {
        const val EXTRA_TYPE = "content_type"

        @JvmStatic
        fun start(context: Context, type: ContentType) {
            // Always starts ContentListActivity itself; the type travels as a Serializable under
            // EXTRA_TYPE and is read back in initView.
            context.startActivity(Intent(context, ContentListActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
