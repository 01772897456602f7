/*
 * Lists the materials linked to a course page by page, with refresh and load-more. initView wires
 * up the list and a tap handler that opens an item's web page. initData, and after it each refresh
 * or load-more, runs pullData, which asks courseRelationContents for page mPageIndex of size
 * mPageSize. The request carries the course id and the signed-in user's id. The string reply is
 * parsed as a page result and merged into the adapter by page index. Load-more stays on only while
 * full pages keep coming back.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.ContentModelAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/** A college course's materials (its related contents), under the course's title. */
class ImportDataActivity : BaseToolbarActivity() {
    /**
     * The adapter starts with no data; pullData fills it one page at a time.
     */
    private val mAdapter = ContentModelAdapter(null)

    override fun getLayoutId(): Int = R.layout.activity_refresh_list

    override fun initView() {
        hideEmptyView()
        setTitle(intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.screens1_course_data))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        // Items with no h5Url do nothing on tap; the others open in NewsWebActivity under their
        // own title.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val url = item?.h5Url
            if (!url.isNullOrEmpty()) NewsWebActivity.start(this, item, url, item.title)
        }
        setRefreshLayout(true, true)
    }

    override fun initData() {
        pullData()
    }

    override fun pullData() {
        // With no signed-in user the id is passed as null and the request still goes out.
        ApiService.courseRelationContents(intent.getStringExtra(EXTRA_COURSE_ID), User.getSelf()?.id, mPageIndex, mPageSize,
            object : ProgressDialogCallBack<String>(null) {
                override fun onSuccess(data: String) {
                    // The refresh or load indicator is stopped first, whatever the reply holds.
                    finishRefresh()
                    val page = Utils.parsePageResult(data, ContentModel::class.java)
                    // A nonzero code or missing data counts as an empty page rather than as an
                    // error.
                    val items: List<ContentModel> = if (page.code == 0) page.data ?: emptyList() else emptyList()
                    mAdapter.setNewsData(mPageIndex, items)
                    // With a page size of 20, a page of 20 items keeps load-more on, while a page
                    // of 7 turns it off because that page must be the last.
                    mSmartRefreshLayout.setEnableLoadMore(items.size >= mPageSize)
                    // This checks all loaded data rather than just the new page, so an empty later
                    // page does not replace the items already shown with the empty view.
                    if (mAdapter.data.isEmpty()) showEmptyView(mAdapter, getString(R.string.screens1_empty))
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // On failure only the indicator is stopped, and the list keeps what it had.
                    finishRefresh()
                }
            })
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_COURSE_ID = "course_id"

        @JvmStatic
        fun start(context: Context, title: String, courseId: String) {
            context.startActivity(Intent(context, ImportDataActivity::class.java)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_COURSE_ID, courseId))
        }
    }
}
