/*
 * Lets the user search prescription records by name. The keyboard search action triggers
 * getDataFromNet, which sends the box text to ApiService2.getMedicalUsedListByName and shows the
 * result in MedicineUsedAdapter. An empty box gives a prompt toast instead of a request. Tapping a
 * result opens PrescriptionPreActivity with its prescription number.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.ui.adapter.MedicineUsedAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.subsciber.IProgressDialog

class MedicineUsedListSearchActivity : BaseActivity() {


    val adapter = MedicineUsedAdapter(R.layout.item_medicine_used)

    override fun init(savedInstanceState: Bundle?) {

        findViewById<QMUITopBarLayout>(R.id.toolbar12).setTitle("搜索用药单")
        // The back button closes the screen, then the analytics hook records the click.
        findViewById<QMUITopBarLayout>(R.id.toolbar12).addLeftBackImageButton().setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // A RecyclerView lays out no rows without a layout manager, so this must be set for
        // results to appear.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<EditText>(R.id.searchEdit).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val content = findViewById<EditText>(R.id.searchEdit).text.toString()
                    // Only non-empty text starts a request; text made only of spaces still counts
                    // as non-empty.
                    if (content.isNotEmpty()) {
                        getDataFromNet()
                    } else {
                        Utils.showToast(getString(R.string.input_search_key))
                    }
                }

            }
            // Returning false leaves the editor action unconsumed.
            false
        }
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position).prescriptionNo
            PrescriptionPreActivity.start(this, data)
        }
    }

    /**
     * A progress dialog is always shown; a non-empty result replaces the whole list, while a null
     * or empty one shows a "no data" toast and keeps the previous results.
     */
    fun getDataFromNet() {
        val content = findViewById<EditText>(R.id.searchEdit).text.toString()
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

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_used_list_search
    }
}
