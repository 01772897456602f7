/*
 * Binds each Prescription row with a patient-name line, a creation-date line, a paid or unpaid
 * label, and three icons chosen from type and isOrder codes. A null item leaves the row untouched.
 * The two icons read type differently: type "2" gives medicine_list_0 with outhosp, and type "1"
 * gives medicine_list_1 with inhosp.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.model.Prescription

class MedicineUsedAdapter(resourceId: Int):BaseQuickAdapter<Prescription,BaseViewHolder>(resourceId) {


    override fun convert(helper: BaseViewHolder, item: Prescription?) {

        if(item==null){
            return
        }

        helper.setText(R.id.patientName,DApplication.getContext().getString(R.string.patient_name)+item.patientName)

        // Only the first ten characters of createTime follow the label, which drops anything after
        // a date-length prefix.
        val timePart = DApplication.getContext().getString(R.string.create_medicine_time)+item.createTime?.substring(0,10)
        helper.setText(R.id.createTime,timePart)
        // Only isOrder "2" counts as paid; every other value, including null, gets the unpaid
        // label.
        helper.setText(R.id.payStatusText,if(item.isOrder =="2")"已支付" else "未支付")

        // Types "0" and "2" select medicine_list_0, and any other value selects medicine_list_1.
        val hospSym = if(item.type=="0"||item.type =="2"){
            R.mipmap.medicine_list_0
        }else{
            R.mipmap.medicine_list_1
        }

        helper.getView<ImageView>(R.id.hospTittle).setImageResource(hospSym)

        // Types "0" and "1" select the inhosp icon, and any other value selects outhosp.
        val inOut = if(item.type=="1"||item.type=="0"){
            R.mipmap.inhosp
        }else{
            R.mipmap.outhosp
        }

        helper.getView<ImageView>(R.id.inOrOutSym).setImageResource(inOut)

        val paySym = if(item.isOrder=="2") R.mipmap.paid else R.mipmap.unpaid
        helper.getView<ImageView>(R.id.payStatusImage).setImageResource(paySym)


    }
}
