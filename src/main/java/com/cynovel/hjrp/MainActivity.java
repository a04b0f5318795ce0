/*
 * Shows the classes of one active status in a draggable list and sends each row's actions to the
 * student, attendance, result-sheet and edit screens. A cursor loader fetches the rows:
 * onCreateLoader filters QryClassrooms.ACTIVE with "1" when nonActiveList is set and "0"
 * otherwise, and onLoadFinished copies each row into mItemArray, the list the drag adapter shows.
 * The radio group, swipe refresh and every onResume restart that loader, unless a pending restart
 * flag makes onResume recreate the screen first. Finishing a drag writes each class's new position
 * to class_order through the content resolver. The result action first asks for and stores a
 * class's format when it has none.
 */
package com.cynovel.hjrp;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.activities.ActAbsentStu;
import com.cynovel.hjrp.activities.ActAttendance;
import com.cynovel.hjrp.activities.ActDaySummary;
import com.cynovel.hjrp.activities.ActEditClass;
import com.cynovel.hjrp.activities.ActScePatrakASubjects;
import com.cynovel.hjrp.activities.ActScePatrakB;
import com.cynovel.hjrp.activities.ActScePatrakC;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.activities.ActTutorial;
import com.cynovel.hjrp.adapters.AdapterClassesDragSortList;
import com.cynovel.hjrp.adapters.ClassClickListener;
import com.cynovel.hjrp.adapters.MoreClassOptionClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.dropbox.DropboxHelper;
import com.cynovel.hjrp.parinam2020.ActScePatrakC2020;
import com.cynovel.hjrp.settings.SettingsActivity;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the list of classes, active or non-active, each with its students, attendance
 * and result buttons, and the day's summary and absent students across classes.
 */
