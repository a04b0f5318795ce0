/*
 * Robolectric tests of what successive launches of the main activity do. A first launch hands over
 * to the tutorial activity, whose single next button steps the pager through five steps, a
 * permission page and a changelog page; the last click records the tutorial as seen and returns to
 * the main screen. Later launches compare the installed version code to decide on a changelog
 * dialog, and count starts towards a rating dialog. Each test launches several times, and its
 * assertions rely on what earlier launches in that test left behind.
 */
package com.cynovel.hjrp.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActTutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's start: tutorial, changelog, shortcut and rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Each call builds a new MainActivity, so calling it again within one test counts as another
     * app start.
     */
    private static MainActivity start() {
        return Ui.launchMain();
    }

    /**
     * Returns the view of the fragment at the pager's current position; the cast throws
     * ClassCastException if the adapter is not a FragmentPagerAdapter.
     */
    private static View page(ViewPager pager) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void firstStartShowsTheTutorialUntilItIsFinished() {
        // Removing the key makes the flag fall back to its default, so this launch counts as a
        // first start; the check at the end reads it with a default of true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("showtutorial").commit();
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(ActTutorial.class.getName(), next.getComponent().getClassName());
        ActTutorial tutorial = Robolectric.buildActivity(ActTutorial.class, next).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorialPager);
        Button button = tutorial.findViewById(R.id.tutorialNext);
        // Seven pages: the five titled steps checked by the loop, then the permission page and the
        // changelog page.
        assertEquals(7, pager.getAdapter().getCount());
        for (int step = 1; step <= 5; step++) {
            // Titles are looked up by name, tut1_title to tut5_title; a missing name gives id 0,
            // and getString then throws.
            int title = tutorial.getResources().getIdentifier("tut" + step + "_title", "string", tutorial.getPackageName());
            assertEquals(tutorial.getString(title), Ui.text(page(pager), R.id.tutorialStepTitle));
            assertNull(shadowOf(tutorial).getLastRequestedPermission());
            button.performClick();
            Ui.idle();
        }
        assertEquals(tutorial.getString(R.string.permission_title), Ui.text(page(pager), R.id.tutorialStepTitle));
        // Reaching the sixth page requests all three permissions at once, and in this order, since
        // assertArrayEquals compares by position.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE}, shadowOf(tutorial).getLastRequestedPermission().requestedPermissions);
        // Taking this intent off the queue lets the later check see MainActivity as the next
        // started activity.
        shadowOf(tutorial).getNextStartedActivity(); // the system's permission dialog
        button.performClick();
        Ui.idle();
        assertEquals(tutorial.getString(R.string.changelog_text), Ui.text(page(pager), R.id.changelogText));
        assertEquals(tutorial.getString(R.string.tutorial_done), button.getText().toString());

        // The same button, now showing the done label, finishes the tutorial.
        button.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefUtils.getBoolean("showtutorial", true));
        // With the flag stored as false, a further launch starts no activity.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    /**
     * Counts only broadcasts with the launcher's install-shortcut action, among all those the
     * application sent during this test.
     */
    private static int shortcutsSent() {
        int count = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void changelogShowsOncePerNewVersionNotOnAFreshInstallAndTheShortcutOnce() {
        // Two starts on a fresh install: no changelog dialog, and the shortcut is sent once, not
        // once per start.
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shortcutsSent());

        // Setting the installed package's version code to 2 makes the next start look like the
        // first start after an update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.cynovel.hjrp").versionCode = 2;
        start();
        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(changelog.isShowing());
        assertEquals(changelog.getContext().getString(R.string.changelog_text), Ui.text(changelog.getWindow().getDecorView(), R.id.changelogText));
        changelog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Ui.idle();
        start();
        // The dismissed dialog is still the latest, so the following start showed no new
        // changelog.
        assertSame(changelog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptComesFromTheThirdStartUntilNeverIsChosen() {
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // The third start is the first to show the rating dialog.
        start();
        Dialog rater = ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        rater.findViewById(R.id.button).performClick(); // later
        Ui.idle();
        start();
        Dialog again = ShadowDialog.getLatestDialog();
        // After later, the next start builds a new dialog instance instead of reusing the old one.
        assertTrue(again != rater && again.isShowing());
        again.findViewById(R.id.button2).performClick(); // never
        Ui.idle();
        start();
        // After never, the next start shows no dialog.
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
