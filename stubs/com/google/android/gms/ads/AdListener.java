/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here and whose ad service is not
 * rebuilt: no ad ever loads, so these callbacks are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
