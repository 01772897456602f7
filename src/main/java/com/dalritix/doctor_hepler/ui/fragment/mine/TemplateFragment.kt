/*
 * Lists templates of one type in a paged, pull-to-refresh RecyclerView and opens or selects the
 * tapped one. onAttach stores the host Activity, and onViewCreated builds the adapter and its
 * listeners. Each resume or refresh then reloads page 1 through getDataFromNet, while load-more
 * fetches the next page using the shared count field, which is rolled back when a page fails or
 * comes back empty. EventBus tags trigger reloads and carry the chosen template out.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.UseTemplateActivity
import com.dalritix.doctor_hepler.ui.adapter.TemPlateItemAdapter1
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * showType is sent as the template type filter. If selectedType is -1, tapping an item opens it;
 * otherwise tapping selects it. Both travel in the arguments, so the fragment is re-created with
 * them.
 */
class TemplateFragment() : Fragment() {
    /**
     * Assigns a fresh Bundle, replacing any existing arguments, so PATIENT_ID and
     * SHOW_MODIFY_SYMBOL are absent unless added afterwards.
     */
    constructor(showType: Int, selectedType: Int) : this() {
        arguments = Bundle().apply { putInt(SHOW_TYPE, showType); putInt(SELECTED_TYPE, selectedType) }
    }
    val showType: Int get() = requireArguments().getInt(SHOW_TYPE)
    val selectedType: Int get() = requireArguments().getInt(SELECTED_TYPE)
    lateinit var activity: Activity
    lateinit var adapter: TemPlateItemAdapter1
    var dispose: Disposable? = null
    var dialog: NoticeDialog? = null
    var patientId: String? = null
    /**
     * Current page number for getDataFromNet, starting at 1; load-more increments it before
     * requesting, and failures or empty pages undo that step.
     */
    var count = 1
    var name = ""

    companion object{
        const val SHOW_MODIFY_SYMBOL = "showModify"
        const val PATIENT_ID = "patient_id"
        const val SHOW_TYPE = "showType"
        const val SELECTED_TYPE = "selectedType"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragmnet_template, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Registration above has already happened, so an early return still leaves onDestroy's
        // unregister balanced; the adapter then stays uninitialised, which getDataFromNet checks.
        if (!User.checkUserAndReLogin(activity)){
            return
        }
        // A missing key or null arguments both give true, so the adapter is built with showModify
        // true by default; patientId stays null when absent.
        val edit = arguments?.getBoolean(SHOW_MODIFY_SYMBOL,true) ?: true
        patientId = arguments?.getString(PATIENT_ID)
        adapter = TemPlateItemAdapter1(showModify = edit)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getDataFromNet(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getDataFromNet(false)
        }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (selectedType!= -1){
                selectItem(position)
            }else{
                goToAddTemplateActivity(position)
            }
        }
        adapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            val ss = arrayOf<CharSequence>("删除模板")
            QMUIDialog.MenuDialogBuilder(getActivity())
                .addItems(ss) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    if (i == 0) {
                        val id = this@TemplateFragment.adapter.data[position].id
                        deleteTemplate(id, position)
                    }
                }
                .create(R.style.QMUI_Dialog).show()
            // Returning true marks the long press as handled.
            true
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            goToAddTemplateActivity(position)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * view is null once the fragment's view is destroyed, so a late network callback returns here
     * instead of touching it.
     */
    private fun stopRefreshAndLoadMore(){
        val root = view ?: return
        if (root.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    private fun goToAddTemplateActivity(position: Int) {
        val item = adapter.getItem(position)
        // The third argument is true only when the item's type string is exactly "1".
        UseTemplateActivity.start(activity, item!!, item.type == "1")
    }

    private fun selectItem(position: Int) {
        val item = adapter.getItem(position) as TemplateItem
        // Types are compared as strings: with selectedType 2, an item whose type is "1" only shows
        // the toast and cannot be chosen.
        if (selectedType.toString()!=item.type){
            Utils.showToast(getString(R.string.unable_select_template))
            return
        }
        val msg = "确认选择${item.name}吗？"
        DialogUtils.showNoticeDialog(activity, msg, item.name) {
            // Sends the chosen item under the select_template tag, then closes the whole host
            // activity rather than just this fragment.
            EventBus.getDefault().post(item,"select_template")
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume, so the list is current after returning from
        // UseTemplateActivity or another screen.
        getDataFromNet(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose?.dispose()
        EventBus.getDefault().unregister(this)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    fun getDataFromNet(isRefresh: Boolean, showProgress: Boolean = false) {
        // Returns quietly when onViewCreated stopped before creating the adapter, for example on a
        // resume after a failed login check.
        if (!::adapter.isInitialized) return
        if (isRefresh) {
            count = 1
        } else {
            count++
        }
        val type = showType.toString()
        val pageNum = count.toString()
        val progress = if (showProgress) Utils.createProgress(activity) else null
        // name, set by onSearchByName and empty by default, is passed as the final argument along
        // with the type and page; dispose keeps only this latest request for onDestroy.
        dispose = ApiService2.getTemplateList(type, pageNum, patientId, object : ProgressDialogCallBack<ArrayList<TemplateItem?>>(progress) {
            override fun onSuccess(t: ArrayList<TemplateItem?>?) {
                stopRefreshAndLoadMore()
                // Elvis binds tighter than !=, so a null list counts as size 0 and takes the empty
                // branch.
                if (t?.size ?: 0 != 0) {
                    if (isRefresh) {
                        adapter.setNewData(t)
                    } else {
                        t?.let {
                            for (item in t) {
                                adapter.addData(item)
                            }
                        }
                    }
                } else {
                    if (isRefresh) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        count = 1
                    } else {
                        // Undoes the increment: from page 3, load-more asks for page 4, and an
                        // empty reply sets count back to 3 so the next load-more asks for page 4
                        // again.
                        count--
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                stopRefreshAndLoadMore()
                // Same rollback as an empty reply, so a failed page is requested again on the next
                // load-more.
                if (isRefresh) {
                    count = 1
                } else {
                    count--
                }
                Utils.toast(e)
            }
        }, name)
    }

    private fun deleteTemplate(id: String, deletePosition: Int) {
        val params = LinkedHashMap<String, String>()
        params["id"] = id
        val progress = Utils.createProgress(activity)
        ApiService2.deleteTemplate(params, object : ProgressDialogCallBack<String?>(progress) {
            override fun onSuccess(t: String?) {
                context?.let { Toast.makeText(it, getString(R.string.delete_success), Toast.LENGTH_SHORT).show() }
                // Removes the row at the position captured at long-press time; the post below also
                // reaches this fragment's own refreshData subscriber, which reloads page 1.
                adapter.remove(deletePosition)
                EventBus.getDefault().post("refresh", "refreshData")
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.showToast(e.toString())
            }
        })
    }

    @Subscriber(tag = "refreshData")
    fun refreshData(data: String) {
        getDataFromNet(true)
    }

    @Subscriber(tag = "onSearchByName")
    fun onSearchByName(data: String) {
        // Stores the search name so later refreshes and load-more pages keep the same filter until
        // another search replaces it.
        name = data
        getDataFromNet(true, true)
    }
}
