package com.cynovel.tutorialview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.cynovel.hjrp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of tutorial steps, shown in the order they are added, with one button that goes to the
 * next step and, on the last step, finishes the tutorial. A permission step asks for its
 * permissions when it is shown.
 */
public abstract class TutorialActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    private final List<Step> mSteps = new ArrayList<>();
    private ViewPager mPager;
    private Button mBtnNext;

    /**
     * Called each time a step is shown, with its position.
     */
    public abstract void currentFragmentPosition(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        mPager = (ViewPager) findViewById(R.id.tutorialPager);
        mBtnNext = (Button) findViewById(R.id.tutorialNext);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mSteps.get(position);
            }

            @Override
            public int getCount() {
                return mSteps.size();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = mPager.getCurrentItem() + 1;
                if (next < mSteps.size()) {
                    mPager.setCurrentItem(next);
                } else {
                    finishTutorial(true);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the steps were added in the subclass's onCreate
        showStep(mPager.getCurrentItem());
    }

    public void addFragment(Step step) {
        mSteps.add(step);
        mPager.getAdapter().notifyDataSetChanged();
    }

    private void showStep(int position) {
        mBtnNext.setText(position + 1 < mSteps.size() ? R.string.tutorial_next : R.string.tutorial_done);
        currentFragmentPosition(position);
        if (mSteps.get(position) instanceof PermissionStep) {
            List<String> missing = new ArrayList<>();
            for (String permission : ((PermissionStep) mSteps.get(position)).getPermissions()) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        }
    }

    /**
     * Closes the tutorial; with goToMainActivity the app's launcher screen is brought up (the one
     * already open below the tutorial, or a new one).
     */
    public void finishTutorial(boolean goToMainActivity) {
        if (goToMainActivity) {
            Intent main = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (main != null) {
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(main);
            }
        }
        finish();
    }
}
