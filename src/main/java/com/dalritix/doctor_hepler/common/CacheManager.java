package com.dalritix.doctor_hepler.common;

import android.content.Context;

import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.callback.SimpleCallBack;

import java.io.File;
import java.util.Locale;

/**
 * Replies preloaded when the main screen starts, so that the patient list and the fans list can
 * show the last known rows at once; and the size and clearing of the app's disk cache.
 */
public class CacheManager {
    private static final String CACHE_PATIENT = "cache_patient";
    private static final String CACHE_DOCTOR_FANS = "cache_doctor_fans";
    private static final int PAGE_SIZE = 20;
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    /** The preloaded cache with that name, or null for a name that is not preloaded. */
    public CacheModel getCache(String name) {
        if (CACHE_PATIENT.equals(name) || CACHE_DOCTOR_FANS.equals(name)) return new CacheModel(name);
        return null;
    }

    /** The folder holding the preloaded replies. */
    public String getCacheProLoadPath() {
        return new File(DApplication.getContext().getFilesDir(), "cache_pro_load").getAbsolutePath();
    }

    /**
     * Fetches the first page of the patient list (stored as the whole reply, which the patient
     * screen parses as a page) and of the fans list (stored as the reply's list).
     */
    public void cacheProLoadAll() {
        User self = User.getSelf();
        if (self == null) return;
        String dir = getCacheProLoadPath();
        ApiService.findPatientNew(Entity.getMedicalId(), "", 1, PAGE_SIZE, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                if (isSuccess(json) != null) new CacheModel(CACHE_PATIENT).writeCache(dir, json);
            }
        });
        ApiService.getMedicalFans(self.getId(), "", 1, PAGE_SIZE, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                JsonObject reply = isSuccess(json);
                JsonElement body = reply == null ? null : reply.get("responseBody");
                if (body != null && body.isJsonArray()) new CacheModel(CACHE_DOCTOR_FANS).writeCache(dir, body.toString());
            }
        });
    }

    /** The size of the app's cache folders, e.g. "0.00MB" or "12.35MB". */
    public String getCacheFileSize() {
        long size = 0;
        for (File dir : cacheDirs()) size += sizeOf(dir);
        return String.format(Locale.ROOT, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /** Empties the app's cache folders, then runs done. */
    public void clearCacheDisk(Callback done) {
        for (File dir : cacheDirs()) {
            File[] children = dir.listFiles();
            if (children != null) for (File child : children) delete(child);
        }
        if (done != null) done.call();
    }

    /** The reply as a JSON object when its code says success, else null. */
    private static JsonObject isSuccess(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            JsonElement code = o.has("responseCode") ? o.get("responseCode") : o.get("code");
            return code != null && code.getAsInt() == 0 ? o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static File[] cacheDirs() {
        Context context = DApplication.getContext();
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
