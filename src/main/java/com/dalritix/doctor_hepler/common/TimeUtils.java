package com.dalritix.doctor_hepler.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app shows them; server times come as "yyyy-MM-dd HH:mm:ss" (wallet pay times as "yyyyMMddHHmmss"). */
public class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** The date part of a wallet order's pay time (as the income adapters read it), e.g. "20240305142000" gives "2024-03-05". */
    public static String formatDate(String time) {
        return formatDateTime(time, "yyyyMMddHHmmss", "yyyy-MM-dd");
    }

    /** The time part of a wallet order's pay time, e.g. "20240305142000" gives "14:20:00". */
    public static String formatOnlyTime(String time) {
        return formatDateTime(time, "yyyyMMddHHmmss", "HH:mm:ss");
    }

    /** A meeting's start or end, e.g. "2024-03-05 14:20:00" gives "2024年03月05日 14:20". */
    public static String formatMeetingOpenTime(String time) {
        return formatDateTime(time, DATE_TIME, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * time read with the pattern from and written with the pattern to. A null time gives ""; a time
     * that does not match from is returned unchanged.
     */
    public static String formatDateTime(String time, String from, String to) {
        if (TextUtils.isEmpty(time)) return "";
        try {
            Date date = new SimpleDateFormat(from, Locale.CHINA).parse(time);
            return new SimpleDateFormat(to, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** A moment in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /** Today as "yyyyMMdd", e.g. for file names. */
    public static String formatToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Full years since a birthday given as "yyyy-MM-dd" (a time may follow), counting a birthday
     * not yet reached this year as not yet had. An empty or unreadable birthday gives 0.
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday) || birthday.length() < 10) return 0;
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.substring(0, 10));
        } catch (ParseException e) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(0, age);
    }
}
