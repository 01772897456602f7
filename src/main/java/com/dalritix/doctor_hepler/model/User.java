package com.dalritix.doctor_hepler.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.login.DLoginActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in doctor. The account is kept as JSON in SharedPreferences and survives a restart:
 * saveSelf() stores this object, getSelf() loads it once, clear() forgets it (log out).
 * status: "0" not authenticated, "1" authenticated, "2" under review, "3" rejected, "4" submitted.
 * isQY/isSW come from the business types in bizTypes ("QY", "SW").
 */
public class User implements Serializable {
    private static final String PREFS = "doctor_user";
    private static final String KEY_USER = "self";

    /** The current user, or null before login; Kotlin callers read it as User.self. */
    public static User self;

    private String id;
    private String phone;
    private String loginName;
    private String email;
    private String userName;
    private String realName;
    private String headIcon;
    private String role;
    private String token;
    private String status;
    private String examineResult;
    private String needFaceIdentify;
    private String deleteFlag;
    private String tenantId;
    private String onLineMode;
    private boolean isHY;
    private boolean isFiftyTag;
    private boolean isECNTenant;
    private List<String> bizTypes;
    private ImUser imUser;
    private UserMedicalInfo userMedicalInfo;
    private UserMedicalOrg userMedicalOrg;
    private List<UserMedicalOrg> userMedicalOrgs;
    private UserMedicalStatus userMedicalStatus;

    /** The stored user, or null when nobody is logged in. */
    public static User getSelf() {
        if (self == null) {
            String json = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) self = new Gson().fromJson(json, User.class);
        }
        return self;
    }

    /** Makes this the current user and stores it. */
    public void saveSelf() {
        self = this;
        prefs().edit().putString(KEY_USER, new Gson().toJson(this)).apply();
    }

    /** Forgets the current user (log out). */
    public static void clear() {
        self = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    public static boolean checkLogin() {
        return getSelf() != null;
    }

    /** True when a user is logged in; otherwise opens the login screen and returns false. */
    public static boolean checkUserAndReLogin(Context context) {
        if (checkLogin()) return true;
        if (context != null) DLoginActivity.start(context);
        return false;
    }

    private static SharedPreferences prefs() {
        return DApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getRole() {
        return role;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExamineResult() {
        return examineResult;
    }

    public String getNeedFaceIdentify() {
        return needFaceIdentify;
    }

    public void setNeedFaceIdentify(String needFaceIdentify) {
        this.needFaceIdentify = needFaceIdentify;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getOnLineMode() {
        return onLineMode;
    }

    public boolean isHY() {
        return isHY;
    }

    public boolean isFiftyTag() {
        return isFiftyTag;
    }

    public boolean isECNTenant() {
        return isECNTenant;
    }

    public boolean isQY() {
        return bizTypes != null && bizTypes.contains("QY");
    }

    public boolean isSW() {
        return bizTypes != null && bizTypes.contains("SW");
    }

    public ImUser getImUser() {
        return imUser;
    }

    public UserMedicalInfo getUserMedicalInfo() {
        return userMedicalInfo;
    }

    public void setUserMedicalInfo(UserMedicalInfo userMedicalInfo) {
        this.userMedicalInfo = userMedicalInfo;
    }

    public UserMedicalOrg getUserMedicalOrg() {
        return userMedicalOrg;
    }

    public List<UserMedicalOrg> getUserMedicalOrgs() {
        return userMedicalOrgs;
    }

    public UserMedicalStatus getUserMedicalStatus() {
        return userMedicalStatus;
    }
}
