/*
 * Binds each Medicine row to the list layout: the generic name, a spec-and-amount line, and, only
 * when isMedicine is true, a "sig:" usage line. The usage line is built from the usages, useRate
 * and useAmout fields that are not empty, in that order. For example, usages "oral", empty useRate
 * and useAmout "1 tablet" give "sig: oral 1 tablet".
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine

class MedicineListAdapterCommon(resourceId: Int = R.layout.item_medicine_list1,val isMedicine:Boolean = true):BaseQuickAdapter<Medicine,BaseViewHolder>(resourceId) {


    override fun convert(helper: BaseViewHolder, item: Medicine?) {
        helper.getView<TextView>(R.id.medicineName).text = item?.genericName

        // The spec and the amount are joined by four spaces and an asterisk, so spec "10mg" with
        // amount 3 shows "10mg    *3".
        helper.getView<TextView>(R.id.specAndCount).text = "${item?.spec}    *${item?.amount}"

        // Visibility is set in both branches because view holders are recycled, and a row could
        // otherwise keep the state of a previously bound item.
        if(!isMedicine){
            helper.getView<TextView>(R.id.usage).visibility  = View.GONE
        }else{

            helper.getView<TextView>(R.id.usage).visibility  = View.VISIBLE
            // Each present field is appended after a leading space, so when all three are empty
            // the label is just "sig:".
            val useagePart = StringBuilder("sig:")
            if(!item?.usages.isNullOrEmpty()){useagePart.append(" ${item?.usages}")}
            if(!item?.useRate.isNullOrEmpty()){useagePart.append(" ${item?.useRate}")}
            if(!item?.useAmout.isNullOrEmpty()){useagePart.append(" ${item?.useAmout}")}
            helper.getView<TextView>(R.id.usage).text=useagePart.toString()
        }

        // Passing false to setGone hides modifySym, so this view is gone on every row this adapter
        // binds.
        helper.setGone(R.id.modifySym,false)


    }



}
