package com.dalritix.doctor_hepler.common;

import com.dalritix.doctor_hepler.model.Diagnosis;
import com.dalritix.doctor_hepler.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Analytics events (Sensors Analytics) and the small lists kept on the device: the doctor's own
 * common phrases and the cached diagnosis dictionary.
 */
public class DataHelper {
    private static final String KEY_COMMON_USE = "common_use";
    private static final String KEY_DIAGNOSIS = "diagnosis_list";
    private static final Gson GSON = new Gson();

    /** Ties the analytics events that follow to the doctor who just logged in. */
    public static void saLogin(User user) {
        if (user == null || user.getId() == null) return;
        SensorsDataAPI.sharedInstance().login(user.getId());
    }

    /** The main screen was entered with a logged-in doctor. */
    public static void saInitOnline() {
        User user = User.getSelf();
        JSONObject properties = new JSONObject();
        try {
            properties.put("user_id", user == null ? "" : user.getId());
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("AppInitOnline", properties);
    }

    /**
     * A click on an element of the discover page: the event name, and the element's name, id and
     * content (a title, a url, ...).
     */
    public static void saViewClickEvent(String eventName, String elementName, Object elementId, Object elementContent) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("element_name", text(elementName));
            properties.put("element_id", text(elementId));
            properties.put("element_content", text(elementContent));
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /** A tap on one of the main screen's bottom tabs. */
    public static void tabViewClickEvent(String title, int position) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("tab_name", text(title));
            properties.put("tab_position", position);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("TabViewClick", properties);
    }

    /** The phrases the doctor added, oldest first; never null. */
    public static List<String> getCommonUse() {
        return read(KEY_COMMON_USE, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveCommonUse(List<String> list) {
        Preferences.getInstance().putString(KEY_COMMON_USE, GSON.toJson(list));
    }

    /** The diagnosis dictionary as last fetched; never null. */
    public static List<Diagnosis> getDiagnosis() {
        return read(KEY_DIAGNOSIS, new TypeToken<List<Diagnosis>>() {
        }.getType());
    }

    public static void saveDiagnosis(List<Diagnosis> list) {
        Preferences.getInstance().putString(KEY_DIAGNOSIS, GSON.toJson(list));
    }

    private static <T> List<T> read(String key, Type type) {
        String json = Preferences.getInstance().getString(key);
        List<T> list = json == null ? null : GSON.fromJson(json, type);
        return list == null ? new ArrayList<>() : list;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
