/*
 * Shows one category of the user's medical kit as a paged list with pull-to-refresh and load-more.
 * A refresh resets the paging state and clears the list, then findMyMedical fetches a page and
 * appends it to medicalModelList, which is handed to the MultiTypeAdapter. Load-more fetches the
 * next page only while mHasMore is set. mType is assigned only in getTitle, so getTitle has to run
 * before initView and the first load; otherwise the request and the empty-state label both use a
 * null type. Family-doctor and scale entries open service screens when tapped, and every other
 * entry is deleted through updateMedicalDrugChest.
 */
package com.dalritix.doctor_hepler.medical.ui

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.annimon.stream.Stream
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseLazyLoadFragment
import com.dalritix.doctor_hepler.base.FragmentPage
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.adapter.MedicalServiceAdapter
import com.dalritix.doctor_hepler.medical.adapter.MyMediaAdapter
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.medical.model.MedicalModelEnum
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.DoctorServiceActivity
import com.dalritix.doctor_hepler.ui.activity.SurveyServiceActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import me.drakeet.multitype.MultiTypeAdapter
import org.simple.eventbus.Subscriber

class MedicalKitFragment : BaseLazyLoadFragment(), OnRefreshListener, OnLoadMoreListener, FragmentPage {
    companion object {
        private const val TAG = "MedicalKitFragment"
        /**
         * Argument key whose string value getTitle copies into mType.
         */
        const val MEDICAL_TYPE = "MEDICAL_TYPE"
        /**
         * Category codes, passed as the request type and mapped to display labels in
         * getTypeString.
         */
        const val MEDICAL_KIT_TYPE_DRUG = "0"
        const val MEDICAL_KIT_TYPE_INSTRUMENT = "1"
        const val MEDICAL_KIT_TYPE_SERVICE = "4"
        const val MEDICAL_KIT_TYPE_FOOD = "7"
    }

    private var mType: String? = null
    /**
     * Page numbers start at 1, and the index only advances after a full page arrives; isRefresh
     * depends on it being 1.
     */
    private var mPageIndex = 1
    private val mPageSize = 20

