/*
 * Shows one purchased service package, fetched by the id in the intent, and lets the owning doctor
 * mark it finished or, when refund review is enabled, approve or reject a pending refund. initData
 * reads the id and the refund flag, then getServicePurchaseInfo loads the model and refreshView
 * lays out the status, payment and ownership sections. Finishing reloads the details, while an
 * approved or rejected audit closes the screen on success. A successful load, every finish
 * response and every audit response post a "service_purchase_refresh" event on the default
 * EventBus. The companion start methods put in the two extras that initData reads.
 */
package com.dalritix.doctor_hepler.medical.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.model.DoctorServiceModel
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_doctor_service_info.*
import org.jetbrains.anko.textColor
import org.simple.eventbus.EventBus

class ServiceInfoActivity : BaseToolbarActivity() {

    override fun getLayoutId() = R.layout.activity_doctor_service_info
    /**
     * Nullable because it is read through intent?.getBooleanExtra. Only the value true turns on
     * refund review in refreshView.
     */
    private var isRefundType: Boolean? = false

    override fun initView() {
        title = "查看详情"
        hideEmptyView()
    }

    override fun initData() {
        val data = intent.getStringExtra("data")
        // The extra defaults to false when absent, so an intent not built by start never shows
        // review buttons.
        isRefundType = intent?.getBooleanExtra(SERVICE_REFUND, false)
        getServicePurchaseInfo(data)
    }

