package com.cynovel.tutorialview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynovel.hjrp.R;

/**
 * A tutorial page that hosts another fragment (the changelog) on its background colour.
 */
public class ChangelogStep extends Step {

    private Fragment mFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // after a re-creation the hosted fragment comes back by itself
        if (mFragment != null && getChildFragmentManager().findFragmentById(R.id.tutorialStepFragment) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.tutorialStepFragment, mFragment).commit();
        }
    }

    public static class Builder extends Step.Builder {
        private Fragment mFragment;

        public Builder setFragment(Fragment fragment) {
            mFragment = fragment;
            return this;
        }

        @Override
        public ChangelogStep build() {
            ChangelogStep step = new ChangelogStep();
            step.setArguments(args);
            step.mFragment = mFragment;
            return step;
        }
    }
}
