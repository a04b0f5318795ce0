/*
 * Static helpers over the app's default SharedPreferences, obtained anew on each call from the
 * application context, so they work without an Activity. Getters return the given default when the
 * key is absent; setters use apply, which updates the in-memory values at once and writes to disk
 * in the background.
 */
package com.cynovel.hjrp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences, the same file the settings screen
 * writes.
 */
public class PrefUtils {

    /**
     * Keys of flags for instruction messages, shared by the screens that read and set them.
     */
    public static final String PREF_SHOW_PROF_INSTRUCTION = "prefshowprofinstruction";
    public static final String PREF_SHOW_ATTN_INSTRUCTION = "prefshowattninstruction";

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(CynoVelApplication.getContext());
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
}
