package com.dalritix.doctor_hepler.common;

/**
 * The settings the Flutter module writes: its shared_preferences file, where every key carries the
 * "flutter." prefix.
 */
public class PreferencesFlutter extends Preferences {
    private static PreferencesFlutter instance;

    private PreferencesFlutter() {
        super("FlutterSharedPreferences", "flutter.");
    }

    public static synchronized PreferencesFlutter getInstance() {
        if (instance == null) {
            instance = new PreferencesFlutter();
        }
        return instance;
    }
}
