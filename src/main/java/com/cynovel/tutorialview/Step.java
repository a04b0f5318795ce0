/*
 * Builds a tutorial page from values kept in its argument Bundle. Each Builder setter puts one
 * value under one of the keys below, build() attaches that Bundle, and onCreateView reads it back
 * to fill the page. Values kept as arguments come back with the fragment when it is re-created.
 */
package com.cynovel.tutorialview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovel.hjrp.R;

/**
 * One tutorial page: a picture, a title, a text and a summary line on a background colour. Made
 * with Step.Builder; the values travel as the fragment's arguments.
 */
public class Step extends Fragment {

    /**
     * Argument keys shared by Step, its Builder and the subclass builders, which add their own
     * keys to the same Bundle.
     */
    static final String TITLE = "title";
    static final String CONTENT = "content";
    static final String SUMMARY = "summary";
    static final String BACKGROUND_COLOR = "backgroundColor";
    static final String DRAWABLE = "drawable";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_step, container, false);
        Bundle args = getArguments();
        // An unset colour reads as 0, which is fully transparent.
        view.setBackgroundColor(args.getInt(BACKGROUND_COLOR));
        ImageView image = (ImageView) view.findViewById(R.id.tutorialStepImage);
        // Resource id 0 means no picture was set, so the image view is removed from the layout
        // instead of being left empty.
        if (args.getInt(DRAWABLE) != 0) {
            image.setImageResource(args.getInt(DRAWABLE));
        } else {
            image.setVisibility(View.GONE);
        }
        showText((TextView) view.findViewById(R.id.tutorialStepTitle), args.getString(TITLE));
        showText((TextView) view.findViewById(R.id.tutorialStepContent), args.getString(CONTENT));
        showText((TextView) view.findViewById(R.id.tutorialStepSummary), args.getString(SUMMARY));
        return view;
    }

    private static void showText(TextView view, String text) {
        // A missing text (null) hides its view with GONE, so the page keeps no room for it; an
        // empty string still shows.
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can add their own keys before building.
         */
        protected final Bundle args = new Bundle();

        public Builder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder setContent(String content) {
            args.putString(CONTENT, content);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            args.putInt(BACKGROUND_COLOR, color);
            return this;
        }

        public Builder setDrawable(int drawableId) {
            args.putInt(DRAWABLE, drawableId);
            return this;
        }

        public Builder setSummary(String summary) {
            args.putString(SUMMARY, summary);
            return this;
        }

        public Step build() {
            Step step = new Step();
            step.setArguments(args);
            return step;
        }
    }
}