public class MainActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The three row actions that a class row reports through classClickListener.
     */
    public enum ClassClickActions {STUDENT, ATTENDANCE, PARINAM}

    /**
     * Bound by ButterKnife.bind in onCreate, so these are null before that call.
     */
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

    /**
     * Id of the one loader; restartLoader with this id replaces any load still running.
     */
    private static final int ID_LOADER_CLASSES = 0;

    /**
     * Used only for its uri and column list in onCreateLoader; each loaded row gets its own new
     * object.
     */
    private QryClassrooms       mQryClassrooms;
    private DragListView        mDragListView;
    /**
     * The same list object is handed to the drag adapter in initContentUI and refilled by
     * onLoadFinished.
     */
    private final ArrayList<QryClassrooms> mItemArray = new ArrayList<>();
    /**
     * True while the non-active radio button is checked; read by onCreateLoader for the filter and
     * by onLoadFinished for the empty message.
     */
    private boolean             nonActiveList = false;

    /**
     * Static, so any screen can set it; it takes effect at the main screen's next onResume.
     */
    public static void setRestartActivity(boolean restart) {
        restartActivity = restart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before initContentUI, which uses the bound updateMsgView, rgActiveStatus and
        // swipeLayout.
        ButterKnife.bind(this);
        loadAdBanner();

        mQryClassrooms = new QryClassrooms(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initContentUI();
        // savedInstanceState is null only on a fresh start, so rotation or the recreate() in
        // onResume does not repeat the chores.
        if (savedInstanceState == null) {
            runStartUpChores();
        }
    }

    /**
     * Once per start (not when recreated): the changelog after an update (checked before
     * createShortcut, which marks the first start), the home-screen shortcut, the rate prompt, and
     * the tutorial until it has been finished. The Dropbox helper is made here, as the provider's
     * writes reach the upload on change only through it.
     */
    private void runStartUpChores() {
        DropboxHelper.getInstance(getApplicationContext());
        Core core = new Core(this);
        if (core.isToDisplayChangelog()) {
            core.showChangelog();
        }
        core.createShortcut();
        core.showAppRater();
        // Defaults to true, so the tutorial opens until the "showtutorial" preference holds false.
        if (PrefUtils.getBoolean("showtutorial", true)) {
            startActivity(new Intent(this, ActTutorial.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_HELP)));
                return true;
            case R.id.action_rate:
                Core.showRateDialog(this);
                return true;
        }
        // Ids not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartActivity) {
            // Cleared before recreate(), so the new instance's onResume loads the list instead of
            // recreating again.
            restartActivity = false;
            recreate();
            return;
        }
        // Reloading on each resume shows classes added or changed in the screens opened from here.
        startLoaders();
    }

    private void initContentUI() {
        // No update check exists, so the update message stays hidden.
        updateMsgView.setVisibility(View.GONE);

        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any other checked id, the active radio button included, gives false.
                nonActiveList = (id == R.id.radioNonActive);
                // Classes are reordered only in the active list.
                mDragListView.setDragEnabled(!nonActiveList);
                // Reload so onCreateLoader applies the new filter.
                startLoaders();
            }
        });

        // A pull down calls onRefresh, which restarts the loader.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        findViewById(R.id.btnAddClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with ACTION_INSERT and no Classroom extra, unlike the copy and edit
                // actions in the row popup.
                startActivity(new Intent(Intent.ACTION_INSERT, null, MainActivity.this, ActEditClass.class));
            }
        });

        mDragListView = (DragListView) findViewById(R.id.drag_list_view);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Swipe refresh is off during a drag so a vertical drag cannot start a reload.
                swipeLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // The list already shows the drop: each class's class_order becomes its 1-based
                // place in it.
                List<QryClassrooms> classList = mDragListView.getAdapter().getItemList();
                // Nothing is written when the class was dropped where it started; otherwise every
                // class is updated, one call each. Example: dragging the third of three classes to
                // the top gives it class_order 1 and the former first and second 2 and 3.
                for (int i = 0; fromPosition != toPosition && i < classList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(TblClassrooms.CLASS_ORDER, i + 1);
                    getContentResolver().update(new TblClassrooms().getUri(), values, "class_id=?",
                            new String[]{Integer.toString(classList.get(i).getClassId())});
                }
                // Re-enabled whether or not the order changed.
                swipeLayout.setEnabled(true);
            }
        });
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        mDragListView.setAdapter(new AdapterClassesDragSortList(this, mItemArray, moreClassOptionClickListener, classClickListener), true);
        // Rows move only vertically.
        mDragListView.setCanDragHorizontally(false);
    }

    private final ClassClickListener classClickListener = new ClassClickListener() {
        @Override
        public void onClick(View view, QryClassrooms classroom, ClassClickActions action) {
            switch (action) {
                case STUDENT:
                    startActivity(new Intent(MainActivity.this, ActStudentList.class).putExtra("Classroom", classroom));
                    break;

                case ATTENDANCE:
                    startActivity(new Intent(MainActivity.this, ActAttendance.class).putExtra("Classroom", classroom));
                    break;

                case PARINAM:
                    // A format of 0 means none has been chosen for this class yet.
                    if (classroom.getParinamFormat() == 0) {
                        askParinamFormat(classroom);
                    } else {
                        showResultSheets(classroom);
                    }
                    break;
            }
        }
    };

    /** The result sheets that the class row's PARINAM action offers: title, then screen. */
    private static final Object[][] RESULT_SHEETS = {
            {R.string.title_patrak_a, ActScePatrakASubjects.class},
            {R.string.title_patrak_b, ActScePatrakB.class},
            {R.string.title_patrak_c, ActScePatrakC.class},
            {R.string.title_patrak_c_2020, ActScePatrakC2020.class},
    };

    /** The result formats, in the order of R.array.patrak_format_labels (6 is standards 6/7/8). */
    private static final int[] PARINAM_FORMATS = {3, 4, 5, 6};

    /**
     * Every result sheet reads the class's format, which nothing else sets: asks for it once,
     * stores it, then offers the sheets.
     */
    private void askParinamFormat(final QryClassrooms classroom) {
        // Dismissing the dialog without a choice stores nothing, so the next tap asks again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.patrak_format_title)
                .setItems(R.array.patrak_format_labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentValues values = new ContentValues();
                        // which is the tapped label's index; the fourth label stores 6.
                        values.put(TblClassrooms.PARINAM_FORMAT_CODE, PARINAM_FORMATS[which]);
                        getContentResolver().update(new TblClassrooms().getUri(), values,
                                TblClassrooms.CLASSID + "=?", new String[]{Integer.toString(classroom.getClassId())});
                        // Updates the in-memory row too, so later taps on the same row see the
                        // format without waiting for a reload.
                        classroom.setParinamFormat(PARINAM_FORMATS[which]);
                        showResultSheets(classroom);
                    }
                }).show();
    }

    private void showResultSheets(final QryClassrooms classroom) {
        // Titles follow RESULT_SHEETS' order, so the tapped index selects the screen class from
        // the same row.
        String[] titles = new String[RESULT_SHEETS.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString((Integer) RESULT_SHEETS[i][0]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.lbl_parinam)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each sheet receives the class, with its format, as the "Classroom"
                        // extra.
                        Intent intent = new Intent(MainActivity.this, (Class<?>) RESULT_SHEETS[which][1]);
                        intent.putExtra("Classroom", classroom);
                        startActivity(intent);
                    }
                }).show();
    }

    private final MoreClassOptionClickListener moreClassOptionClickListener = new MoreClassOptionClickListener() {
        @Override
        public void onClick(View view, final QryClassrooms classroom) {
            // The popup is anchored to the tapped more-options view.
            PopupMenu popup = new PopupMenu(MainActivity.this, view);
            popup.getMenuInflater().inflate(R.menu.menu_class_more_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Copy makes a new class with the active students; edit changes this one.
                    String action = item.getItemId() == R.id.action_copy_class ? Intent.ACTION_PASTE : Intent.ACTION_EDIT;
                    // Copy and edit open the same screen and differ only in the intent action.
                    startActivity(new Intent(action, null, MainActivity.this, ActEditClass.class).putExtra("Classroom", classroom));
                    return true;
                }
            });
            popup.show();
        }
    };

    public void startLoaders() {
        // restartLoader drops the previous load and calls onCreateLoader again, so a changed
        // nonActiveList takes effect.
        getSupportLoaderManager().restartLoader(ID_LOADER_CLASSES, null, this);
    }

    @Override
    public void onRefresh() {
        startLoaders();
    }

    @OnClick(R.id.btnSummary)
    void openDashboard() {
        startActivity(new Intent(this, ActDaySummary.class));
    }

    @OnClick(R.id.btnAbsentStu)
    void openAbsentStu() {
        startActivity(new Intent(this, ActAbsentStu.class));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The refresh spinner shows at the start of each load, not only after a pull.
        swipeLayout.setRefreshing(true);
        // Sorted by class_order, then from date, then newest class id first; DESC applies to the
        // class id alone.
        return new HpCursorLoader(this,
                mQryClassrooms.getUri(),
                mQryClassrooms.getAllColumns(),
                QryClassrooms.ACTIVE + "=?",
                new String[]{nonActiveList ? "1" : "0"},
                QryClassrooms.CLASS_ORDER + ", " + QryClassrooms.FROM_DATE + ", " + QryClassrooms.CLASSID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        swipeLayout.setRefreshing(false);
        // A null cursor is treated as an empty list.
        int count = c == null ? 0 : c.getCount();
        // The try-again panel with the empty message shows only when no class was loaded.
        llTryAgain.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        tvEmptyMsg.setText(nonActiveList ? R.string.msg_empty_list : R.string.msg_empty_class_list);
        mItemArray.clear();
        // Stops early if moveToPosition fails.
        for (int i = 0; i < count && c.moveToPosition(i); i++) {
            // A new object per row, since the adapter keeps every item in mItemArray.
            QryClassrooms classroom = new QryClassrooms(this);
            classroom.setValueFromCursor(c);
            mItemArray.add(classroom);
        }
        // Hands the refilled list to the adapter, which redraws the rows.
        mDragListView.getAdapter().setItemList(mItemArray);
    }

    /**
     * Rows were copied into objects in onLoadFinished, so no cursor reference is held here to
     * release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
