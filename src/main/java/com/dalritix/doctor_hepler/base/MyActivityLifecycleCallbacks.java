package com.dalritix.doctor_hepler.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by DApplication: keeps AppManager's list of live activities, and the app status that the
 * splash sets to 1 once the app has been entered through it. A process that the system restarted on
 * some inner screen starts at -1, and BaseActivity.validateAppStatus sends it back to the splash.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static int appStatus = -1;

    public static void setAppStatus(int status) {
        appStatus = status;
    }

    public static int getAppStatus() {
        return appStatus;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getAppManager().add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getAppManager().remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
