/*
 * Stand-in for the StartApp ad SDK, which is not served here and whose ad service is not
 * rebuilt: an interstitial that has no ad to load or show.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
