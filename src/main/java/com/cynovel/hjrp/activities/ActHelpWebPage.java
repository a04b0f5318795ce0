package com.cynovel.hjrp.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the HTML page given as the intent's data, e.g. an android.resource:// uri of a res/raw
 * file. WebView can't load that scheme itself, so the page is read through the content resolver.
 */
public class ActHelpWebPage extends BaseActivity {

    private static final String LOGCAT = ActHelpWebPage.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web_page);
        ButterKnife.bind(this);
        loadAdBanner();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, readPage(getIntent().getData()), "text/html", "UTF-8", null);
    }

    private String readPage(Uri uri) {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                page.write(buf, 0, len);
            }
            return page.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            Log.e(LOGCAT, "Cannot read the help page " + uri, e);
            return "";
        }
    }
}
