package com.cynovel.hjrp.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynovel.hjrp.R;

/**
 * The changelog as a page of the tutorial (the same text as the changelog dialog).
 */
public class FragmentIntroChangelog extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.changelog_layout, container, false);
    }
}
