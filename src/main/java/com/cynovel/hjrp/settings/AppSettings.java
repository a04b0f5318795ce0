/*
 * Holds top-level settings and creates its GeneralSettings lazily on first request, then returns
 * that same instance.
 */
package com.cynovel.hjrp.settings;

import android.content.Context;

public class AppSettings extends SettingsBase {

    private GeneralSettings mGeneral;

    public AppSettings(Context c) {
        super(c);
    }

    public GeneralSettings getGeneralSettings() {
        if (mGeneral == null) {
            mGeneral = new GeneralSettings(mContext);
        }
        return mGeneral;
    }
}
