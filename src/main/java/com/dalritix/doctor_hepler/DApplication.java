package com.dalritix.doctor_hepler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.dalritix.doctor_hepler.base.MyActivityLifecycleCallbacks;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.service.AppService;
import com.netease.nis.quicklogin.QuickLogin;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * The application: keeps the app's context, tracks the live activities, starts the keep-alive
 * AppService (a foreground service behind its notification), and starts the outside services. Those
 * that collect data (location, push, analytics) start only once the doctor has logged in, which means
 * the privacy notice was agreed to: at login (DLoginActivity.appLogin) or, for a saved user, here.
 */
public class DApplication extends Application {
    private static DApplication instance;
    private static QuickLogin quickLogin;
    private static String phone;

    private String tenantId = "";
    private boolean loginInto;
    private boolean initSDk;
    private AMapLocationClient locationClient;

    public static DApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static QuickLogin getQuickLogin() {
        return quickLogin;
    }

    /** The phone number the carrier reported, or the one the doctor logged in with. */
    public static void setPhone(String phone) {
        DApplication.phone = phone;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        quickLogin = QuickLogin.getInstance(this, getPackageName());
        startService(new Intent(this, AppService.class));
        if (User.checkLogin()) {
            initWx();
            initPush();
            initAMap();
            initAnalytics();
            initSDk = true;
        }
    }

    /** WeChat sharing: no WeChat SDK is part of this build, so there is nothing to register. */
    public void initWx() {
    }

    /** Push: no push service is part of this build; notifications reach the app over IM. */
    public void initPush() {
    }

    public void initAMap() {
        locationClient = new AMapLocationClient(this);
    }

    public void initAnalytics() {
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
    }

    public AMapLocationClient getLocationClient() {
        return locationClient;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isLoginInto() {
        return loginInto;
    }

    public void setLoginInto(boolean loginInto) {
        this.loginInto = loginInto;
    }

    public boolean isInitSDk() {
        return initSDk;
    }

    public void setInitSDk(boolean initSDk) {
        this.initSDk = initSDk;
    }
}
