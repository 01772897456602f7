/*
 * Wraps one private SharedPreferences file and puts a fixed prefix before every key. The shared
 * instance uses the file doctor_preferences with no prefix, and subclasses choose their own file
 * and prefix. Writes use apply, so they show in memory at once and reach disk later.
 */
package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalritix.doctor_hepler.DApplication;

/**
 * The app's own key-value settings, kept in one SharedPreferences file.
 */
public class Preferences {
    private static Preferences instance;
    protected final SharedPreferences sp;
    private final String prefix;

    protected Preferences(String name, String prefix) {
        // Relies on DApplication.getContext() returning a context when the first instance is
        // created.
        sp = DApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.prefix = prefix;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences("doctor_preferences", "");
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        // With the prefix "flutter.", the key "name" reads the stored key "flutter.name".
        return sp.getString(prefix + key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(prefix + key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(prefix + key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(prefix + key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(prefix + key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(prefix + key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(prefix + key).apply();
    }
}
