/*
 * Lists refund requests for the logged-in doctor, one page per pullData() call. initData() loads
 * the first page; the "service_purchase_refresh" event resets mPageIndex to 1 and loads again.
 * When isRefresh is set, a reply replaces the rows and shows the empty view if there are none;
 * otherwise it is appended. The paging state is BaseToolbarActivity's mPageIndex, mPageSize and
 * isRefresh.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.DoctorServiceModel
import com.dalritix.doctor_hepler.medical.ui.ServiceInfoActivity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.DoctorServiceAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.Subscriber

/**
 * 退款申请: the refunds patients asked for on the doctor's services, page by page. A row opens the
 * purchase details, where the refund is agreed or rejected.
 */
class RefundListActivity : BaseToolbarActivity() {
    private val adapter = DoctorServiceAdapter()

    override fun getLayoutId() = R.layout.activity_refund_list

    override fun initView() {
        title = getString(R.string.screens2_refund_title)
        // Stays hidden until a load comes back empty or fails.
        hideEmptyView()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ServiceInfoActivity.start(this, adapter.getItem(position)?.id, true)
        }
        setRefreshLayout(true, true)
    }

    override fun initData() {
        pullData()
    }

    /** A refund audited on the details screen reloads the list. */
    @Subscriber(tag = "service_purchase_refresh")
    fun refresh(event: String) {
        mPageIndex = 1
        pullData()
    }

    override fun pullData() {
        val json = JsonObject().apply {
            addProperty("pageIndex", mPageIndex)
            addProperty("pageSize", mPageSize)
            addProperty("doctorId", User.getSelf().id)
        }.toString()
        ApiService.getServiceRefundList(json, object : ProgressDialogCallBack<List<DoctorServiceModel>>(Utils.createProgress(this)) {
            override fun onSuccess(list: List<DoctorServiceModel>?) {
                // finishRefresh is called on success and on error alike.
                finishRefresh()
                if (isRefresh) {
                    adapter.setNewData(list)
                    if (list.isNullOrEmpty()) showEmptyView(adapter)
                } else if (list != null) {
                    // A null later page adds nothing, and an empty one adds no rows.
                    adapter.addData(list)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                finishRefresh()
                // A failed later page keeps the rows already shown.
                if (isRefresh) showEmptyView(adapter)
                e?.let { Utils.toast(it.message) }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RefundListActivity::class.java))
        }
    }
}
