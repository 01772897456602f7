package com.dalritix.doctor_hepler.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Analytics set-up and the release channel. The analytics SDK is not part of this build, so
 * UMInit has nothing to start; the channel is read from the manifest's UMENG_CHANNEL meta-data.
 */
public class UmInitConfig {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public void UMInit(Context context) {
        // No analytics SDK to initialise here.
    }

    /** The release channel named in the manifest (e.g. "huawei"), or "" when none is set. */
    public static String getWLChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object channel = data == null ? null : data.get(CHANNEL_KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
