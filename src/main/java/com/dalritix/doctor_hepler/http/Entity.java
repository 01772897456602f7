package com.dalritix.doctor_hepler.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.login.DLoginActivity;
import com.dalritix.doctor_hepler.model.HomeRecommendModel;
import com.dalritix.doctor_hepler.model.MedicalAssetModel;
import com.dalritix.doctor_hepler.model.RecentContactNewModel;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.model.TeamRulerModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.team.activity.InvitationActivity;
import com.dalritix.doctor_hepler.team.activity.TeamSettingActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens ask about the logged-in doctor and the session: the doctor's id and role (and
 * what the role may do), logging out, the consultations opened from this device, and the labels of
 * the codes the backend sends.
 */
public class Entity {
    /** Preference key: the doctor agreed to the service agreement and privacy policy. */
    public static final String IS_AGREE_PROTOCOL = "is_agree_protocol";

    /** Role codes of UserMedicalInfo.role (the group of the chosen job title). */
    private static final String ROLE_DOCTOR = "1";
    private static final String ROLE_NURSE = "2";
    private static final String ROLE_PHARMACIST = "3";
    private static final String ROLE_ASSISTANT = "4";

    private static final String KEY_RECENT_CONTACTS = "recent_contact_models";
    private static final Gson GSON = new Gson();

    /** The member whose team page is open (set by the team page, cleared when the main screen resumes). */
    private static String joinTeamUserId;

    // ------------------------------------------------------------------ the doctor

    /** The logged-in doctor's id, the medicalId the requests send; null when nobody is logged in. */
    public static String getMedicalId() {
        User self = User.getSelf();
        return self == null ? null : self.getId();
    }

