/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here and whose ad service is not
 * rebuilt: a banner view that never loads an ad, so it stays as the app leaves it (hidden).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
