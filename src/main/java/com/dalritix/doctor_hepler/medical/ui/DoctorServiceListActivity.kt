/*
 * Shows the current doctor's purchased services as a paged, pull-to-refresh list filtered by tabs,
 * and marks pending refunds with a dot on the toolbar. A tab selection or an event tagged
 * "service_purchase_refresh" leads to refreshData, which resets paging, clears the list and calls
 * pullData. pullData sends the user id, the status filter and the base class's page index and
 * size, then replaces or appends rows depending on whether the load is a refresh. Each pullData
 * also calls getRefundData, so the dot is checked again on every load. Tapping a row opens one of
 * two detail screens, chosen by the item's type.
 */
package com.dalritix.doctor_hepler.medical.ui

import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.DoctorServiceModel
import com.dalritix.doctor_hepler.model.RefundModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.DoctorServiceLBDetailsActivity
import com.dalritix.doctor_hepler.ui.activity.RefundListActivity
import com.dalritix.doctor_hepler.ui.adapter.DoctorServiceAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import me.jessyan.autosize.utils.AutoSizeUtils

import org.simple.eventbus.Subscriber

class DoctorServiceListActivity : BaseToolbarActivity() {

    /**
     * Status filter sent with each list request; it is an empty string for the all tab.
     */
    var status: String = ""
    val doctorServiceAdapter = DoctorServiceAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_service
    }

    override fun initView() {
        title = "医生服务"
        hideEmptyView()
        addRightView()

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Matched on the visible tab text. A tab whose text matches none of these strings
                // leaves status unchanged, though the list still reloads.
                when (tab?.text) {
                    "全部" -> {
                        status = ""
                    }
                    "未使用" -> {
                        status = "untreated"
                    }
                    "已使用" -> {
                        status = "finish"
                    }
                    "已退款" -> {
                        status = "refund"
                    }
                }
                refreshData()
            }

        })
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = doctorServiceAdapter
        doctorServiceAdapter.setOnItemClickListener { adapter, view, position ->
            val item = doctorServiceAdapter.getItem(position)
            // Type "5" opens DoctorServiceLBDetailsActivity; every other type, including a null
            // item, opens ServiceInfoActivity.
            if (item?.type.equals("5")) {
                DoctorServiceLBDetailsActivity.start(this, item?.id)
            } else {
                ServiceInfoActivity.start(this, item?.id)
            }
        }
        mSmartRefreshLayout = findViewById(R.id.rfView)
        // The activity itself receives both the refresh and the load-more callbacks.
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        mSmartRefreshLayout.setOnRefreshListener(this)
        setRefreshLayout(true, true)
        refreshData()
        getRefundData()
    }

    @Subscriber(tag = "service_purchase_refresh")
    fun refresh(event: String) {
        refreshData()
    }

    fun refreshData() {
        reSetLoadMore()
        // Clearing before the request means the old rows disappear even if the request later
        // fails.
        doctorServiceAdapter.setNewData(null)
        pullData()
    }

    fun getRefundData() {
        val json = JsonObject().apply {
            // Only the first 20 refund records are requested, because the dot only needs to know
            // whether the list is empty.
            addProperty("pageIndex", 1)
            addProperty("pageSize", 20)
            addProperty("doctorId", User.getSelf().id)
        }.toString()
        val dialog = Utils.createProgress(this)
        ApiService.getServiceRefundList(json, object : ProgressDialogCallBack<List<RefundModel>>(dialog) {
            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let {
                    Utils.toast(it.message)
                }
            }

            override fun onSuccess(data: List<RefundModel>) {
                val hasRefund = data.size > 0
                // Any refund record shows the dot and an empty list hides it; an error leaves the
                // dot as it was.
                mTopBar.findViewById<View>(R.id.dotView).visibility = if (hasRefund) View.VISIBLE else View.GONE
            }
        })
    }

    private fun addRightView() {
        // Clearing first stops repeated calls from stacking several buttons.
        mTopBar.removeAllRightViews()
        val refundBtn = layoutInflater.inflate(R.layout.layout_doctor_service_text, null)
        refundBtn.setOnClickListener {
            RefundListActivity.start(this)
        }
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Converts a 12dp end margin to pixels for the current screen.
        lp.marginEnd = AutoSizeUtils.dp2px(this, 12f)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTopBar.addRightView(refundBtn, QMUIViewHelper.generateViewId(), lp)
    }

    override fun pullData() {
        getRefundData()
        val userId = User.getSelf().id
        val status = status
        val pageIndex = mPageIndex
        val pageSize = mPageSize
        val dialog = Utils.createProgress(this)
        ApiService.getServicePurchaseList(userId, status, pageIndex, pageSize, object : ProgressDialogCallBack<List<DoctorServiceModel>>(
            dialog
        ) {
            override fun onSuccess(t: List<DoctorServiceModel>?) {
                setHasMore(t)
                if (isRefresh) {
                    doctorServiceAdapter.setNewData(t)
                    // The empty view appears only when a refresh returns nothing; an empty later
                    // page just adds no rows.
                    if (t == null || t.size == 0) {
                        showEmptyView(doctorServiceAdapter)
                    }
                } else t?.let {
                    doctorServiceAdapter.addData(it)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // A failed refresh has already cleared the list, so the empty view is shown; a
                // failed later page keeps the rows already loaded.
                if (isRefresh) showEmptyView(doctorServiceAdapter)
                e?.message?.let { Toast.makeText(this@DoctorServiceListActivity, it, Toast.LENGTH_SHORT).show() }
            }

        })
    }
}
