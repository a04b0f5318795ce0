/*
 * Main preference screen. Choosing a font rebuilds the global ViewPump with a Calligraphy
 * interceptor that points at that font under fonts/, then flags MainActivity to restart. The
 * Dropbox entry opens DropboxSettingsActivity. setSummaryListPreference maps a stored list value
 * to its display summary through two parallel string arrays.
 */
package com.cynovel.hjrp.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_prefs);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        new AppSettings(getActivity());

        Preference pref = findPreference("prefapplicationfont5");
        if(pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only a String value is accepted; any other type returns false, so the
                    // preference keeps its old value and ViewPump is not rebuilt. For example,
                    // "a.ttf" becomes the default path fonts/a.ttf.
                    if( newValue instanceof String ) {
                        ViewPump.init(ViewPump.builder()
                                .addInterceptor(new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/" + newValue) // fonts should be placed in the assets/fonts/ folder
                                                .setFontAttrId(R.attr.fontPath) // attr which will be used by CalligraphyTypefaceSpan
                                                .build()))
                                .build());

                        // ViewPump interceptors act when views are inflated, so the restart flag
                        // is set after the rebuild to bring the new font to screens that are
                        // already open.
                        MainActivity.setRestartActivity(true);
                        return true;
                    }
                    return false;
                }
            });
        }

        Preference dropboxPreference = findPreference(getString(Constants.PREF_DROPBOX_WIKI));
        if(dropboxPreference != null) {
            dropboxPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getActivity(), DropboxSettingsActivity.class));
                    // Returning true marks the click as handled, so only this explicit activity
                    // start runs.
                    return true;
                }
            });
        }
    }

    /**
     * keys and values are array resource ids whose entries pair by index, so a value equal to
     * keyItems[2] shows summaries[2]. The summaries array must be at least as long as keyItems. If
     * no key matches, the summary stays unchanged, and a null stringValue throws.
     */
    public void setSummaryListPreference(Preference listPreference, String stringValue, int keys, int values) {
        String[] keyItems = getResources().getStringArray(keys);
        String[] summaries = getResources().getStringArray(values);

        for (int i = 0; i < keyItems.length; i++) {
            if(stringValue.equals(keyItems[i])) {
                listPreference.setSummary(summaries[i]);
            }
        }
    }
}
