/*
 * Collects a consultation duration and price in a centred dialog, checks them against limits
 * chosen by type and hands the raw strings to onConfirm before dismissing. The title, type and
 * callback come straight from the constructor. Any check that fails shows a toast and leaves the
 * dialog open. Type 0 means hours, and any other value shows minutes. Lifecycle and visibility
 * events go to the analytics helper.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.common.dp2px

class AdvisoryTimeAndPriceSettingDialog(
    val tittle: String,
    val type: Int = 0, // 0为时间设置为小时，1和2为设置时间为分钟
    val onConfirm: (time: String, price: String) -> Unit
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_advisory_time_and_price, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //确认按钮
        requireView().findViewById<TextView>(R.id.advisorySettingConfirm).setOnClickListener { clicked ->
            val time = requireView().findViewById<EditText>(R.id.advisorySettingTime).text.toString()
            val price = requireView().findViewById<EditText>(R.id.advisorySettingPrice).text.toString()
            // The first gate needs both fields non-empty, time to parse as an Int when type is
            // 0..2, and price to parse as a Double; e.g. time "1.5" fails toIntOrNull and shows
            // the generic prompt. For any other type, time only has to be non-empty and no range
            // check below applies.
            if (time.isEmpty() || price.isEmpty() || (type in 0..2 && time.toIntOrNull() == null) || price.toDoubleOrNull() == null) {
                Utils.showToast("请输入时间和价格")
                // Each rejecting branch logs the click before returning, so analytics counts the
                // click whatever the outcome.
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            // Only integers for types 0..2 reach here, so toInt cannot throw in the checks below.
            // Type 0 accepts 1..48 hours and types 1 and 2 accept 10..60 minutes; e.g. type 1 with
            // "5" stops at the under-10-minutes toast.
            if (type == 0 && time.toInt() < 1) { // 小时值最低不得低于1
                Utils.showToast("时间不能小于1小时")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            if (type == 0 && time.toInt() > 48) {// 小时值最高不能高于48
                Utils.showToast("时间不能大于48小时")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            if (type == 1 && time.toInt() < 10) { // 分钟最低不能小于10
                Utils.showToast("时间不能小于10分钟")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            if (type == 1 && time.toInt() > 60) {// 分钟最高不能大于60
                Utils.showToast("时间不能大于60分钟")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            if (type == 2 && time.toInt() < 10) { // 分钟最低不能小于10
                Utils.showToast("时间不能小于10分钟")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            if (type == 2 && time.toInt() > 60) {// 分钟最高不能大于60
                Utils.showToast("时间不能大于60分钟")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            // Only an upper bound is checked, so 1000 passes and 1000.01 is rejected.
            if (price.toDouble() > 1000 ) {
                Utils.showToast("费用不能大于1000元")
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                return@setOnClickListener
            }
            // The callback gets the typed text rather than parsed numbers, e.g. "08" passes
            // validation and is passed on as "08".
            onConfirm(time, price)
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        //关闭按钮
        requireView().findViewById<TextView>(R.id.advisorySettingCancel).setOnClickListener { clicked ->
            dialog?.cancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        val format = context!!.getString(R.string.advisory_setting_tittle)
        val content = String.format(format, tittle)
        requireView().findViewById<TextView>(R.id.advisorySettingTittle).text = content
        // The unit label follows the same split as the checks: type 0 shows hours and every other
        // value shows minutes.
        if (type == 0) {
            requireView().findViewById<TextView>(R.id.unitTime).text = "小时"
        } else {
            requireView().findViewById<TextView>(R.id.unitTime).text = "分钟"
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
        //背景透明
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        //设置宽高
        val window = dialog?.window
        // Tapping outside cancels, as the close button does.
        dialog!!.setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = dp2px(context!!, 270f)
        lp?.height = dp2px(context!!, 255f)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
