/*
 * Lists drug-share records with the person shared with, registration phone, creation time and
 * share count. The name and phone number are masked by the two helpers before they are displayed.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.DrugShareData

class DrugShareAdapter(resourceId: Int = R.layout.item_drug_share) : BaseQuickAdapter<DrugShareData, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: DrugShareData) {
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        val registerTv = helper.getView<TextView>(R.id.registerTv)
        val createTv = helper.getView<TextView>(R.id.createTv)
        val sellNumTv = helper.getView<TextView>(R.id.sellNumTv)

        // Masks the shared person's name before it is prefixed with the share-target label.
        titleTv.text ="分享对象：${nameDesensitization(item.assistMedicalName)}"
        createTv.text = item.createTime
        // The amount is followed by the count suffix, so 3 becomes "3次".
        sellNumTv.text = "${item.amount}次"
        registerTv.text = phoneDesensitization(item.assistMedicalPhone)

    }


    /**
     * 姓名脱敏
     */
    fun nameDesensitization(name: String?): String {
        // Replaces only the second character with an asterisk, so "Alice" becomes "A*ice". A
        // one-character name is returned unchanged, and null or empty gives "".
        if (name == null || TextUtils.isEmpty(name)) {
            return ""
        }
        val chars = name.toCharArray()
        if (chars.size >= 2) {
            chars[1] = '*'
            return String(chars)
        }
        return name
    }

    /**
     * 替换手机号码中间数字为星号
     */
    fun phoneDesensitization(phone: String?): String {
        var phone = phone ?: return ""
        if (TextUtils.isEmpty(phone)) {
            return ""
        }
        // Keeps the first three and last four digits and replaces everything between them with
        // four asterisks, so "13812345678" becomes "138****5678". The input must start with at
        // least four digits and be at least eight characters long to match; otherwise it is
        // returned unchanged.
        val regex = "(^\\d{3})\\d.*(\\d{4})"
        phone = phone.replace(regex.toRegex(), "$1****$2")
        return phone
    }
}
