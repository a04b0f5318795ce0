/*
 * Reads general preferences; the app locale falls back to "en" when the preflocale key is unset.
 */
package com.cynovel.hjrp.settings;

import android.content.Context;

public class GeneralSettings extends SettingsBase {

    public GeneralSettings(Context c) {
        super(c);
    }

    public String getApplicationLocale() {
        return get("preflocale", "en");
    }
}
