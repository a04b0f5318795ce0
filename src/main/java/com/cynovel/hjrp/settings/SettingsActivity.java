package com.cynovel.hjrp.settings;

import android.os.Bundle;

/**
 * The app's settings screen (SettingsFragment), opened from the main screen's menu.
 */
public class SettingsActivity extends BaseSettingsFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSettingFragment(new SettingsFragment());
    }
}
