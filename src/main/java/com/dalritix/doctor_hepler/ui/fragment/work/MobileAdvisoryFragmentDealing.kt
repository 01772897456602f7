/*
 * Lists mobile advisory items fetched with argument "1" and lets the user handle each one. A
 * child-view click records the row position and calls the open onHandle, which opens
 * MobileAdvisoryHandleActivity for that item. When a phone number arrives with the
 * onMobileNumChange event, it is written into the item at the last recorded position.
 */
package com.dalritix.doctor_hepler.ui.fragment.work

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragmentKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.MobileAdvisoryItem
import com.dalritix.doctor_hepler.ui.activity.MobileAdvisoryHandleActivity
import com.dalritix.doctor_hepler.ui.adapter.AdvisoryAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import org.simple.eventbus.Subscriber

open class MobileAdvisoryFragmentDealing : BaseFragmentKt() {
    val adapter = AdvisoryAdapter1()
    /**
     * Row of the last child click; it stays 0 until a click happens, and onMobileNumChange reuses
     * it.
     */
    var position: Int = 0
    override fun initView(view: View) {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInAdvisory).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerViewInAdvisory).adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            this@MobileAdvisoryFragmentDealing.position = position
            onHandle(adapter.getItem(position) as MobileAdvisoryItem)
        }

        getDataFromNet()
    }

    open fun getDataFromNet() {
        ApiService2.getMobileAdvisoryList("1", object : ProgressDialogCallBack<List<MobileAdvisoryItem>>(null) {
            override fun onSuccess(data: List<MobileAdvisoryItem>?) {
                // An empty result keeps the previous rows and shows a toast; a null one throws at
                // data!!.
                if (data!!.size > 0) {
                    adapter.setNewData(data)
                } else {
                    Utils.showToast("暂无内容")
                }
            }
        })
    }

    open fun onHandle(item: Any) {
        MobileAdvisoryHandleActivity.start(requireContext(), item as MobileAdvisoryItem)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mobile_advisory
    }

    @Subscriber(tag = "onMobileNumChange")
    fun onMobileNumChange(number: String) {

        // Only the model field changes and the adapter is not notified, so the row shows the new
        // number when it is next bound. With an empty list, this index throws.
        adapter.data[position].doctorPhone = number
    }


}
