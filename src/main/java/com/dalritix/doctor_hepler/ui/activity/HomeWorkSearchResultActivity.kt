/*
 * Shows the results of a workbench keyword search in one plain list, with no pull-to-refresh and
 * no paging. initView sets the title to the keyword, or to a default title when there is none. It
 * also registers SearchResultContentVB for HomeRecommendModel and wires up the list. initData then
 * sends the keyword and the signed-in user's id to appHomeRecommendationList behind a progress
 * dialog and puts the single reply into the adapter. start opens the screen with the keyword
 * stored under EXTRA_KEYWORD.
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
import com.dalritix.doctor_hepler.model.HomeRecommendModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.viewholder.SearchResultContentVB
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import me.drakeet.multitype.MultiTypeAdapter

/** The workbench search's hits for a keyword: patients, teams, tasks and content. */
class HomeWorkSearchResultActivity : BaseToolbarActivity() {
    /**
     * MultiTypeAdapter hands each item to the binder registered for its class, and only
     * HomeRecommendModel is registered here.
     */
    private val mAdapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.activity_refresh_list

    override fun initView() {
        setTitle(intent.getStringExtra(EXTRA_KEYWORD) ?: getString(R.string.screens1_search_result))
        // Both pull gestures are turned off because the whole result arrives in one call that has
        // no page index.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        mAdapter.register(HomeRecommendModel::class.java, SearchResultContentVB())
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // With no signed-in user nothing is requested and the list stays empty.
        val self = User.getSelf() ?: return
        ApiService.appHomeRecommendationList(self.id, intent.getStringExtra(EXTRA_KEYWORD),
            object : ProgressDialogCallBack<List<HomeRecommendModel>>(Utils.createProgress(this)) {
                override fun onSuccess(list: List<HomeRecommendModel>?) {
                    // A null reply becomes an empty list, so the adapter never holds null.
                    mAdapter.items = list ?: emptyList<HomeRecommendModel>()
                    mAdapter.notifyDataSetChanged()
                    // The empty view is hidden only when there is at least one hit; on an empty or
                    // null reply it is left as it was.
                    if (!list.isNullOrEmpty()) hideEmptyView()
                }

                override fun onError(e: ApiException) {
                    // The base callback handles the failure first, and then the error is also
                    // shown as a toast.
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }

    companion object {
        const val EXTRA_KEYWORD = "keyword"

        @JvmStatic
        fun start(context: Context, keyword: String) {
            context.startActivity(Intent(context, HomeWorkSearchResultActivity::class.java).putExtra(EXTRA_KEYWORD, keyword))
        }
    }
}
