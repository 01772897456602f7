/*
 * Fills one consultation-history row: a price scaled to two decimals with only the amount colored,
 * a duration in seconds broken into hours, minutes and seconds, and a sex code that picks both a
 * label and an icon. The adapter is open and takes a layout id, but any layout passed in must hold
 * every view id looked up here.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.MobileAdvisoryItem

/**
 * 历史咨询列表
 */
open class AdvisoryAdapter(resourceId: Int = R.layout.item_advisory) :
    BaseQuickAdapter<MobileAdvisoryItem, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: MobileAdvisoryItem?) {
        // Requires a non-null item, because the !! throws otherwise.
        val advisoryPrice = item!!.price
        // The price is divided by 100 and shown with two decimals, so 1250 becomes 12.50.
        val moneyInput: Float = advisoryPrice.toFloat() / 100
        val money = String.format("%.2f", moneyInput)
        val priceStr = "咨询费用：$money 元"
        val greenColor = ForegroundColorSpan(Color.parseColor("#FF0000"))
        val ss1 = SpannableString(priceStr)
        // The span starts at index 5, just past the five-character label, and stops before the
        // final 元, so only the amount and its spaces are colored.
        ss1.setSpan(
            greenColor,
            5,
            priceStr.lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.getView<TextView>(R.id.advisoryPrice).text = ss1
        helper.getView<TextView>(R.id.createTime).text = item.endTime
        val realTimeProgress = item.consultLength
        // Integer division splits the length: 3725 gives 1小时2分钟5秒. Zero parts are dropped, so 120
        // shows only 2分钟.
        val configuredHours = realTimeProgress.toInt() / 3600
        val configuredMinute = realTimeProgress.toInt() % 3600 / 60
        val configuredSecond = realTimeProgress.toInt() % 60
        val time = "咨询时长：" + (if (configuredHours == 0) "" else "$configuredHours" + "小时") + "" +
            (if (configuredMinute == 0) "" else "$configuredMinute" + "分钟") + "" +
                (if (configuredSecond == 0) "" else "$configuredSecond" + "秒")
        helper.getView<TextView>(R.id.advisoryTime).text = time

        val patientSex = item.patientSex
        val iconView = helper.getView<ImageView>(R.id.iconImage)
        val title = helper.getView<TextView>(R.id.sexAndAge)

        var sex = ""
        // Codes "0"/"女" and "1"/"男" set both the label and the icon. Any other value leaves the
        // label empty and does not set the icon.
        when (patientSex) {
            "0", "女" -> {
                sex = "女"
                iconView.setImageResource(R.mipmap.icon_women)
            }
            "1", "男" -> {
                sex = "男"
                iconView.setImageResource(R.mipmap.icon_man)
            }
        }
        title.text = "$sex | ${item.patientAge}岁"
        helper.getView<TextView>(R.id.createTime).text = item.orderTime

        helper.getView<TextView>(R.id.patientName).text = item.patientName
    }
}
