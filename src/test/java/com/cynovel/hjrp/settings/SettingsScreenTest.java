/*
 * Robolectric tests of the settings reached from the main menu and of two other menu items. One
 * test changes the app font and checks that the main screen comes back with a new typeface.
 * Another follows the Dropbox entry through its own settings screen to a help page, and the last
 * checks the help and rate links. The Dropbox helper is reset after each test.
 */
package com.cynovel.hjrp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActHelpWebPage;
import com.cynovel.hjrp.dropbox.DropboxTests;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Kept as a controller so the font test can pause, stop, restart and resume the same main
     * screen.
     */
    private ActivityController<MainActivity> main;

    @After
    public void forgetDropbox() throws ReflectiveOperationException {
        DropboxTests.forgetDropboxHelper();
    }

    /** Starts the main screen (tutorial already seen) and opens Settings from its menu. */
    private SettingsActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        SwipeRefreshLayout swipe = main.get().findViewById(R.id.swipeLayout);
        // The menu is used only after the first load's refresh spinner stops.
        Ui.waitUntil(() -> !swipe.isRefreshing());
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused and stopped as when Settings covers it, so a later restart brings it back
        // as after returning from Settings.
        main.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    private static PreferenceFragment prefs(BaseSettingsFragmentActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settingsContent);
    }

    @Test
    public void anotherFontRecreatesTheMainScreenInIt() throws IOException {
        SettingsActivity settings = openSettings();
        ListPreference font = (ListPreference) prefs(settings).findPreference("prefapplicationfont5");
        // Each font entry ending in .ttf must open from assets/fonts, or open throws IOException
        // and the test fails.
        for (CharSequence file : font.getEntryValues()) {
            if (file.toString().endsWith(".ttf")) {
                settings.getAssets().open("fonts/" + file).close(); // only shipped fonts are offered
            }
        }
        DropboxTests.tap(prefs(settings), "prefapplicationfont5");
        ListView fonts = ShadowAlertDialog.getLatestAlertDialog().getListView();
        Ui.idle();
        // Choosing this entry stores "default" under the font key.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1); // the phone's font
        Ui.idle();
        assertEquals("default", PrefUtils.getString("prefapplicationfont5", null));

        MainActivity before = main.get();
        // assertSame relies on load returning the same cached Typeface that the button received at
        // start.
        Typeface shipped = TypefaceUtils.load(settings.getAssets(), "fonts/shrutib.ttf");
        assertSame(shipped, ((Button) before.findViewById(R.id.btnSummary)).getTypeface());
        // Restarting after the font change makes the main screen recreate itself, giving a new
        // instance without the shipped typeface.
        main.restart().resume();
        Ui.idle();
        assertTrue(main.get() != before);
        Button summary = main.get().findViewById(R.id.btnSummary);
        assertNotSame(shipped, summary.getTypeface());
    }

    @Test
    public void offersTheFontAndDropboxOnlyAndTheDropboxEntryLeadsToItsHelpPage() {
        SettingsActivity settings = openSettings();
        // Only two preferences are on the screen: the font and the Dropbox entry.
        assertEquals(2, prefs(settings).getPreferenceScreen().getPreferenceCount());

        // The entry is tapped by the pref_dropbox_wiki string used as its key and opens
        // DropboxSettingsActivity; the same key there opens the help page.
        DropboxTests.tap(prefs(settings), settings.getString(R.string.pref_dropbox_wiki));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DropboxSettingsActivity.class.getName(), next.getComponent().getClassName());
        DropboxSettingsActivity dropbox = Robolectric.buildActivity(DropboxSettingsActivity.class, next).setup().get();

        DropboxTests.tap(prefs(dropbox), dropbox.getString(R.string.pref_dropbox_wiki));
        ActHelpWebPage help = Robolectric.buildActivity(ActHelpWebPage.class,
                shadowOf(dropbox).getNextStartedActivity()).setup().get();
        WebView page = help.findViewById(R.id.webView);
        // The help page is loaded as HTML data, which names the Dropbox file path in bold.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<b>/HajriData.hpd</b>"));
    }

    @Test
    public void menuOffersTheHelpVideoAndRating() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(Constants.URL_HELP, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Button3 of the rating dialog opens the market link for the app's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        assertEquals("market://details?id=com.cynovel.hjrp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
