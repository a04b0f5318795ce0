package com.cynovel.hjrp.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Base of the settings groups: reads the default preferences, the file the settings screen writes.
 */
public class SettingsBase {

    protected final Context mContext;

    public SettingsBase(Context context) {
        mContext = context;
    }

    public String get(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, defaultValue);
    }
}
