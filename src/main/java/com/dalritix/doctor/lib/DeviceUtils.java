package com.dalritix.doctor.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

/** Facts about the phone and the app's installed package. */
public class DeviceUtils {

    /** The phone model, e.g. "Pixel 6". */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The phone brand, e.g. "google". */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** The device (board) name, e.g. "oriole". */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /** Brand and model, e.g. "google Pixel 6". */
    public static String getPhoneDetail() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /** The Android version, e.g. "13". */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /** The system build id shown to users, e.g. "TQ3A.230805.001". */
    public static String getDisplayId() {
        return Build.DISPLAY;
    }

    /** versionName of the package; the app's own when that package is not installed; "" if unknown. */
    public static String getAppVersion(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of the package; the app's own when that package is not installed; 0 if unknown. */
    public static long getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : info.getLongVersionCode();
    }

    /** The version of the system WebView, or "" when there is none. */
    public static String getWebViewVersion(Context context) {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            return info == null || info.versionName == null ? "" : info.versionName;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e2) {
                return null;
            }
        }
    }
}
