/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here and whose ad service is not
 * rebuilt: an interstitial that never finishes loading, so isLoaded() stays false and nothing is
 * shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
