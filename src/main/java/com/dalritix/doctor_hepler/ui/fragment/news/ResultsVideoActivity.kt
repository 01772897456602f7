/*
 * Shows a paged list of project results, split into tabs by medical project type. initData fetches
 * the types and builds one tab per type, tagging each tab with that type's value. Selecting a tab
 * resets the page index to 1, clears the list and calls getDataForType, which replaces or appends
 * adapter data depending on mPageIndex. mTab holds the selected tab and is shared by the
 * empty-view text and by pullData, which reloads the current tab. Tapping an item opens its
 * infoUrl in AgentWebActivity.
 */
package com.dalritix.doctor_hepler.ui.fragment.news

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.MedicalProjectModel
import com.dalritix.doctor_hepler.medical.model.MedicalProjectType
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.adapter.ResultsVideoAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

class ResultsVideoActivity : BaseToolbarActivity() {
    /**
     * Last selected tab. While it is null, pullData requests nothing and the empty view falls back
     * to its default text.
     */
    var mTab: TabLayout.Tab? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_results_video
    }

    override fun canDragBack(): Boolean {
        return true
    }

    private val mAdapter = ResultsVideoAdapter()

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.results_video))

        mSmartRefreshLayout = findViewById(R.id.refreshView)
        // The refresh layout reports both pull-to-refresh and load-more gestures back to this
        // activity as its listener.
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        mSmartRefreshLayout.setOnRefreshListener(this)
        setRefreshLayout(true, true)

        initAdapter()
    }

    override fun initData() {
        val progress = Utils.createProgress(this)
         ApiService.medicalProjectType(object : ProgressDialogCallBack<List<MedicalProjectType>>(progress) {
            override fun onSuccess(workListBean: List<MedicalProjectType>) {
                // Tabs are added in server order, and the first one is selected so that the tab
                // handler registered in initAdapter loads page 1 without user input.
                workListBean.forEachIndexed { index, medicalProjectTypeModel ->
                    val tabLayout = findViewById<TabLayout>(R.id.tabs)
                    tabLayout.newTab().run {
                        text = medicalProjectTypeModel.name
                        tag = medicalProjectTypeModel.value
                        findViewById<TabLayout>(R.id.tabs).addTab(this)
                        if (index == 0) {
                            select()
                        }
                    }
                }
            }
        })
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.run {
                infoUrl?.let { AgentWebActivity.start(this@ResultsVideoActivity, it, null) }
            }
        }
        // Switching tabs starts a fresh list: the page index goes back to 1 and the adapter is
        // emptied before the request, so items of the previous type never mix with the new ones.
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mPageIndex = 1
                mAdapter.setNewData(null)
                mTab = tab
                // The cast relies on the tag set in initData being a String.
                getDataForType(tab.tag as String)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }


    private fun getDataForType(medicalProjectType: String) {
        val progress = Utils.createProgress(this)
        ApiService.projectWorkList(mPageIndex, mPageSize, medicalProjectType, User.getSelf().id, object : ProgressDialogCallBack<List<MedicalProjectModel>>(progress) {
            override fun onSuccess(workListBean: List<MedicalProjectModel>) {
                refreshFinish()
                // An empty first page means the type has no results and shows the empty view. An
                // empty later page just returns, leaving earlier items on screen.
                if (workListBean.isEmpty() && mPageIndex == 1) {
                    showEmptyViewForType()
                    return
                }
                // Each item records the type string it was queried with.
                workListBean.forEach {
                    it.type = medicalProjectType
                }
                // Page 1 replaces the list and later pages append. For example, with mPageIndex 3
                // a third batch is added under the first two.
                if (mPageIndex == 1) {
                    mAdapter.setNewData(workListBean)
                } else {
                    mAdapter.addData(workListBean)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // Only a failed first page shows the empty view; a failed later page keeps the
                // items already loaded.
                if (mPageIndex == 1) {
                    showEmptyViewForType()
                }
                Utils.toast(e.message)
                // Both finish calls run whichever gesture started the request, so no spinner is
                // left running.
                refreshFinish()
            }
        })
    }

    /**
     * With a selected tab, the empty message embeds that tab's text; without one, the default
     * empty view is shown.
     */
    fun showEmptyViewForType() {
        mTab?.let {
            showEmptyView(mAdapter, "您还没有${it.text}项目成果哦")
        } ?: let {
            showEmptyView(mAdapter)
        }

    }


    private fun refreshFinish() {
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    /**
     * Reloads the selected tab using the current mPageIndex. With no tab selected, nothing is
     * requested.
     */
    override fun pullData() {
        super.pullData()
        mTab?.apply {
            getDataForType(mTab!!.tag as String)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ResultsVideoActivity::class.java));
        }
    }
}
