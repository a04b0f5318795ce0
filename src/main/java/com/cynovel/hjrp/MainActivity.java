package com.cynovel.hjrp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.adapters.AdapterClassList;
import com.cynovel.hjrp.adapters.ClassClickListener;
import com.cynovel.hjrp.adapters.MoreClassOptionClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.QryClassrooms;

/**
 * The main screen: the list of classes, active or non-active, each with its students, attendance
 * and result buttons, and the day's summary and absent students across classes.
 */
public class MainActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    public enum ClassClickActions {STUDENT, ATTENDANCE, PARINAM}

    @BindView(R.id.tv_update_msg)   TextView            tvUpdateMsg;
    @BindView(R.id.btn_update)      Button              btnUpdate;
    @BindView(R.id.ll_update)       LinearLayout        updateMsgView;
    @BindView(R.id.tvEmptyMsg)      TextView            tvEmptyMsg;
    @BindView(R.id.llTryAgain)      LinearLayout        llTryAgain;
    @BindView(R.id.swipeLayout)     SwipeRefreshLayout  swipeLayout;
    @BindView(R.id.rgActiveStatus)  RadioGroup          rgActiveStatus;

    /**
     * Set when a setting that changes every screen (the font) was changed; the main screen then
     * recreates itself when it is shown again.
     */
    private static boolean restartActivity = false;

    private static final int ID_LOADER_CLASSES = 0;

    private QryClassrooms       mQryClassrooms;
    private AdapterClassList    classListAdapter;
    private boolean             nonActiveList = false;

    public static void setRestartActivity(boolean restart) {
        restartActivity = restart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        loadAdBanner();

        mQryClassrooms = new QryClassrooms(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initContentUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartActivity) {
            restartActivity = false;
            recreate();
            return;
        }
        startLoaders();
    }

    private void initContentUI() {
        // No update check exists, so the update message stays hidden.
        updateMsgView.setVisibility(View.GONE);

        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                nonActiveList = (id == R.id.radioNonActive);
                startLoaders();
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classListAdapter = new AdapterClassList(this, null, moreClassOptionClickListener, classClickListener);
        recyclerView.setAdapter(classListAdapter);
    }

    private final ClassClickListener classClickListener = new ClassClickListener() {
        @Override
        public void onClick(View view, QryClassrooms classroom, ClassClickActions action) {
            switch (action) {
                case STUDENT: {
                    Intent intent = new Intent(MainActivity.this, ActStudentList.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Classroom", classroom);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }

                case ATTENDANCE:
                    break;

                case PARINAM:
                    break;
            }
        }
    };

    private final MoreClassOptionClickListener moreClassOptionClickListener = new MoreClassOptionClickListener() {
        @Override
        public void onClick(View view, QryClassrooms classroom) {
        }
    };

    public void startLoaders() {
        getSupportLoaderManager().restartLoader(ID_LOADER_CLASSES, null, this);
    }

    @Override
    public void onRefresh() {
        startLoaders();
    }

    @OnClick(R.id.btnSummary)
    void openDashboard() {
    }

    @OnClick(R.id.btnAbsentStu)
    void openAbsentStu() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        swipeLayout.setRefreshing(true);
        return new HpCursorLoader(this,
                mQryClassrooms.getUri(),
                mQryClassrooms.getAllColumns(),
                QryClassrooms.ACTIVE + "=?",
                new String[]{nonActiveList ? "1" : "0"},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        swipeLayout.setRefreshing(false);
        int count = c == null ? 0 : c.getCount();
        llTryAgain.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        tvEmptyMsg.setText(nonActiveList ? R.string.msg_empty_list : R.string.msg_empty_class_list);
        classListAdapter.swapCursor(c);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        classListAdapter.swapCursor(null);
    }
}
