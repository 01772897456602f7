/*
 * Shows a paged list of prescription records, filtered by a payment-status tab and a search box,
 * and loads each page through ApiService2.getMedicalUsedList into MedicineUsedAdapterNew. Tab
 * changes, search actions, text edits and pull-to-refresh all reset mPageIndex to 1 and then call
 * getMedicalUsedList. That method numbers each request with requestSeq, so only the newest
 * response touches the list or the refresh layout. A first-page response replaces the adapter data
 * and later pages append to it. Tapping a row opens PrescriptionPreActivity with that row's
 * prescription number.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.text.Editable
import android.view.inputmethod.EditorInfo
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicineUsedAdapterNew
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText

class MedicineUsedListActivity : BaseToolbarActivity() {

    val adapter = MedicineUsedAdapterNew(R.layout.item_medicine_used_new)

    //区分开单情况
    var showType = 0

    override fun initView() {
        hideEmptyView()
        setTitle("开单记录")
        mSmartRefreshLayout = findViewById(R.id.refreshView)
        mSmartRefreshLayout.setOnRefreshListener(this)
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        setRefreshLayout(true, true)
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Tabs are matched by their visible label; a label not listed here keeps the
                    // previous showType but still reloads the first page.
                    when (tab.text) {
                        "全部" -> {
                            showType = 0
                        }
                        "已支付" -> {
                            showType = 1
                        }
                        "未支付" -> {
                            showType = 2
                        }
                    }
                    // Selecting a tab always restarts at page 1, so the reply replaces the list
                    // instead of being appended to rows of the old filter.
                    mPageIndex = 1
                    getMedicalUsedList()
                }
                // The analytics hook runs even when tab is null, and only after any reload has
                // been started.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        findViewById<EditText>(R.id.editView).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Only the keyboard search action reloads; the listener returns false, so the
                // action is not marked as consumed.
                EditorInfo.IME_ACTION_SEARCH -> {
                    mPageIndex = 1
                    isShowLoading = true
                    getMedicalUsedList()
                }
            }
            false
        }
        findViewById<EditText>(R.id.editView).addTextChangedListener(object : SimpleTextWatcher() {
            // Every edit reloads page 1 without a progress dialog, so typing sends one request per
            // change, and requestSeq makes earlier replies get dropped.
            override fun afterTextChanged(s: Editable?) {
                mPageIndex = 1
                isShowLoading = false
                getMedicalUsedList()
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            PrescriptionPreActivity.start(this, item.prescriptionNo)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {
        getMedicalUsedList()
    }

    //下拉刷新操作
    override fun pullData() {
        super.pullData()
        // Pull-to-refresh turns the progress dialog back on, since a text edit may have switched
        // isShowLoading off.
        isShowLoading = true
        getMedicalUsedList()
    }

    fun getMedicalUsedList() {
        // The sequence number and page are captured at send time, so the callbacks judge against
        // those values even if a newer request starts first; for example, typing "ab" sends
        // requests 1 and 2, and if reply 1 arrives after reply 2 it is ignored.
        val seq = ++requestSeq
        val page = mPageIndex
        var dialog: IProgressDialog? = null
        if (isShowLoading) {
            dialog = Utils.createProgress(this)
        }
        ApiService2.getMedicalUsedList(
            User.getSelf()?.id ?: "",
            mPageIndex.toString(),
            object : ProgressDialogCallBack<ArrayList<Prescription>>(dialog) {
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    // A stale error still runs the base callback but leaves the refresh indicators
                    // to the newer request.
                    if (seq != requestSeq) return
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMore()
                }

                override fun onSuccess(t: ArrayList<Prescription>?) {
                    // Only the latest request's response is applied.
                    if (seq != requestSeq) return
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMore()
                    // first page replaces the list, later pages append
                    if (page == 1) {
                        adapter.setNewData(t)
                    } else if (t != null) {
                        adapter.addData(t)
                    }
                }
            },
            when (showType) {
                1 -> "1"
                2 -> "0"
                else -> "-1"
            },
            null,
            null,
            null,
            findViewById<EditText>(R.id.editView).text.toString()
        )
    }

    /**
     * When true, the next getMedicalUsedList call shows a progress dialog; search and
     * pull-to-refresh set it to true, text edits set it to false.
     */
    var isShowLoading = true

    /**
     * Incremented on each getMedicalUsedList call; a callback whose captured value no longer
     * matches does nothing.
     */
    private var requestSeq = 0

    /**
     * Searches by name with the box text and always shows a progress dialog; a non-empty result
     * replaces the whole list, while a null or empty one only shows a "no data" toast and keeps
     * the current rows.
     */
    fun getDataFromNet() {
        val content = findViewById<EditText>(R.id.editView).text.toString()
        var dialog: IProgressDialog? = null
        dialog = Utils.createProgress(this)
        ApiService2.getMedicalUsedListByName(content,
            object : ProgressDialogCallBack<ArrayList<Prescription>>(dialog) {
                override fun onSuccess(t: ArrayList<Prescription>?) {
                    if (null != t && t.size > 0) {
                        adapter.setNewData(t)
                    } else {
                        Utils.showToast("暂无数据")
                    }
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_medicine_bill
}
