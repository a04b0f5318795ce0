/*
 * Application subclass that sets up process-wide services at startup and keeps state shared
 * between screens. onCreate stores static handles to the context and instance, preloads an
 * interstitial ad, installs the chosen font through ViewPump and Toasty, and sets a default
 * uncaught-exception handler. Screens call toDisplayIntAd to decide when an ad is due and
 * displayAdMobIntAd to show it, and closing an ad loads the next one. It also builds a single
 * Volley request queue on demand and holds copy buffers for a Patrak A row, a Patrak B row with
 * its semester, and a Patrak A subject id.
 */
package com.cynovel.hjrp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cynovel.hjrp.common.ExceptionHandler;
import com.cynovel.hjrp.database.QryPatrakA;
import com.cynovel.hjrp.database.QryPatrakB;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class CynoVelApplication extends MultiDexApplication {
    private static final String LOGCAT = CynoVelApplication.class.getSimpleName();
    /**
     * Set in onCreate; getContext and getInstance return null if called before that.
     */
    private static Context mContext;
    private static CynoVelApplication myInstance;
    private InterstitialAd intAd;
    private int clickCounts = 0;
    /**
     * True until the first toDisplayIntAd call, so the first check always asks for an ad.
     */
    private boolean startupClick = true;
    private RequestQueue mRequestQueue;
    private QryPatrakA copiedRowPatrakA;
    private QryPatrakB copiedRowPatrakB;
    private int copiedPatrakBSemester;
    /**
     * NOT_SET means no Patrak A has been copied, which is what isPatrakASet checks.
     */
    private int copiedPatrakA = Constants.NOT_SET;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        myInstance = this;

        //To prepare the AdMob interstitial ad
        createInterstitialAd();

        //To set default UI fonts, instead of customizing each activity
        setDefaultUIFont();

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }

    private void setDefaultUIFont() {
        // The font file name comes from preferences with shrutib.ttf as the default; a stored
        // value without .ttf skips all font setup and leaves the default fonts in place.
        String fontName = PrefUtils.getString("prefapplicationfont5", "shrutib.ttf");

        if (fontName.contains(".ttf")) {

            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/" + fontName)
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());

            // The same asset is also loaded as a Typeface so toasts use the same font as the rest
            // of the UI.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            Toasty.Config.getInstance().setToastTypeface(typeface).apply();

        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static CynoVelApplication getInstance() {
        return myInstance;
    }

    private void createInterstitialAd() {
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // Requesting a new ad whenever one closes keeps the next one loading; without it no
        // further ad would be requested after the first.
        intAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Devices added as test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id_oneplus))
                .addTestDevice(getString(R.string.device_id_lava))
                .addTestDevice(getString(R.string.device_id_k3))
                .build();
        intAd.loadAd(adRequest);
    }

    /**
     * The first call returns true, then every fifth call after it, e.g. calls 1, 6 and 11 return
     * true and each resets the counter to 0.
     */
    public boolean toDisplayIntAd() {
        clickCounts += 1;
        if (clickCounts >= 5 || startupClick) {
            clickCounts = 0;
            if (startupClick) startupClick = false;
            return true;
        }
        return false;
    }

    public boolean displayAdMobIntAd() {
        // Returns false without showing anything while the ad is still loading or failed to load,
        // so callers can carry on.
        if (intAd != null && intAd.isLoaded()) {
            intAd.show();
            return true;
        }
        return false;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? LOGCAT : tag);
        // Response caching is turned off for every request added through this method.
        req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use rather than in onCreate, and the same instance is
        // returned afterwards.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * To Check if External/Implicit intent can be resolved or not.
     *
     * @param context Application Context
     * @param intent  User defined Intent for which it is being checked.
     * @return true, if Intent can be resolved, False otherwise.
     */
    public boolean isUriAvailable(Context context, Intent intent) {
        // resolveActivity returns null when no activity can handle the intent, which gives false.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public boolean isPatrakARowSet() {
        return copiedRowPatrakA != null;
    }

    public boolean isPatrakBRowSet() {
        return copiedRowPatrakB != null;
    }

    public QryPatrakA getCopiedPatrakARow() {
        return copiedRowPatrakA;
    }

    public QryPatrakB getCopiedPatrakBRow() {
        return copiedRowPatrakB;
    }

    /**
     * The QryPatrakA object is created once and then reused, so each copy refills the same object
     * and replaces what was copied before.
     */
    public void setCopiedPatrakARow(Cursor data) {
        if (copiedRowPatrakA == null) {
            copiedRowPatrakA = new QryPatrakA(this);
        }
        copiedRowPatrakA.setValueFromCursor(data);
    }

    public void setCopiedPatrakBRow(Cursor data, int semesterId) {
        if (copiedRowPatrakB == null) {
            copiedRowPatrakB = new QryPatrakB(this);
        }
        copiedRowPatrakB.setValueFromCursor(data);
        // The semester is saved with the row so getCopiedPatrakBSemester returns the one passed
        // with the most recent copy.
        copiedPatrakBSemester = semesterId;
    }

    public int getCopiedPatrakBSemester() {
        return copiedPatrakBSemester;
    }

    /**
     * Passing Constants.NOT_SET here makes isPatrakASet return false again.
     */
    public void setCopiedPatrakA(int subjectId) {
        copiedPatrakA = subjectId;
    }

    public int getCopiedPatrakA() {
        return copiedPatrakA;
    }

    public boolean isPatrakASet() {
        // Any id other than NOT_SET, including 0, counts as set.
        return copiedPatrakA != Constants.NOT_SET;
    }
}
