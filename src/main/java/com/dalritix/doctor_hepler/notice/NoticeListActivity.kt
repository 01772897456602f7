/*
 * Loads the signed-in doctor's notices page by page through ApiService.noticeListForType. initData
 * makes the first pullData call, and pullData, an override of the base activity, uses the base's
 * paging state: mPageIndex, mPageSize and isRefresh. A refresh replaces the adapter's items and a
 * later page appends them. Load-more stays on only while a full page comes back, and an empty
 * adapter shows the empty view.
 */
package com.dalritix.doctor_hepler.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.NoticeModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.NewNoticeAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * All the doctor's notices (type "0"), newest first, a page at a time: the full list of the
 * workbench's notice card.
 */
class NoticeListActivity : BaseToolbarActivity() {
    private val mAdapter = NewNoticeAdapter()

    override fun getLayoutId(): Int = R.layout.activity_refresh_list

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_notice_list))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        // Turns on both pull-to-refresh and load-more on the base refresh layout.
        setRefreshLayout(true, true)
    }

    override fun initData() {
        pullData()
    }

    override fun pullData() {
        // Without a signed-in user, no request is made.
        val self = User.getSelf() ?: return
        ApiService.noticeListForType("0", self.id, mPageIndex, mPageSize,
            object : ProgressDialogCallBack<List<NoticeModel>?>(null) {
                override fun onSuccess(list: List<NoticeModel>?) {
                    finishRefresh()
                    val items = list ?: emptyList()
                    if (isRefresh) mAdapter.setNewData(items) else mAdapter.addData(items)
                    // Say mPageSize is 10: a page of 10 keeps load-more on, while a page of 7
                    // turns it off as the last page.
                    mSmartRefreshLayout.setEnableLoadMore(items.size >= mPageSize)
                    // The check covers the adapter's whole data, so an empty later page after
                    // earlier ones shows no empty view.
                    if (mAdapter.data.isEmpty()) showEmptyView(mAdapter, getString(R.string.screens1_empty))
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // finishRefresh also runs on error, so the refresh or load-more state ends
                    // either way.
                    finishRefresh()
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeListActivity::class.java))
        }

        /**
         * A notice tapped on the workbench card opens the full list; a notice carries no page of its
         * own, so on the list itself a tap stays there.
         */
        @JvmStatic
        fun jump(item: NoticeModel, activity: Activity) {
            if (activity !is NoticeListActivity) start(activity)
        }
    }
}
