/*
 * Binds each Prescription row with the patient name, the creation date, and a colored payment
 * label. A tcmTag view is shown only for type "9". A null item leaves the row untouched.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.model.Prescription

class MedicineUsedAdapterNew(resourceId: Int):BaseQuickAdapter<Prescription,BaseViewHolder>(resourceId) {


    override fun convert(helper: BaseViewHolder, item: Prescription?) {

        if(item==null){
            return
        }

        helper.setText(R.id.patientName, DApplication.getContext().getString(R.string.patient_name)+item.patientName)

        // Only the first ten characters of createTime are kept after the label.
        val timePart = DApplication.getContext().getString(R.string.create_medicine_time)+item.createTime?.substring(0,10)
        helper.setText(R.id.createTime,timePart)

        val payStr = if(item.isOrder =="2")"已支付" else "未支付"
        // The label text and its color follow the same rule: isOrder "2" gets the paid text with
        // color_c1c1c1, and anything else gets the unpaid text with color_ec6755.
        val color =if(item.isOrder =="2") R.color.color_c1c1c1 else R.color.color_ec6755

        helper.getView<TextView>(R.id.payStatusText).let { tv ->
            tv.text=payStr
            tv.setTextColor(mContext.resources.getColor(color))

        }

        // In the setGone helper, true makes tcmTag visible, so only type "9" rows show the tag.
        if(item.type=="9"){
            helper.setGone(R.id.tcmTag,true)
        }else{
            helper.setGone(R.id.tcmTag,false)
        }




    }
}
