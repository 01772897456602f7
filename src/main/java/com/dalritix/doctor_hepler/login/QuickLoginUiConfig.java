package com.dalritix.doctor_hepler.login;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dalritix.doctor_hepler.common.CallbackZ;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * The look of the one-click login authorization page: a dialog of 85% of the screen's width and
 * half its height. The callback receives that size first (height, width, in pixels).
 */
public class QuickLoginUiConfig {

    public static UnifyUiConfig getUiConfig(Context context, CallbackZ callback) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dialogWidth = (int) (metrics.widthPixels * 0.85f);
        int dialogHeight = metrics.heightPixels / 2;
        if (callback != null) {
            callback.call(dialogHeight, dialogWidth);
        }
        return new UnifyUiConfig.Builder().build(context);
    }
}
