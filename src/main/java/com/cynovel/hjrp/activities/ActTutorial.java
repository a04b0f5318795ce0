/*
 * Builds a tutorial made of five illustrated pages, a page that requests permissions and a
 * changelog page, on top of TutorialActivity, and records in preferences whether the tutorial
 * should be shown again. Every page is created in onCreate with a builder and passed to
 * addFragment. When the tutorial ends, finishTutorial writes the flag first and then lets the base
 * class finish.
 */
package com.cynovel.hjrp.activities;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.about.FragmentIntroChangelog;
import com.cynovel.tutorialview.ChangelogStep;
import com.cynovel.tutorialview.PermissionStep;
import com.cynovel.tutorialview.Step;
import com.cynovel.tutorialview.TutorialActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActTutorial extends TutorialActivity {

    /**
     * Page changes need no handling here, so the reported position is ignored.
     */
    @Override
    public void currentFragmentPosition(int position) {}

    /**
     * Wraps the base context with ViewPump so that views inflated in this activity pass through
     * ViewPump's interceptors.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up before any page is added.
        super.onCreate(savedInstanceState);
        // The five text pages all use the same colour and summary text and differ only in their
        // title, content and drawable resources.
        addFragment(new Step.Builder().setTitle(getString(R.string.tut1_title))
                .setContent(getString(R.string.tut1_desc))
                .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
                .setDrawable(R.drawable.tut1)
                .setSummary(getString(R.string.continue_and_learn))
                .build());
        addFragment(new Step.Builder().setTitle(getString(R.string.tut2_title))
                .setContent(getString(R.string.tut2_desc))
                .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
                .setDrawable(R.drawable.tut2)
                .setSummary(getString(R.string.continue_and_learn))
                .build());
        addFragment(new Step.Builder().setTitle(getString(R.string.tut3_title))
                .setContent(getString(R.string.tut3_desc))
                .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
                .setDrawable(R.drawable.tut3)
                .setSummary(getString(R.string.continue_and_learn))
                .build());
        addFragment(new Step.Builder().setTitle(getString(R.string.tut4_title))
                .setContent(getString(R.string.tut4_desc))
                .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
                .setDrawable(R.drawable.tut4)
                .setSummary(getString(R.string.continue_and_learn))
                .build());
        addFragment(new Step.Builder().setTitle(getString(R.string.tut5_title))
                .setContent(getString(R.string.tut5_desc))
                .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
                .setDrawable(R.drawable.tut5)
                .setSummary(getString(R.string.continue_and_learn))
                .build());
        // Requests storage write, camera and phone call permissions together from a single page.
        addFragment(new PermissionStep.Builder()
            .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE})
            .setTitle(getString(R.string.permission_title))
            .setContent(getString(R.string.permission_detail))
            .setBackgroundColor(Color.parseColor("#f53f42")) // int background color
            .setDrawable(R.drawable.tut_permission)
                .setSummary(getString(R.string.permission_reqired))
            .build());
        // The last page shows a FragmentIntroChangelog instance instead of a title and text built
        // here.
        addFragment(new ChangelogStep.Builder()
                .setFragment(new FragmentIntroChangelog())
                .setBackgroundColor(Color.parseColor("#f53f42"))
                .build());
    }

    /**
     * Stores the inverse of goToMainActivity under "showtutorial": finishing with true writes
     * false, and finishing with false writes true. The base finishTutorial runs afterwards.
     */
    public void finishTutorial(boolean goToMainActivity) {
        PrefUtils.putBoolean("showtutorial", !goToMainActivity);
        super.finishTutorial(goToMainActivity);
    }

}
