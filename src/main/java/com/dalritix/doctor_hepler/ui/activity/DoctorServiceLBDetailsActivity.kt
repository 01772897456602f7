/*
 * Shows one purchased scale service, fetched by the id passed to start. The reply fills in the
 * patient's name, sex and age, the service name and description, the price, the pay time, a use
 * state and the service image. A null reply leaves the page blank, and a failure shows the error
 * message.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.model.DoctorServiceModel
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 量表服务购买详情: one purchased scale service (type "5" in the doctor's service list): the patient,
 * the service, its price, pay time and state.
 */
class DoctorServiceLBDetailsActivity : BaseToolbarActivity() {

    override fun getLayoutId() = R.layout.activity_doctor_service_lb_details

    override fun initView() {
        title = getString(R.string.screens2_lb_details_title)
        hideEmptyView()
    }

    override fun initData() {
        ApiService.purchaseDetail(intent.getStringExtra(ID),
            object : ProgressDialogCallBack<DoctorServiceModel>(Utils.createProgress(this)) {
                override fun onSuccess(model: DoctorServiceModel?) {
                    model?.let { show(it) }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    private fun show(model: DoctorServiceModel) {
        findViewById<TextView>(R.id.name).text = model.patientName
        // Sex and age are joined into one label by Entity.getSexAndAge.
        findViewById<TextView>(R.id.sexAndAge).text = Entity.getSexAndAge(model.sex, model.age)
        findViewById<TextView>(R.id.projectTitle).text = model.drugName
        findViewById<TextView>(R.id.description).text = model.remark
        // The price is formatted by formatMoneyCN and shown after a "￥ " prefix.
        findViewById<TextView>(R.id.price).text = "￥ ${Utils.formatMoneyCN(model.price)}"
        findViewById<TextView>(R.id.buyTime).text = model.payTime
        // The state text reads used for "finish" and refunded for "refund". Any other value, null
        // included, shows as unused.
        findViewById<TextView>(R.id.status_tv).text = when (model.status) {
            "finish" -> "已使用"
            "refund" -> "已退款"
            else -> "未使用"
        }
        ImageLoader.load(findViewById<ImageView>(R.id.image), model.drugImage)
    }

    companion object {
        private const val ID = "id"

        @JvmStatic
        fun start(context: Context, id: String?) {
            // The id is the only extra, and it may be null.
            context.startActivity(Intent(context, DoctorServiceLBDetailsActivity::class.java).putExtra(ID, id))
        }
    }
}
