package com.cynovel.hjrp.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.util.RawFileUtils;

/**
 * Shows the HTML page given as the intent's data, an android.resource://<package>/<id> uri of a
 * res/raw file. WebView can't load that scheme itself, so the page is read as the raw file it names.
 */
public class ActHelpWebPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web_page);
        ButterKnife.bind(this);
        loadAdBanner();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        String page = RawFileUtils.getRawAsString(this, Integer.parseInt(getIntent().getData().getLastPathSegment()));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }
}
