/*
 * Shows banner and interstitial ads from two networks and routes every view inflation through the
 * ViewPump context wrapper. The AdMob view starts hidden and replaces the StartApp banner only
 * once an ad loads, so the StartApp banner stays visible when AdMob fails. Interstitials come from
 * StartApp only when the app object allows ads and has not picked AdMob for them.
 */
package com.cynovel.hjrp.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both views are filled only by a ButterKnife bind call on this activity, so loadAdBanner must
     * run after binding or it dereferences null.
     */
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.startAppBanner)
    Banner startAppBanner;

    private StartAppAd startAppAd = new StartAppAd(this);

    public void loadAdBanner() {
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.device_id_oneplus))
                .addTestDevice(getString(R.string.device_id_lava))
                .addTestDevice(getString(R.string.device_id_k3))
                .build();

        // The listener swaps the banners only on success; on failure nothing changes and the
        // StartApp banner remains shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                startAppBanner.hideBanner();
                adView.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }
        });

        adView.loadAd(adRequest);
    }

    public void showIntAd() {
        if (!CynoVelApplication.getInstance().toDisplayIntAd() || CynoVelApplication.getInstance().displayAdMobIntAd()) {
            return;
        }
        // Shows the ad already loaded, then loads the next one so a later call has one ready.
        startAppAd.showAd();
        startAppAd.loadAd();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
