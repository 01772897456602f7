/*
 * Binds a DoctorServiceModel order into a row showing patient, sex and age, usage status, payment
 * status, order source or owning doctor, drug name, pay time and price. The status text is
 * gathered in a local variable during the first when and written to the view near the end, after
 * the payment and source rows are set.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.model.DoctorServiceModel
import com.dalritix.doctor_hepler.model.User

class DoctorServiceAdapter(resourceId: Int = R.layout.item_doctor_service)
    : BaseQuickAdapter<DoctorServiceModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: DoctorServiceModel?) {
        helper.setText(R.id.name, item?.patientName)
        helper.setText(R.id.sexAndAge, Entity.getSexAndAge(item?.sex, item?.age))

        val statusTv = helper.getView<TextView>(R.id.status)
        var statusStr = ""

        // Only "untreated", "refund" and "finish" set a label and text colour. Any other status,
        // or a null one, leaves the status text empty.
        when(item?.status) {

            "untreated" -> {
                statusStr = "未使用"
                statusTv.setTextColor(helper.itemView.context.resources.getColor(R.color.color666666))
            }
            "refund" -> {
                statusStr = "已退款"
                statusTv.setTextColor(helper.itemView.context.resources.getColor(R.color.color666666))
            }
            "finish" -> {
                statusStr = "已使用"
                statusTv.setTextColor(helper.itemView.context.resources.getColor(R.color.color2AA515))
            }
        }
        //支付状态
        when(item?.payStatus){
            "toPay"->{
                helper.setGone(R.id.toPayStatusTv,true)
                helper.setGone(R.id.llBuy,false)
                helper.setText(R.id.toPayStatusTv,"未支付")
            }
            "refunding"->{
                helper.setText(R.id.toPayStatusTv,"申请退款")
                helper.setGone(R.id.toPayStatusTv,true)
                helper.setGone(R.id.llBuy,false)
            }else->{
            helper.setGone(R.id.toPayStatusTv,false)
            helper.setGone(R.id.llBuy,true)
        }
        }


        var source = ""
        // When the signed-in user is the order's doctor, the row shows the order source. Otherwise
        // it shows the name of the doctor who owns the order.
        if(User.getSelf().id==item?.doctorId){
            helper.setText(R.id.orderSourceTitle, "订单来源：")
            source = item?.orderSource?:""
        }else{
            source = item?.doctorName?:""
            helper.setText(R.id.orderSourceTitle, "所属医生：")
        }
        helper.setText(R.id.orderSourceValue, source)
        // The whole source row is hidden when the chosen value is null or empty.
        helper.setGone(R.id.llOrderSource,source.isNotEmpty())

        statusTv.text = statusStr
        helper.setText(R.id.smv, item?.drugName)
        helper.setText(R.id.btv, item?.payTime)
        // The price is passed through the CNY formatter rather than shown raw.
        helper.setText(R.id.pv, Utils.formatMoneyCNY(item?.price))

    }
}