    /**
     * Logs out: the IM session ends, the saved doctor and this device's consultation entries are
     * dropped, and the login screen replaces every open screen.
     */
    public static void loginOut(Activity activity) {
        NIMClient.getService(AuthService.class).logout();
        User.clear();
        Preferences.getInstance().remove(KEY_RECENT_CONTACTS);
        joinTeamUserId = null;
        DApplication.getInstance().setLoginInto(false);
        if (activity == null) return;
        Intent intent = new Intent(activity, DLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The doctor's role code: the account's, else the one of its medical info. */
    private static String role() {
        User self = User.getSelf();
        if (self == null) return null;
        if (self.getRole() != null) return self.getRole();
        UserMedicalInfo info = self.getUserMedicalInfo();
        return info == null ? null : info.getRole();
    }

    public static boolean isNurse() {
        return ROLE_NURSE.equals(role());
    }

    public static boolean isPharmacist() {
        return ROLE_PHARMACIST.equals(role());
    }

    public static boolean isAssistant() {
        return ROLE_ASSISTANT.equals(role());
    }

    /** Any role but doctor (nobody logged in counts as not a doctor). */
    public static boolean notDoctor() {
        return !ROLE_DOCTOR.equals(role());
    }

    /** Writing prescriptions in a chat: doctors only. */
    public static boolean hasPrescriptionPermissions() {
        return !notDoctor();
    }

    /** Giving medical advice in a chat: doctors only. */
    public static boolean hasDoctorAdvicePermissions() {
        return !notDoctor();
    }

    /** Sending tools (scales, forms) in a chat: doctors and nurses. */
    public static boolean hasCreateUtilPermissions() {
        return !notDoctor() || isNurse();
    }

    /** Offering the doctor's own services in a chat: doctors only. */
    public static boolean hasDoctorService() {
        return !notDoctor();
    }

    /** Ending a team consultation: doctors only. */
    public static boolean hasSessionEndDC() {
        return !notDoctor();
    }

    public static void setJoinTeamUserId(String userId) {
        joinTeamUserId = userId;
    }

    // ------------------------------------------------------------------ consultations of this device

    /** The consultation entries this device opened, oldest first; never null. */
    private static List<RecentContactNewModel> recentContacts() {
        String json = Preferences.getInstance().getString(KEY_RECENT_CONTACTS);
        List<RecentContactNewModel> list = json == null ? null
                : GSON.fromJson(json, new TypeToken<List<RecentContactNewModel>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Keeps a consultation entry (replacing one with the same business id); it becomes the current
     * one that getRecentContactModel returns.
     */
    public static void saveRecentContactModel(RecentContactNewModel model) {
        List<RecentContactNewModel> list = recentContacts();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (model.businessId != null && model.businessId.equals(list.get(i).businessId)) {
                list.remove(i);
            }
        }
        list.add(model);
        Preferences.getInstance().putString(KEY_RECENT_CONTACTS, GSON.toJson(list));
    }

    /** The entry saved last, or null. */
    public static RecentContactNewModel getRecentContactModel() {
        List<RecentContactNewModel> list = recentContacts();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The latest entry of a chat, by its IM session id (or business id), or null. */
    public static RecentContactNewModel getRecentContact(String sessionId) {
        if (sessionId == null) return null;
        List<RecentContactNewModel> list = recentContacts();
        for (int i = list.size() - 1; i >= 0; i--) {
            RecentContactNewModel model = list.get(i);
            if (sessionId.equals(model.imSessionId) || sessionId.equals(model.businessId)) {
                return model;
            }
        }
        return null;
    }

    /** The consultation behind a chat account: the entry's business id, else the account itself. */
    public static String getBusinessId(String account) {
        RecentContactNewModel model = getRecentContact(account);
        return model != null && !TextUtils.isEmpty(model.businessId) ? model.businessId : account;
    }

    // ------------------------------------------------------------------ labels

    /** "男 | 30岁": sex "1" or 男 is 男, "0", "2" or 女 is 女; a missing part is left out. */
    public static String getSexAndAge(Object sex, Object age) {
        String s = sex == null ? "" : String.valueOf(sex);
        String sexText = "1".equals(s) || "男".equals(s) ? "男"
                : "0".equals(s) || "2".equals(s) || "女".equals(s) ? "女" : "";
        String a = age == null ? "" : String.valueOf(age).trim();
        String ageText = a.isEmpty() || "null".equals(a) ? "" : (a.endsWith("岁") ? a : a + "岁");
        if (sexText.isEmpty()) return ageText;
        if (ageText.isEmpty()) return sexText;
        return sexText + " | " + ageText;
    }

    /** The groups or members in a reply whose responseBody is a list; empty when there is none. */
    public static List<TeamGroupModel> getTagList(String json) {
        List<TeamGroupModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
            JsonElement body = reply.get("responseBody");
            if (body != null && body.isJsonArray()) {
                list = GSON.fromJson(body, new TypeToken<List<TeamGroupModel>>() {
                }.getType());
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The kind of a patient's business in the search results: the consultation types, a team
     * consultation, a return visit, or a signing (that this doctor started or joined).
     */
    public static String getTypeText(String businessType, boolean isInitiator) {
        if (businessType == null) return "";
        switch (businessType) {
            case "imageTextConsult":
                return "图文咨询";
            case "phoneConsult":
                return "电话咨询";
            case "videoConsult":
                return "视频咨询";
            case "5":
                return "会诊";
            case "6":
                return "复诊";
            case "sign":
                return isInitiator ? "发起签约" : "团队签约";
            default:
                return "";
        }
    }

    /** The status of a patient's business, as on the consultation records. */
    public static String getBusinessStatus(String status) {
        if (status == null) return "";
        switch (status) {
            case "0":
                return "待支付";
            case "1":
                return "待接诊";
            case "2":
                return "已结束";
            case "3":
                return "会话中";
            case "4":
            case "6":
                return "未接诊";
            case "5":
                return "取消预约订单";
            default:
                return "";
        }
    }

    /** The label of a medical task's type (its businessType), or null for an unknown type. */
    public static String getTaskTypeText(HomeRecommendModel.Source source) {
        if (source == null || source.getBusinessType() == null) return null;
        switch (source.getBusinessType()) {
            case "questionnaire":
                return "问卷任务";
            case "case":
                return "病例征集";
            case "video":
                return "视频任务";
            case "news":
                return "资讯任务";
            case "live":
                return "直播任务";
            case "pop_consult":
            case "online_meeting":
                return "会议任务";
            case "fusion_task":
                return "融合任务";
            case "pop_promotion":
                return "推广任务";
            case "qr":
                return "扫码任务";
            default:
                return "其他任务";
        }
    }

    /** A task one claims (so it shows claimed or not): every medical task but a meeting. */
    public static boolean isTask(HomeRecommendModel.Source source) {
        return getTaskTypeText(source) != null && !"会议任务".equals(getTaskTypeText(source));
    }

    // ------------------------------------------------------------------ entries

    /** The "my task" entries of the mine tab, each opening its task web page. */
    public static List<MedicalAssetModel> getMyTaskData(Activity activity) {
        List<MedicalAssetModel> list = new ArrayList<>();
        list.add(task(activity, "问卷任务", Api.MY_TASK_ASQ, "asq", null));
        list.add(task(activity, "病例征集", Api.PATIENT_CASE_HISTORY, "case", null));
        list.add(task(activity, "会议任务", Api.MY_TASK_MEETING, "meeting", "online_meeting_source"));
        list.add(task(activity, "资讯任务", Api.MY_TASK_NEWS, "news", null));
        list.add(task(activity, "视频任务", Api.MY_TASK_VIDEO, "video", null));
        list.add(task(activity, "直播任务", Api.MY_TASK_LIVE, "live", "ordinary_live_source"));
        list.add(task(activity, "其他任务", Api.MY_TASK_OTHER, "other", null));
        return list;
    }

    /** icon: mipmap icon_mine_tab_task_<icon>, looked up by name (0 when the app has none). */
    private static MedicalAssetModel task(Activity activity, String name, String url, String icon, String sourceKey) {
        int res = activity.getResources().getIdentifier("icon_mine_tab_task_" + icon, "mipmap", activity.getPackageName());
        return new MedicalAssetModel(name, url, res, sourceKey);
    }

    /**
     * The entry that a role held in a joined team opens on the team page: "00" edits the team's
     * settings, "30" invites members, "90" shows the team's settings. uid is the team owner's id.
     */
    public static TeamRulerModel findRulerForCode(Activity activity, String code, String uid, String teamId) {
        TeamRulerModel model = new TeamRulerModel(code);
        model.setClickListener(m -> {
            if (activity == null) return;
            switch (code) {
                case "00":
                    TeamSettingActivity.start(activity, uid, true);
                    break;
                case "30":
                    InvitationActivity.start(activity, 0);
                    break;
                case "90":
                    TeamSettingActivity.start(activity, uid, false);
                    break;
                default:
                    break;
            }
        });
        return model;
    }
}
