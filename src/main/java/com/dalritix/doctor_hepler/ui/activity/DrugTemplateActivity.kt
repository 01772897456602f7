/*
 * Lets the doctor pick a Chinese-medicine template, or an earlier prescription of the patient, and
 * returns it to the caller. initData loads the list for the patient id from the intent and the
 * signed-in doctor's id. Each row shows a title and a creation time in the platform's two-line
 * list item. A tap serialises the whole picked item with Gson and finishes with RESULT_OK.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.TemplateInfoModel
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 导入模板: the doctor's Chinese-medicine templates and the patient's earlier Chinese-medicine
 * prescriptions. The one picked goes back with RESULT_OK as JSON (id, type) under "data".
 */
class DrugTemplateActivity : BaseToolbarActivity() {
    /**
     * In the built-in two-line row, text1 holds the title and text2 the creation time; a null item
     * leaves both empty.
     */
    private val adapter = object : BaseQuickAdapter<TemplateInfoModel, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(helper: BaseViewHolder, item: TemplateInfoModel?) {
            helper.setText(android.R.id.text1, item?.title)
            helper.setText(android.R.id.text2, item?.createTime)
        }
    }

    override fun getLayoutId() = R.layout.activity_drug_template

    override fun initView() {
        title = getString(R.string.screens2_drug_template_title)
        hideEmptyView()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // The whole TemplateInfoModel is serialised, so the caller must parse the JSON back
            // into a matching type.
            setResult(RESULT_OK, Intent().putExtra(DATA, Gson().toJson(item)))
            finish()
        }
    }

    override fun initData() {
        ApiService.getTcmPrescriptionAndTemplateList(intent.getStringExtra(PATIENT_ID), User.getSelf().id,
            object : ProgressDialogCallBack<List<TemplateInfoModel>>(Utils.createProgress(this)) {
                override fun onSuccess(list: List<TemplateInfoModel>?) {
                    adapter.setNewData(list)
                    // A null or empty reply shows the empty view.
                    if (list.isNullOrEmpty()) showEmptyView(adapter)
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    showEmptyView(adapter)
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    companion object {
        /**
         * Public so that the caller can read the JSON from the result intent.
         */
        const val DATA = "data"
        private const val PATIENT_ID = "patientId"

        @JvmStatic
        fun start(activity: Activity, patientId: String, requestCode: Int) {
            // Started for a result; the requestCode comes back with it in onActivityResult.
            activity.startActivityForResult(Intent(activity, DrugTemplateActivity::class.java).putExtra(PATIENT_ID, patientId), requestCode)
        }
    }
}