    private var mAdapter = MultiTypeAdapter()
    /**
     * Holds the items of every page loaded since the last refresh; a delete replaces it with a new
     * filtered list.
     */
    private var medicalModelList: MutableList<MedicalModel> = ArrayList()
    private var mHasMore = true

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.add).setOnClickListener {
            activity?.let { SearchMedicalActivity.start(it, 0) }
        }
        // Non-doctors get no add button.
        if (Entity.notDoctor()) {
            view.findViewById<TextView>(R.id.add).visibility = View.GONE
        }
        val myMediaAdapter = MyMediaAdapter()
        // The first element of the click payload is taken as the tapped model, and tapping it
        // deletes it on the server.
        myMediaAdapter.setClickListener { items ->
            updateMedicalDrugChest(items[0] as MedicalModel)
        }
        val medicalAdapter = MedicalServiceAdapter()
        medicalAdapter.setClickListener { items ->
            if (MEDICAL_KIT_TYPE_SERVICE == mType) {
                val bean = items[0] as MedicalModel
                val context = activity
                if (MedicalModelEnum.FAMILY_DOCTOR.value == bean.type) {
                    // A family-doctor entry without an id is ignored instead of opening an empty
                    // service page.
                    if (TextUtils.isEmpty(bean.id)) {
                        return@setClickListener
                    }
                    DoctorServiceActivity.start(context!!, bean.id);
                } else if (MedicalModelEnum.SCALE.value == bean.type) {
                    // Scale entries are identified by drugId, not id.
                    if (TextUtils.isEmpty(bean.drugId)) {
                        return@setClickListener
                    }
                    SurveyServiceActivity.start(context!!, bean.drugId)
                }
            }
        }
        // Each MedicalModel is routed by type: FAMILY_DOCTOR and SCALE go to
        // MedicalServiceAdapter, anything else goes to MyMediaAdapter.
        mAdapter.register(MedicalModel::class.java)
                .to(myMediaAdapter, medicalAdapter)
                .withClassLinker { position: Int, model: MedicalModel ->
                    if (MedicalModelEnum.FAMILY_DOCTOR.value == model.type) {
                        MedicalServiceAdapter::class.java;
                    } else if (MedicalModelEnum.SCALE.value == model.type) {
                        MedicalServiceAdapter::class.java;
                    } else {
                        MyMediaAdapter::class.java
                    }
                }
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // For example, mType "0" gives "暂无任何药品"; an unknown or null type leaves the label with no
        // category word.
        view.findViewById<TextView>(R.id.empty_description).text = "暂无任何${getTypeString()}"
    }

    override fun onLazyLoad() {
        refresh()
    }

    /**
     * An event-bus post tagged "refresh_medical" reloads the list from page 1, whatever the
     * message says.
     */
    @Subscriber(tag = "refresh_medical")
    fun refreshData(message: String) {
        refresh()
    }

    private fun updateMedicalDrugChest(model: MedicalModel) {
        ApiService.updateMedicalDrugChest(model.id, object : ProgressDialogCallBack<MedicalModel>(null) {
            override fun onSuccess(s: MedicalModel) {
                activity?.let { Toast.makeText(it, "删除成功", Toast.LENGTH_SHORT).show() }
                Log.d(TAG, "onSuccess: " + medicalModelList.size)
                // The position is read before filtering, so notifyItemRemoved gets the index the
                // item had in the adapter's old list.
                val index = Stream.of(medicalModelList).findIndexed { _, v -> s.id == v.id }.get().first
                // filterNot builds a new list, so every entry whose id matches the returned model
                // is dropped.
                medicalModelList = Stream.of(medicalModelList).filterNot { v -> s.id == v.id }.toList()
                Log.d(TAG, "onSuccess: " + medicalModelList.size)
                mAdapter?.setItems(medicalModelList)
                mAdapter?.notifyItemRemoved(index)
                // The response can arrive after the fragment's view is gone, and showEmptyView
                // dereferences the view.
                if (view != null) {
                    showEmptyView(medicalModelList.size == 0)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                val msg = e.message
                if (msg != null) {
                    activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
    }

    private fun findMyMedical() {
        if (null == activity) {
            return
        }
        // Fetches page mPageIndex of size mPageSize for the current user and type, with a progress
        // dialog shown during the request.
        ApiService.myDrugChestList("", User.getSelf().id, mType, mPageIndex, mPageSize, object : ProgressDialogCallBack<List<MedicalModel>>(Utils.createProgress(activity)) {
            override fun onSuccess(s: List<MedicalModel>?) {
                if (null != s) {
                    // With a page size of 20, a 20-item page moves the index to 2 and keeps
                    // load-more on, while a 15-item page ends paging. An exact final page of 20
                    // costs one more request.
                    mHasMore = if (s.size >= mPageSize) {
                        mPageIndex++
                        true
                    } else {
                        false
                    }
                    medicalModelList.addAll(s)
                    mAdapter?.setItems(medicalModelList)
                    mAdapter?.notifyDataSetChanged()
                }
                // The placeholder appears only when the accumulated list is empty, and
                // showEmptyView further limits it to the first page.
                showEmptyView(medicalModelList.size == 0);
                this@MedicalKitFragment.finishView()
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // A failure on a later page leaves the list visible, because showEmptyView ignores
                // true unless isRefresh holds.
                this@MedicalKitFragment.showEmptyView(true)
                Utils.toast(e.message)
                this@MedicalKitFragment.finishView()
            }

        })
    }

    /**
     * Stays true until a full first page arrives, after which the index is 2.
     */
    val isRefresh: Boolean
        get() = mPageIndex == 1

    private fun showEmptyView(isShow: Boolean) {
        if (isShow) {
            // An empty result only replaces the list with the placeholder while still on the first
            // page.
            if (isRefresh) {
                view!!.findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
        } else {
            view!!.findViewById<View>(R.id.ll_empty).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    private fun finishView() {
        // Both indicators are stopped because the same callbacks serve refresh and load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    /**
     * 刷新
     */
    private fun refresh() {
        // Paging is reset before the list is cleared, so the next fetch starts from page 1 and
        // isRefresh holds during its result.
        mPageIndex = 1
        mHasMore = true
        medicalModelList.clear()
        findMyMedical()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With no more pages, the load-more spinner is only stopped and no request is sent.
        if (mHasMore) {
            findMyMedical()
        } else {
            finishView()
        }
    }

    override fun getTitle(): String {
        // Besides returning the title, this is where mType is set from the fragment arguments.
        if (null != arguments) {
            mType = arguments!!.getString(MEDICAL_TYPE)
        }
        return getTypeString()
    }

    private fun getTypeString(): String {
        // Codes other than the four known ones, including null, yield an empty string.
        var s = ""
        when (mType) {
            MEDICAL_KIT_TYPE_DRUG -> {
                s = "药品"
            }
            MEDICAL_KIT_TYPE_INSTRUMENT -> {
                s = "器械"
            }
            MEDICAL_KIT_TYPE_SERVICE -> {
                s = "服务"
            }
            MEDICAL_KIT_TYPE_FOOD -> {
                s = "食品"
            }
        }
        return s
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_medical_kit
    }

}
