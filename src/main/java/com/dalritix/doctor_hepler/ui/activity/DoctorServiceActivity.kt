/*
 * Shows one doctor service, fetched by id, the caller's doctor id and type. initData requests the
 * detail, and on a non-null reply show fills in the name, price, remark and picture and wires the
 * share button. That button builds a FamilyDoctorModel from the intent's id plus the fetched name,
 * image and remark, and passes it to the share dialog.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.model.FamilyDoctorModel
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 服务详情: one doctor service (a family-doctor service, or with type "1" a service package of the
 * doctor userId), its picture, price and description. A family-doctor service can be shared.
 */
class DoctorServiceActivity : BaseToolbarActivity() {

    override fun getLayoutId() = R.layout.activity_doctor_service_detail

    override fun initView() {
        title = getString(R.string.screens2_service_detail)
        hideEmptyView()
    }

    override fun initData() {
        val id = intent.getStringExtra(ID)
        // A missing type is treated as "0", the family-doctor service.
        val type = intent.getStringExtra(TYPE) ?: "0"
        ApiService.getServiceDetail(id, intent.getStringExtra(USER_ID), type,
            object : ProgressDialogCallBack<MedicalModel>(Utils.createProgress(this)) {
                override fun onSuccess(model: MedicalModel?) {
                    // A null reply leaves the page empty and shows no message.
                    model?.let { show(it, id, type) }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    // After the default error handling, the exception's message is shown.
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    private fun show(model: MedicalModel, id: String?, type: String) {
        findViewById<TextView>(R.id.serviceName).text = model.drugName
        // A null price is passed to the formatter as null.
        findViewById<TextView>(R.id.servicePrice).text = Utils.formatMoneyCNY(model.price?.toString())
        findViewById<TextView>(R.id.serviceRemark).text = model.remark
        ImageLoader.load(findViewById<ImageView>(R.id.serviceImage), model.drugImage)
        // Only a family-doctor service is shared from here; a package ("1") is only shown.
        val share = findViewById<TextView>(R.id.shareButton)
        share.visibility = if (type == "1") View.GONE else View.VISIBLE
        share.setOnClickListener {
            // The share card takes its id from the intent, not from the fetched model.
            val familyDoctor = FamilyDoctorModel().apply {
                this.id = id
                drugName = model.drugName
                drugImage = model.drugImage
                remark = model.remark
            }
            DialogUtils.showShareFamilyDoctor(this, familyDoctor)
        }
    }

    companion object {
        private const val ID = "id"
        private const val USER_ID = "userId"
        private const val TYPE = "type"

        /** type "1": id is the basic id of a service package of the doctor userId; "0" a family-doctor service. */
        @JvmStatic
        fun start(context: Context, id: String?, userId: String? = null, type: String = "0") {
            // id, userId and type travel as string extras; userId may be null for a family-doctor
            // service.
            val intent = Intent(context, DoctorServiceActivity::class.java)
            intent.putExtra(ID, id)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }
}
