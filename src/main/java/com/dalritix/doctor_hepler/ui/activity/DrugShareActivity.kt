/*
 * Lists the share records of one family-doctor service for the signed-in doctor. initView reads
 * the service model from the intent, and both initData's request and every item tap need it, so
 * initView must run first. Tapping a record opens the share dialog for that service and record.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.DrugShareData
import com.dalritix.doctor_hepler.model.FamilyDoctorModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.DrugShareAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 协助分享: the shares of one family-doctor service made through assisting doctors. Tapping a share
 * shows its card with the share's own QR code.
 */
class DrugShareActivity : BaseToolbarActivity() {
    private val adapter = DrugShareAdapter()
    /**
     * Set in initView; as with any lateinit, reading it before then throws.
     */
    private lateinit var model: FamilyDoctorModel

    override fun getLayoutId() = R.layout.activity_drug_share

    override fun initView() {
        title = getString(R.string.screens2_drug_share_title)
        hideEmptyView()
        // The non-null cast fails if the screen is started without the extra, so start() is the
        // way in.
        model = intent.getSerializableExtra(DATA) as FamilyDoctorModel
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { DialogUtils.showShareFamilyDoctorNew(this, model, it) }
        }
    }

    override fun initData() {
        // Asks for the records of this service id made by the current user's id.
        ApiService.getMedicalServiceShareRecord(model.id, User.getSelf().id,
            object : ProgressDialogCallBack<List<DrugShareData>>(Utils.createProgress(this)) {
                override fun onSuccess(list: List<DrugShareData>?) {
                    adapter.setNewData(list)
                    // A null or empty reply still replaces the list, and then the empty view is
                    // shown.
                    if (list.isNullOrEmpty()) showEmptyView(adapter)
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    // On failure the empty view is shown together with the error message.
                    showEmptyView(adapter)
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    companion object {
        private const val DATA = "data"

        @JvmStatic
        fun start(activity: Activity, model: FamilyDoctorModel) {
            activity.startActivity(Intent(activity, DrugShareActivity::class.java).putExtra(DATA, model))
        }
    }
}
