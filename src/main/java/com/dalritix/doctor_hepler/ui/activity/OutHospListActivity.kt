/*
 * Shows a paged list of out-of-hospital patients, with pull-to-refresh and load-more. pageIndex is
 * the shared state: a refresh resets it to 1 and replaces the rows, a load-more advances it and
 * appends, and a failed load-more rolls it back. Tapping a patient requests their electronic case
 * info by the item's id and hands the item and this activity to ElectricCaseInfoCallBack.
 * getPatientBaseInfo requests base info for an id, passing along a record already fetched. The
 * search bar opens the search screen in OUT_HOSP mode.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.ElecMedRecord
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.ui.adapter.OutHospAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

class OutHospListActivity: BaseActivity() {

    val adapter = OutHospAdapter()

    override fun init(savedInstanceState: Bundle?) {

        findViewById<QMUITopBarLayout>(R.id.toolbar).setTitle(getString(R.string.out_hosp_item))
        findViewById<QMUITopBarLayout>(R.id.toolbar).addLeftBackImageButton().setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<RecyclerView>(R.id.outHospRecyclerView).layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        findViewById<RecyclerView>(R.id.outHospRecyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).setRefreshFooter(ClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).setRefreshHeader(ClassicsHeader(this))

        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).setOnRefreshListener {
            getDataFromNet(true)
        }
        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).setOnLoadMoreListener {
            getDataFromNet(false)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val outHospPatientInfoItem = adapter.getItem(position) as OutHospPatientInfoItem
            getPatientElectricCaseInfo(outHospPatientInfoItem)
        }

        // The first load runs after the refresh listeners are set and asks for page 1.
        getDataFromNet(true)

        findViewById<LinearLayout>(R.id.searchLayout).setOnClickListener { view ->
            SearchPatientByTypeActivity.start(this, SearchPatientByTypeActivity.OUT_HOSP)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    private fun stopRefreshAndLoad() {
        // Both are finished, since the callbacks do not track which gesture started the request.
        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.outHospSmartRefresh).finishLoadMore()
    }

    /**
     * Number of the page last requested; it starts at 1.
     */
    var pageIndex = 1
    fun getDataFromNet(isRefresh : Boolean) {
        // For example, with pages 1 and 2 loaded, a load-more asks for 3 and a failure puts it
        // back to 2, while a refresh always asks for 1.
        if (isRefresh) {
            pageIndex = 1
        } else {
            pageIndex ++
        }
        ApiService2.getOutHospPatienList(pageIndex.toString(),object : ProgressDialogCallBack<ArrayList<OutHospPatientInfoItem>>(null) {
            override fun onSuccess(t: ArrayList<OutHospPatientInfoItem>?) {
                stopRefreshAndLoad()
                if (isRefresh) {
                    // A refresh replaces the rows, and a load-more appends the new page after
                    // them.
                    adapter.setNewData(t!!)
                } else {
                    adapter.addData(t!!)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // only a failed load-more advanced the page index
                if (!isRefresh) pageIndex --
                Utils.toast(e)
                stopRefreshAndLoad()
            }
        })
    }

    private fun getPatientElectricCaseInfo(outHospPatientItem: OutHospPatientInfoItem) {
        // The item's id is sent as the medical number.
        val medicalNumber = outHospPatientItem.id
        val dialog = Utils.createProgress(this)
        ApiService2.getOutHospPatientElectricCaseInfo(medicalNumber,
            ElectricCaseInfoCallBack(
                outHospPatientItem,
                this,
                dialog
            )
        )
    }

    /**
     * Requests base info for the given id; PatientBaseInfoCallBack receives the fetched record,
     * the list item and this activity.
     */
    fun getPatientBaseInfo(id: String, record: ElecMedRecord, item: OutHospPatientInfoItem) {
        ApiService2.getOutHospPatientBaseInfo(id, PatientBaseInfoCallBack(
            record, item, this))
    }

    override fun getLayoutId(): Int = R.layout.activity_out_hosp_list

}
