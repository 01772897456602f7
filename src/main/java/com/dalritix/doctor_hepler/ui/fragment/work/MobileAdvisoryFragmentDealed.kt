/*
 * Shows mobile advisory items fetched with argument "2" in a vertical RecyclerView. initView wires
 * up the list and starts the fetch, and because getDataFromNet is open, a subclass can load a
 * different list into the same adapter.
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
import com.dalritix.doctor_hepler.ui.adapter.AdvisoryAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack

open class MobileAdvisoryFragmentDealed : BaseFragmentKt() {
    val adapter = AdvisoryAdapter()
    override fun initView(view: View) {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInAdvisory).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerViewInAdvisory).adapter = adapter
        // Item clicks are accepted but do nothing.
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        getDataFromNet()
    }

    open fun getDataFromNet() {
        ApiService2.getMobileAdvisoryList("2", object : ProgressDialogCallBack<List<MobileAdvisoryItem>>(null) {
            override fun onSuccess(data: List<MobileAdvisoryItem>?) {
                // data!! throws if the callback gets null; an empty list keeps the adapter's
                // earlier rows and shows a toast instead.
                if (data!!.size > 0) {
                    adapter.setNewData(data)
                } else {
                    Utils.showToast("暂无内容")
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mobile_advisory
    }


}
