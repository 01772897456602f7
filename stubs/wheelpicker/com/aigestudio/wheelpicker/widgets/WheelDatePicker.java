// Stand-in for WheelPicker's date widget (com.aigestudio.wheelpicker.widgets.WheelDatePicker): three
// WheelPickers side by side (years 1900-2100, months 1-12, days of the chosen month). The private field
// names mPickerYear/mPickerMonth/mPickerDay are read by the app through reflection.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDatePicker extends LinearLayout {
    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    /**
     * The library declares these fields as its year, month and day subclasses of WheelPicker; here
     * they are plain WheelPickers.
     */
    private final WheelPicker mPickerYear;
    private final WheelPicker mPickerMonth;
    private final WheelPicker mPickerDay;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPickerYear = addWheel(context, range(FIRST_YEAR, LAST_YEAR));
        mPickerMonth = addWheel(context, range(1, 12));
        mPickerDay = addWheel(context, range(1, 31));
        WheelPicker.OnItemSelectedListener updateDays = (picker, data, position) -> updateDays();
        mPickerYear.setOnItemSelectedListener(updateDays);
        mPickerMonth.setOnItemSelectedListener(updateDays);
        Calendar now = Calendar.getInstance();
        setSelectedYear(now.get(Calendar.YEAR));
        setSelectedMonth(now.get(Calendar.MONTH) + 1);
        setSelectedDay(now.get(Calendar.DAY_OF_MONTH));
    }

    private WheelPicker addWheel(Context context, List<Integer> data) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setData(data);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(getCurrentDay(), days);
        mPickerDay.setData(range(1, days));
        mPickerDay.setSelectedItemPosition(day - 1);
    }

    public void setSelectedYear(int year) {
        mPickerYear.setSelectedItemPosition(year - FIRST_YEAR);
    }

    public void setSelectedMonth(int month) {
        mPickerMonth.setSelectedItemPosition(month - 1);
    }

    public void setSelectedDay(int day) {
        mPickerDay.setSelectedItemPosition(day - 1);
    }

    public int getCurrentYear() {
        return (Integer) mPickerYear.getData().get(mPickerYear.getCurrentItemPosition());
    }

    public int getCurrentMonth() {
        return (Integer) mPickerMonth.getData().get(mPickerMonth.getCurrentItemPosition());
    }

    public int getCurrentDay() {
        return (Integer) mPickerDay.getData().get(mPickerDay.getCurrentItemPosition());
    }
}
