/*
 * Hosts the Dropbox settings: after the base activity is created, it installs a
 * DropboxSettingsFragment as its settings content.
 */
package com.cynovel.hjrp.settings;

import android.os.Bundle;

public class DropboxSettingsActivity extends BaseSettingsFragmentActivity {
    private static String LOGCAT = DropboxSettingsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSettingFragment(new DropboxSettingsFragment());
    }
}
