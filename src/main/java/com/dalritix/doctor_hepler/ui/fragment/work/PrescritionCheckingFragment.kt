/*
 * Loads pages of 20 prescriptions through ApiService.fetchPrescription, sending a JSON body built
 * from the doctor id, the status, the date range and an optional patient name. pageIndex is the
 * last page that loaded successfully; pull-to-refresh asks for page 1 and load-more for pageIndex
 * + 1, so a failed load-more does not skip a page. Page 1 replaces the list and later pages append
 * to it. The host changes the name and range through the public methods, and the range setters
 * reload only once the fragment's view exists; before that, the first load in initView picks up
 * the stored range.
 */
package com.dalritix.doctor_hepler.ui.fragment.work

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragmentKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.PrescriptionPreActivity
import com.dalritix.doctor_hepler.ui.adapter.ElecPrescriptionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * The doctor's prescriptions of one audit status (2 being checked, 3 passed, 4 not passed) made
 * between startTime and endTime, optionally of one patient, page by page.
 */
class PrescritionCheckingFragment(
    private val status: Int,
    var startTime: String,
    var endTime: String
) : BaseFragmentKt() {
    /**
     * Rows open the preview only through a child-view click, not a row click.
     */
    private val adapter = ElecPrescriptionAdapter()
    /**
     * Empty means no name filter, and the field is then left out of the request.
     */
    private var patientName = ""
    /**
     * Starts at 1 and changes only when a load succeeds.
     */
    private var pageIndex = 1
    /**
     * Null until initView, so the finish calls in the callbacks are skipped if no view was ever
     * built.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    override fun getLayoutId() = R.layout.fragment_prescription_checking

    override fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.prescriptionNo?.let { PrescriptionPreActivity.start(requireContext(), it) }
        }
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener { load(1) }
            setOnLoadMoreListener { load(pageIndex + 1) }
        }
        // The first load runs as soon as the view exists, with the range given to the constructor
        // or set since.
        load(1)
    }

    /** Only the patient name of the next load; the screen clears it again after a search. */
    fun setPatientName(name: String) {
        patientName = name
    }

    /** Keeps the range for the next time this page loads. */
    fun refreshDataByTime(start: String, end: String) {
        startTime = start
        endTime = end
        // With no view yet (or after it is destroyed) the range is only stored for the load in
        // initView.
        if (view != null) load(1)
    }

    /** Keeps the range and loads the first page now. */
    fun refreshDataByTimeNow(start: String, end: String) {
        startTime = start
        endTime = end
        // Same as refreshDataByTime, but the load shows a progress dialog.
        if (view != null) load(1, true)
    }

    private fun load(page: Int, showProgress: Boolean = false) {
        val json = JsonObject().apply {
            // With no signed-in user the id is null, and Gson then writes doctorId as JSON null.
            addProperty("doctorId", User.getSelf()?.id)
            // The status goes as a string, while pageIndex and pageSize go as numbers.
            addProperty("status", status.toString())
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            if (patientName.isNotEmpty()) addProperty("patientName", patientName)
            addProperty("pageIndex", page)
            addProperty("pageSize", 20)
        }.toString()
        // A dialog is made only when asked and while attached to an activity; null gives the
        // callback no dialog.
        val progress = if (showProgress) activity?.let { Utils.createProgress(it) } else null
        ApiService.fetchPrescription(json, object : ProgressDialogCallBack<List<Prescription>>(progress) {
            override fun onSuccess(list: List<Prescription>?) {
                // Both finish calls run whichever gesture started the load, since a single
                // callback serves refresh and load-more.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Recorded only on success: after page 2 loads, the next load-more asks for page
                // 3.
                pageIndex = page
                if (page == 1) {
                    adapter.setNewData(list)
                    // The empty view is set only when the first page comes back null or empty.
                    if (list.isNullOrEmpty()) context?.let { adapter.setEmptyView(Utils.createEmptyView(it)) }
                } else if (list != null) {
                    adapter.addData(list)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Shows the exception's message as a toast.
                e?.let { Utils.toast(it.message) }
            }
        })
    }
}