    /**
     * Asks the server to end the service, then on success locks the button and reloads the details
     * so the view shows the new state.
     */
    private fun finishServicePurchaseInfo(id: String?) {
        ApiService.finishServicePurchaseInfo(id, object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            override fun onSuccess(result: String) {
                val response = Utils.parseResponseResult(result)
                // A response code of 0 is the only one treated as success here.
                if (KtFunction.showToastError(response).responseCode == 0) {
                    endServiceBtn.isEnabled = false
                    endServiceBtn.text = "等待患者确认中"
                    getServicePurchaseInfo(id)
                }
                // The refresh event is posted whatever the response code was.
                postRefresh()
            }
        })
    }

    /**
     * 服务包详情
     */
    private fun getServicePurchaseInfo(id: String?) {
        ApiService.getServicePurchaseInfo(id, object : ProgressDialogCallBack<DoctorServiceModel>(
                Utils.createProgress(this)) {
            override fun onSuccess(result: DoctorServiceModel?) {
                // A null result leaves the screen as it was and posts no event.
                if (result != null) {
                    refreshView(result)
                    postRefresh()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let { Utils.toast(it.message) }
            }
        })
    }

    private fun postRefresh() {
        // The same string is the event and its tag, so subscribers must listen on the tag
        // "service_purchase_refresh".
        EventBus.getDefault().post("service_purchase_refresh", "service_purchase_refresh")
    }


    /**
     * Applied in layers, with later steps winning: status sets the badge and end button, payStatus
     * may overwrite them, then the shared fields and the confirm and ownership checks run last.
     * For example, status "untreated" with payStatus "toPay" ends with a button that only toasts,
     * because the toPay listener replaces the finish listener. Values matched by neither when
     * block leave those sections at their layout defaults.
     */
    private fun refreshView(model: DoctorServiceModel) {
        when (model.status) {
            //已退款
            "refund" -> {
                status_tv.text = "已退款"
                status_image.setImageResource(R.mipmap.icon_un_use)
                status_tv.textColor = resources.getColor(R.color.main_color)
                llRefundReason.visibility = View.VISIBLE
                llRefundPrice.visibility = View.VISIBLE
                llRefundTime.visibility = View.VISIBLE

                refundPrice.text = "￥ ${Utils.formatMoneyCN(model.price)}"
                refundReason.text = model.applyReason
                refundTime.text = model.refundTime

            }
            //已完成
            "finish" -> {
                status_image.setImageResource(R.mipmap.icon_use)
                status_tv.text = "已使用"
                status_tv.textColor = resources.getColor(R.color.color2AA515)
                endTime.text = model.updateTime
                llEndTime.visibility = View.VISIBLE
                endServiceBtn.visibility = View.GONE
            }
            //未完成
            "untreated" -> {
                status_image.setImageResource(R.mipmap.icon_un_use)
                status_tv.text = "未使用"
                status_tv.textColor = resources.getColor(R.color.main_color)
                endServiceBtn.visibility = View.VISIBLE
                tipText.visibility = View.VISIBLE

                // The finish listener is attached only while confirm is "0". Tapping it opens a
                // confirmation dialog, and accepting calls finishServicePurchaseInfo with this
                // model's id.
                if ("0" == model.confirm) {
                    endServiceBtn.setOnClickListener {
                        if ("0" == model.confirm) {
                            DialogUtilsKt.alertBottomCommNotice1(this, "请确定是否完成对患者的服务") {
                                finishServicePurchaseInfo(model.id)
                            }
                        }
                    }
                }

            }
        }
        when (model.payStatus) {
            // 未支付
            "toPay" -> {
                status_image.setImageResource(R.mipmap.icon_un_use)
                status_tv.text = "未使用"
                status_tv.textColor = resources.getColor(R.color.main_color)
                rlBuyTime.visibility = View.GONE
                endServiceBtn.visibility = View.VISIBLE
                tipText.visibility = View.VISIBLE
                // Replaces any finish listener set by the status branch, so an unpaid package
                // cannot be ended.
                endServiceBtn.setOnClickListener {
                    Utils.toast("患者未支付")
                }
            }
            "refunding" -> {// 退款中
                llApplyRefundTime.visibility = View.VISIBLE
                applyRefundTime.text = model.applyRefundTime

                /**
                 * 退款中
                 * 只有是自己的服务包且 isRefundType 为 true 的时候
                 * 才可以审核
                 */
                if (isSelfServicePackage(model) && isRefundType == true) {
                    rejectRefund.visibility = View.VISIBLE
                    agreeRefund.visibility = View.VISIBLE
                    rejectRefund.setOnClickListener {
                        /**
                         * 拒绝退款
                         *
                         * 通过审核接口提交拒绝理由
                         */
                        DialogUtils.rejectRefundDialog(this) {
                            // Status "3" means rejection. The first dialog result is used as the
                            // reason, and the cast throws if it is not a String.
                            auditServiceRefund(model.refundAuditId, "3", it[0] as String)
                        }
                    }
                    agreeRefund.setOnClickListener {
                        DialogUtilsKt.alertBottomCommNotice1(this, "同意后会立即为患者退款，请注意核实服务状态") {
                            // Status "2" means approval and sends no reason.
                            auditServiceRefund(model.refundAuditId, "2", null)
                        }
                    }
                }
            }
        }
        name.text = model.patientName
        sexAndAge.text = Entity.getSexAndAge(model.sex, model.age)
        projectTitle.text = model.drugName
        buyTime.text = model.payTime
        description.text = model.remark
        price.text = "￥ ${Utils.formatMoneyCN(model.price)}"
        ImageLoader.load(image, model.drugImage)
        // Confirm "1" overrides earlier steps: it disables the end button and hides the review
        // buttons even while a refund is pending.
        if ("1" == model.confirm){
            endServiceBtn.isEnabled = false
            endServiceBtn.text = "等待患者确认中"
            rejectRefund.visibility = View.GONE
            agreeRefund.visibility = View.GONE
        }
        // For another doctor's package the tip and end button are hidden, whatever the status.
        if (!isSelfServicePackage(model)){
            tipText.visibility = View.GONE
            endServiceBtn.visibility = View.GONE
        }

    }

    /**
     * Ownership compares the package's doctorId with the logged-in user's id.
     */
    private fun isSelfServicePackage(model: DoctorServiceModel) = model.doctorId == User.self.id

    /**
     * 审核服务包退款申请
     *
     * @param auditId 审核id
     * @param status 状态 3,拒绝退款  2,允许退款
     * @param auditResult 结果说明
     */
    private fun auditServiceRefund(auditId: String?, status: String, auditResult: String?) {
        // The request body is a JSON object with the audit id, the decision status and the
        // optional reason.
        val params = JsonObject()
        params.addProperty("id", auditId)
        params.addProperty("status", status)
        params.addProperty("auditResult", auditResult)
        val json = params.toString()
        ApiService.auditServiceRefund(json, object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            override fun onSuccess(result: String) {
                val response = Utils.parseResponseResult(result)
                val code = KtFunction.showToastError(response).responseCode
                // The refresh event is posted even when the audit failed, so other screens reload
                // either way.
                postRefresh()
                // The screen closes only when showToastError reported code 0.
                if (code == 0) {
                    finish()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let { Utils.toast(it.message) }
            }
        })
    }


    companion object {

        /**
         * initData reads the flag with this same key.
         */
        private const val SERVICE_REFUND = "SERVICE_TYPE"

        @JvmStatic
        fun start(context: Context, data: String?) {
            // Defaults to allowing refund review.
            start(context, data, true)
        }

        /**
         * isRefundType 决定退款中时是否可以审核退款
         */

        @JvmStatic
        fun start(context: Context, data: String?, isRefundType: Boolean) {
            val starter = Intent(context, ServiceInfoActivity::class.java)
            starter.putExtra("data", data)
            starter.putExtra(SERVICE_REFUND, isRefundType)
            context.startActivity(starter)
        }
    }

}
