/*
 * Bottom date picker that starts on today's date and reports the chosen date through
 * onDateSelected as a zero-padded year-month-day string. The layout comes from getLayoutId, which
 * AnimationBottomDialogBase uses. onViewCreated presets the wheel, enlarges the text of its three
 * inner wheels, and wires confirm and cancel. Both of those actions dismiss the dialog.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px
import java.util.Calendar

class DialogShowDate(val onDateSelected:(String) -> Unit) : AnimationBottomDialogBase() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_show_date
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wheel = view.findViewById<WheelDatePicker>(R.id.datePickWheel)
        val c = Calendar.getInstance()
        wheel.setSelectedYear(c.get(Calendar.YEAR))
        // Calendar.MONTH counts from 0, while the wheel takes months 1 to 12, hence the +1.
        wheel.setSelectedMonth(c.get(Calendar.MONTH) + 1)
        wheel.setSelectedDay(c.get(Calendar.DAY_OF_MONTH))

        // The inner year/month/day wheels are private, so reach them by reflection to set their text size
        val cls = wheel.javaClass
        // getDeclaredField throws NoSuchFieldException if the widget class has no field of this
        // name, and that exception would abort onViewCreated.
        val yearField = cls.getDeclaredField("mPickerYear")
        val monthField = cls.getDeclaredField("mPickerMonth")
        val dayField = cls.getDeclaredField("mPickerDay")
        yearField.setAccessible(true)
        monthField.setAccessible(true)
        dayField.setAccessible(true)
        var yearPicker = yearField.get(wheel) as WheelPicker
        var monthPicker = monthField.get(wheel) as WheelPicker
        var dayPicker = dayField.get(wheel) as WheelPicker
        yearPicker.setItemTextSize(requireContext().dp2px(20F))
        monthPicker.setItemTextSize(requireContext().dp2px(20F))
        dayPicker.setItemTextSize(requireContext().dp2px(20F))

        requireView().findViewById<TextView>(R.id.datePickConfirm).setOnClickListener {
            val wheel = requireView().findViewById<WheelDatePicker>(R.id.datePickWheel)
            val year = wheel.currentYear
            val month = wheel.currentMonth
            val day = wheel.currentDay
            // Single-digit months and days get a leading zero: month 3 and day 7 give year-03-07,
            // while 11 and 25 are kept as they are.
            onDateSelected.invoke(
                "$year-${if (month.toString().length == 1) {
                    "0$month"
                } else month}-${
                    if (day.toString().length == 1) {
                        "0${day}"
                    } else day}"
            )
            getDialog()?.dismiss()
        }
        requireView().findViewById<TextView>(R.id.datePickCancel).setOnClickListener {
            getDialog()?.dismiss()
        }
    }
}
