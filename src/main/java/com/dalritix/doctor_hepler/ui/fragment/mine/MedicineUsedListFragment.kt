/*
 * Shows a paged list of prescriptions for the logged-in medical user in a RecyclerView inside a
 * SmartRefreshLayout. The first visible load and pull-to-refresh request page 1 and replace the
 * adapter data, while load-more increments pageIndex and appends the new page. showType is sent to
 * the server as a print-state parameter and is also used to filter each returned page on the
 * client. When a load-more fails, pageIndex is rolled back so the next attempt asks for the same
 * page again.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseLazyLoadFragment
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.PrescriptionPreActivity
import com.dalritix.doctor_hepler.ui.adapter.MedicineUsedAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * showType 0 lists all, 1 only printed (isPrint == "1"), 2 only unprinted; any other value keeps
 * nothing after filtering. It travels in the arguments, so the fragment is re-created with it.
 */
class MedicineUsedListFragment() : BaseLazyLoadFragment() {
    constructor(showType: Int) : this() {
        arguments = Bundle().apply { putInt("showType", showType) }
    }
    /**
     * The value is read from the arguments on every access, so requireArguments throws if the
     * fragment was created with no arguments.
     */
    val showType: Int get() = requireArguments().getInt("showType")
    /**
     * This is the last page requested, starting at 1, and is shared by refresh, load-more and the
     * error rollback.
     */
    var pageIndex: Int = 1
    val adapter = MedicineUsedAdapter(R.layout.item_medicine_used)
    val TAG = "MedicineUsedList_"

    override fun getLayoutId(): Int {
        return R.layout.fragment_medicine_used_list
    }

    /**
     * If the user check fails, the method returns before the list, adapter and refresh listeners
     * are set up.
     */
    override fun initView(view: View) {
        if (!User.checkUserAndReLogin(activity)) return

        requireView().findViewById<RecyclerView>(R.id.medicineListRecyclerView)
            .layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.medicineListRecyclerView).adapter = adapter

        // Tapping a row opens the preview for that row's prescription number.
        adapter.setOnItemClickListener { adapter, _, position ->
            val prescriptionNo = (adapter.getItem(position) as Prescription).prescriptionNo
            PrescriptionPreActivity.start(activity, prescriptionNo)
        }

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
            .setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setOnRefreshListener {
            getDataFromNet(true)
        }
        refreshLayout.setOnLoadMoreListener {
            getDataFromNet(false)
        }
    }

    override fun onLazyLoad() {
        pageIndex = 1
        getDataFromNet(true)
    }

    /**
     * Example: with pageIndex at 3, a load-more requests page 4; if that request fails, pageIndex
     * goes back to 3.
     */
    fun getDataFromNet(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        // If the user has no medical info, an empty id string is sent.
        ApiService2.getMedicalUsedList(
            User.getSelf()?.userMedicalInfo?.userMedicalId ?: "",
            pageIndex.toString(),
            object : ProgressDialogCallBack<ArrayList<Prescription>>(Utils.createProgress(activity)) {
                override fun onSuccess(t: ArrayList<Prescription>?) {
                    // A null list stays null; every other list keeps only the rows that match
                    // showType.
                    fun List<Prescription>?.filterData(): List<Prescription>? {
                        return this?.filter {
                            (showType == 1 && it.isPrint == "1")
                                    || (showType == 2 && it.isPrint != "1")
                                    || showType == 0
                        }
                    }

                    // Both indicators are stopped whichever gesture started the request.
                    stopRefreshAndLod()
                    if (isRefresh) {
                        val filterList = t.filterData()
                        adapter.setNewData(filterList)
                        // The empty view is set only when the filtered first page has no rows.
                        if (filterList.isNullOrEmpty()) {
                            adapter.setEmptyView(Utils.createEmptyView(activity))
                        }
                    } else {
                        adapter.addData(t.filterData()!!)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    stopRefreshAndLod()
                    Utils.toast(e)
                    if (!isRefresh) {
                        pageIndex--
                    } else {
                        // A failed refresh shows the empty view in place of the list.
                        adapter.setEmptyView(Utils.createEmptyView(activity))
                    }
                }
            },
            when {
                showType == 1 -> "1"
                showType == 2 -> "0"
                else -> "-1"
            }
        )
    }


    /**
     * Calling both finish methods ends whichever of refresh or load-more is running.
     */
    fun stopRefreshAndLod() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }
}
