/*
 * Fills one consultation row per bind, showing the patient name, a sex icon and label, the age, an
 * unread dot, and a time and two labels chosen by status. The adapter calls convert for each
 * visible row. setUnreadSym changes hasUnRead on the adapter's own data and then refreshes the
 * list, so the next convert shows the dot. The class is open and takes a layout id, and any other
 * layout given must contain the same view ids.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Consultation

open class TextAndPicAdvisoryAdapter(resourceId: Int = R.layout.item_pic_and_text_adapter) : BaseQuickAdapter<Consultation, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: Consultation?) {
        // Routes taps on advisoryHandle to the adapter's item-child click listener, not the row
        // click.
        helper.addOnClickListener(R.id.advisoryHandle)
        helper.getView<TextView>(R.id.patientName).text = item?.patientName
        // INVISIBLE keeps the space taken by hotLayout, so rows line up whether or not
        // imageTextType is "0".
        helper.getView<LinearLayout>(R.id.hotLayout).visibility = if (item?.imageTextType == "0") View.VISIBLE else View.INVISIBLE
        // If patientSex is neither "1" nor "0", or item is null, these initial values stay.
        var sex = "男"
        var iconId = R.mipmap.icon_women
        when (item?.patientSex) {
            "1" -> {
                sex = "男"
                iconId = R.mipmap.icon_man
            }
            "0" -> {
                sex = "女"
                iconId = R.mipmap.icon_women
            }
        }
        helper.getView<ImageView>(R.id.iconImage).setImageResource(iconId)
        // A null age becomes an empty string, so the separator and suffix still render.
        helper.getView<TextView>(R.id.sexAndAge).text = "$sex | ${item?.patientAge ?: ""}岁"
        val advisoryStatus = helper.getView<TextView>(R.id.advisoryStatus)
        val advisoryHandle = helper.getView<TextView>(R.id.advisoryHandle)
        // Rows are recycled, so both branches must set visibility.
        if (item?.hasUnRead == true) {
            helper.getView<View>(R.id.unreadSym).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.unreadSym).visibility = View.INVISIBLE
        }
        val createTime = helper.getView<TextView>(R.id.createTime)
        item?.status?.let {
            when (it) {
                "1" -> {
                    // Statuses "1" and "2" show orderTime, while "3" and "4" show actualEndTime.
                    // Other values assign nothing.
                    createTime.text = item.orderTime
                    advisoryStatus.text = "待处理"
                    advisoryHandle.text = "查看患者信息"
                }
                "2" -> {
                    createTime.text = item.orderTime
                    advisoryStatus.text = "会话中"
                    advisoryHandle.text = "会话中"
                }
                "3" -> {
                    createTime.text = item.actualEndTime
                    advisoryStatus.text = "已完成"
                    advisoryHandle.text = "查看"
                }
                "4" -> {
                    createTime.text = item.actualEndTime
                    advisoryStatus.text = "未处理"
                    advisoryHandle.text = "已完成"
                }
            }
        }
    }

    /**
     * Flags only pending or in-session rows of the patient whose id equals accid, and it never
     * clears a flag. For example, rows for that patient with statuses "2" and "3" flag only the
     * first row.
     */
    fun setUnreadSym(accid: String) {
        data.indices.forEach {
            val item = data[it]
            // equals on a null status returns false, so such rows are skipped.
            if (item.status.equals("1") || item.status.equals("2")) {
                if (item.patientId.equals(accid)) {
                    item.hasUnRead = true
                }
            }
        }
        // Rebinds every row, not just the changed positions.
        notifyDataSetChanged()
    }
}
