package com.cynovel.hjrp.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.cynovel.hjrp.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * A screen with a toolbar that shows one (framework) preference fragment.
 */
public class BaseSettingsFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    protected void setSettingFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.settingsContent, fragment).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump can intercept view inflation, as in BaseActivity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
