package com.dalritix.doctor_hepler.common;

import android.util.Log;

/** The app's log lines (e.g. the Flutter module's) under one tag. */
public class LogUtil {
    private static final String TAG = "DoctorHelper";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
