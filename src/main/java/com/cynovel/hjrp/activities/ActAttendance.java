/*
 * Shows one classroom's attendance calendar a month at a time, lets the user mark each date's
 * status, and exports the shown month's register as a PDF or Excel file. onCreate reads the
 * classroom from the intent, builds the calendar fragment and starts a cursor loader over the
 * class's days; onLoadFinished copies every day row into the calendar as presence data. Date taps
 * and long presses open dialogs that lead to applyDayStatus or applyVacationStatus, which write
 * the days table through the content resolver. refreshAggregates re-runs raw SQL for the shown
 * month after month changes and edits, and both exports reuse its working-day text as a title.
 * Vacation ranges take two taps, tracked by isSettingVacationRange and vacationStartDate.
 */
package com.cynovel.hjrp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.calender.CaldroidFragment;
import com.cynovel.calender.CaldroidListener;
import com.cynovel.calender.PresenceData;
import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.ViewHolderAttnStatsCatWise;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryAttnAggr;
import com.cynovel.hjrp.database.QryAttnStatCatWise;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.QryDays;
import com.cynovel.hjrp.database.QryWorkingDays;
import com.cynovel.hjrp.database.TblAttendance;
import com.cynovel.hjrp.database.TblDays;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.DialogUtils;
import com.cynovel.hjrp.util.RawFileUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the loader callback for the class's days cursor and as the EasyPermissions callback. The
 * activity expects a "Classroom" extra: initContent, initToolbar, the loader and every query read
 * classroom directly.
 */
public class ActAttendance extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the days loader; initLoader, restartLoader and the switch in onCreateLoader
     * must all use this same id.
     */
    private static final int ID_LOADER_DAYS = 1;
    @BindView(R.id.btnShowDailyStatCatWise)
    Button btnShowDailyStatCatWise;
    @BindView(R.id.btnShowMonthWiseAvgs)
    Button btnShowMonthWiseAvgs;
    @BindView(R.id.btnShowStuMonthStat)
    Button btnShowStuMonthStat;
    private static final int PERMISSIONS_REQUEST_STORAGE = 1000;
    /**
     * Request code under which all three permissions are asked for together; onPermissionsDenied
     * reacts the same way whatever the code is.
     */
    private static final int PERMISSIONS_REQUEST_ALL = 1001;

    /**
     * Holds the working-day, Sunday and holiday counts for the shown month. Both exports copy this
     * label's current text into their title, so they show whatever refreshAggregates last wrote
     * here.
     */
    @BindView(R.id.tvWorkDays)
    TextView tvWorkDays;
    @BindView(R.id.avgBoy)
    TextView tvAvgBoy;
    @BindView(R.id.avgGirls)
    TextView tvAvgGirls;
    @BindView(R.id.avgTot)
    TextView tvAvgTot;
    @BindView(R.id.pcBoy)
    TextView tvPcBoy;
    @BindView(R.id.pcGirls)
    TextView tvPcGirls;
    @BindView(R.id.pcTot)
    TextView tvPcTot;

    @BindView(R.id.lblPercent)
    TextView lblPercent;
    @BindView(R.id.lblAvg)
    TextView lblAvg;

    /**
     * Caches the per-date presence data that the tap handlers consult, and supplies the month and
     * year that the statistics screens and exports work on.
     */
    private CaldroidFragment caldroidFragment;
    private QryClassrooms classroom;
    /**
     * Status codes kept parallel to the day_status_labels array: the dialogs use the checked
     * label's position to index this array, so both resource arrays need the same order and
     * length.
     */
    private String[] dayStatusValues;
    private Core core;
    private ProgressDialog mDialog;
    /**
     * English month names indexed by month - 1, since the calendar month used here is 1-based; for
     * example month 3 gives "March" in export titles and file names.
     */
    private String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * First date of a pending vacation range; set by the first confirmation in setVacation and
     * cleared after the second confirmation or a cancel.
     */
    private Date vacationStartDate;
    /**
     * True between the two vacation taps; while it is set, the next date marked "V" is taken as
     * the end of the range instead of a possible new start.
     */
    private boolean isSettingVacationRange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attn_calender);
        // Binding has to come after setContentView, because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        loadAdBanner();
        getPermissions();
        core = new Core(this);

        Bundle intentExtras = getIntent().getExtras();
        if (null != intentExtras) {
            // The classroom is read only when extras exist; without them classroom stays null.
            classroom = (QryClassrooms) intentExtras.getSerializable("Classroom");
        }

        // initContent must run before startLoaders, because onLoadFinished writes into the
        // caldroidFragment that initContent creates.
        initToolbar();
        initContent(savedInstanceState);
        startLoaders();
        showIntAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than just initialising reloads the days after a return from the
        // attendance editor, so newly saved presence counts show on the calendar. On first start
        // this follows the initLoader call made in onCreate.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_DAYS, null, this);
        // Recomputes the month counters, which other screens may have changed while this one was
        // paused.
        refreshAggregates();
    }

    private void getPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
        // Asks only when at least one of the three permissions is missing; the answer comes back
        // through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_request_explanation), PERMISSIONS_REQUEST_ALL, perms);
        }
    }

    /*
     * initializes loaders for this activity
     */
    public void startLoaders() {
        // initLoader keeps an existing loader with this id, for example after a rotation, and only
        // creates one through onCreateLoader when none exists.
        getSupportLoaderManager().initLoader(ID_LOADER_DAYS, null, this);
    }

    private void initContent(Bundle savedInstanceState) {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        // The instructions panel shows by default and stays hidden once its close button has
        // stored false under this preference.
        if (PrefUtils.getBoolean(PrefUtils.PREF_SHOW_ATTN_INSTRUCTION, true)) {
            final LinearLayout layoutInstruction = findViewById(R.id.layoutInstructions);
            layoutInstruction.setVisibility(View.VISIBLE);
            if (findViewById(R.id.btn_close) != null) {
                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtils.putBoolean(PrefUtils.PREF_SHOW_ATTN_INSTRUCTION, false);
                        layoutInstruction.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Loaded once here; both status dialogs index this array with the checked position.
        dayStatusValues = getResources().getStringArray(R.array.day_status_values);

        caldroidFragment = new CaldroidFragment();

        if (savedInstanceState != null) {
            // On recreation the calendar restores its state from the bundle under this key and the
            // fresh arguments below are not built.
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // If today is not strictly between the class's start and end dates, the calendar opens
            // on the month of the end date; otherwise it opens on the current month.
            if (!isTodayBetweenClassDates()) {
                cal.setTime(DateUtils.getDateFromDbString(ActAttendance.this, classroom.getToDate()));
            }

            // Calendar.MONTH is zero-based, so +1 gives the 1-based month passed in the arguments;
            // for example MONTH 0 becomes 1 for January.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", false);
            // The class's start and end dates are passed in their stored database form as the
            // calendar's lower and upper bounds.
            args.putString("minDate", classroom.getFromDate());
            args.putString("maxDate", classroom.getToDate());

            caldroidFragment.setArguments(args);
        }

        // The listener sends taps, long presses and month changes back to this activity's
        // handlers.
        caldroidFragment.setCaldroidListener(listener);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace puts this fragment in the container instead of stacking a second calendar on top
        // of an existing one.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        btnShowDailyStatCatWise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailyStatCatWise();
            }
        });

        btnShowMonthWiseAvgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthWiseAvgs();
            }
        });

        btnShowStuMonthStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStuMonthStat();
            }
        });
    }

    private void showStuMonthStat() {
        // The statistics screen gets the month and year currently shown on the calendar, not
        // today's.
        int month = getMonthNo();
        int year = getYear();

        Intent intent = new Intent(ActAttendance.this, ActAttnStatsStuMonthly.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Classroom", classroom);
        bundle.putInt("Month", month);
        bundle.putInt("Year", year);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showMonthWiseAvgs() {
        // Only the classroom is passed; the month-wise screen receives no month or year.
        Intent intent = new Intent(ActAttendance.this, ActAttnStatsMonthWiseAvgs.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Classroom", classroom);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void showDailyStatCatWise() {
        int month = getMonthNo();
        int year = getYear();

        Intent intent = new Intent(ActAttendance.this, ActAttnStatsCatWise.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Classroom", classroom);
        bundle.putInt("Month", month);
        bundle.putInt("Year", year);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Fills the averages, percentages and day counters for the month the calendar shows. It runs
     * on resume, on every month change, after each status change and once the calendar view is
     * created.
     */
    private void refreshAggregates() {
        int month = getMonthNo();
        int year = getYear();

        QryAttnAggr qryAttnAggr;
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(this);

        // LIKE pattern for every date in the month: the year, a dash, the zero-padded month and a
        // wildcard, so month 3 gives the year followed by "-03%".
        String dateLike = year + "-" + String.format("%02d", month) + "%";

        // get the attendance aggregate statistics
        String query = String.format(RawFileUtils.getRawAsString(this, R.raw.query_attn_aggr_monthly), classroom.getClassId(), dateLike);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);

        // When the query yields no row the labels keep their previous text.
        if (cursor.moveToFirst()) {
            qryAttnAggr = new QryAttnAggr(this);
            qryAttnAggr.setValueFromCursor(cursor);

            String lblBoy = getResources().getString(R.string.lblBoy);
            String lblGirl = getResources().getString(R.string.lblGirl);
            String lblTot = getResources().getString(R.string.lblTot);

            // Each label shows the average number present over the average number registered, both
            // with two decimals.
            tvAvgBoy.setText(lblBoy + ": " + String.format("%.2f", qryAttnAggr.getAvgBoys()) + "/" + String.format("%.2f", qryAttnAggr.getAvgRegBoys()));
            tvAvgGirls.setText(lblGirl + ": " + String.format("%.2f", qryAttnAggr.getAvgGirls()) + "/" + String.format("%.2f", qryAttnAggr.getAvgRegGirls()));
            tvAvgTot.setText(lblTot + ": " + String.format("%.2f", qryAttnAggr.getAvgTot()) + "/" + String.format("%.2f", qryAttnAggr.getAvgRegTot()));

            // Percentages come straight from the aggregate row and are only formatted here with
            // two decimals and a percent sign.
            tvPcBoy.setText(lblBoy + ": " + String.format("%.2f", qryAttnAggr.getPcBoys()) + "%");
            tvPcGirls.setText(lblGirl + ": " + String.format("%.2f", qryAttnAggr.getPcGirls()) + "%");
            tvPcTot.setText(lblTot + ": " + String.format("%.2f", qryAttnAggr.getPcTot()) + "%");

        }
        cursor.close();

        // get the count of working days, sundays and holidays
        String query_days = String.format(RawFileUtils.getRawAsString(this, R.raw.query_attn_working_days_monthly), classroom.getClassId(), dateLike);
        Cursor cursor_days = dbHelper.getReadableDatabase().rawQuery(query_days, null);
        if (cursor_days.moveToFirst()) {
            QryWorkingDays qryWorkingDays = new QryWorkingDays();
            qryWorkingDays.setValueFromCursor(cursor_days);

            // This exact text is later copied into the PDF and Excel titles.
            tvWorkDays.setText(getResources().getString(R.string.lblWorkingDays) + ": " + qryWorkingDays.getWorkingDays() + " | " + getResources().getString(R.string.lblSundays) + ": " + qryWorkingDays.getSundays() + " | " + getResources().getString(R.string.lblHolidays) + ": " + qryWorkingDays.getHolidays());
        }
        cursor_days.close();
    }

    private int getMonthNo() {
        // The value is used as a 1-based month: callers index months[month - 1] and zero-pad it
        // into date patterns.
        return caldroidFragment.getMonth();
    }

    private int getYear() {
        return caldroidFragment.getYear();
    }

    /**
     * A date that already has presence data opens its details dialog; an empty date asks for a
     * status and records it.
     */
    private void onSelectCalDate(final Date date) {
        if (caldroidFragment.getPresenceDataForDate(date) != null) {
            // view details
            showDayDetails(date, caldroidFragment.getPresenceDataForDate(date));
        } else {

            // set the presence status for the day
            AlertDialog.Builder builder = new AlertDialog.Builder(ActAttendance.this);
            builder.setTitle(R.string.day_status);
            // The first label starts checked. The item listener does nothing, so the choice is
            // only read from the list view when OK is pressed.
            int checkedItem = 0;
            builder.setSingleChoiceItems(R.array.day_status_labels, checkedItem, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the user does not touch the list, this is 0, the preselected first
                    // status.
                    int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    applyDayStatus(date, dayStatusValues[selectedPosition]);

                    // The calendar and counters are redrawn after applyDayStatus has written the
                    // new status.
                    caldroidFragment.refreshView();
                    refreshAggregates();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * Finds the days row for this date and class, updating its status only when it differs or
     * inserting a new row, and then acts on the status. "W" seeds attendance and opens the editor,
     * "V" may start or end a vacation range, and any other code caches the date and opens the note
     * editor.
     */
    private void applyDayStatus(final Date date, String dayStatus) {
        QryDays qryDay = new QryDays(this);
        int dayId;
        // Date in the text form stored in day_date; the same string is used for the insert and for
        // the student join/leave comparisons below.
        String dbDate = DateUtils.getSQLiteStringDate(this, date);

        //check if we already have an entry for this day
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor c = cr.query(qryDay.getUri(), // Uri
                new String[]{"day_id", "day_status"}, "day_date= ? AND class_id= ?", // Where clause
                new String[]{DateUtils.getSQLiteStringDate(this, date), Integer.toString(classroom.getClassId())}, // Selection args
                null); // Sort order
        if (c != null && c.moveToFirst()) {
            // a record for this day is in the database already, get the day_id
            // do not update if the status is already same
            dayId = c.getInt(c.getColumnIndex("day_id"));

            String dayStatusDb = c.getString(c.getColumnIndex("day_status"));
            // When the stored status already matches, ignoring case, nothing is written, but the
            // status branch below still runs with the existing day id.
            if (!dayStatusDb.equalsIgnoreCase(dayStatus)) {
                // update day_status
                TblDays tblDays = new TblDays();
                ContentValues updateEntry = new ContentValues();
                updateEntry.put("day_id", dayId);
                updateEntry.put("day_status", dayStatus);

                // Matching on both day_id and class_id restricts the update to this class's row;
                // zero affected rows is reported as a failure.
                int rows = cr.update(tblDays.getUri(), updateEntry, "day_id=? AND class_id= ?",
                        new String[]{Integer.toString(dayId), Integer.toString(classroom.getClassId())});
                if (rows <= 0) {
                    core.showAlert(this, getString(R.string.db_day_update_failed));
                }
            }
            c.close();
        } else {
            if (c != null) c.close();
            // insert this day in days table
            TblDays tblDays = new TblDays();
            ContentValues insertEntry = new ContentValues();
            insertEntry.put("day_date", dbDate);
            insertEntry.put("day_status", dayStatus);
            // The class id is stored as text in this insert.
            insertEntry.put("class_id", Integer.toString(classroom.getClassId()));
            Uri u = cr.insert(tblDays.getUri(), insertEntry);

            // A null Uri means the insert failed, so the method stops before any attendance rows
            // are seeded or screens opened.
            if (u == null) {
                Toasty.error(ActAttendance.this, getString(R.string.db_day_insert_failed), Toast.LENGTH_LONG).show();
                return;
            }
            // parseId takes the last path segment of the returned Uri as the new row's id.
            dayId = (int) ContentUris.parseId(u);
        }
        // parseId gives -1 when the Uri has no last path segment, so a negative id is treated as a
        // failed insert.
        if (dayId < 0) {
            Toasty.error(ActAttendance.this, getString(R.string.db_day_insert_failed), Toast.LENGTH_LONG).show();
        } else {
            // For a working day the calendar cache is not updated here; the new presence data
            // appears when onResume restarts the loader after the editor closes.
            if (dayStatus.equalsIgnoreCase("W")) {  //for working day redirect to edit attn module
                //add all students into attendance against this days to reflect the working day

                Cursor cursor = cr.query(new TblStudents().getUri(), // Uri
                        new String[]{"student_id"},
                        "class_id= ? AND active_status = 0 AND ( CASE WHEN join_dt <> '' THEN join_dt ELSE '2000-01-01' END) <= ? AND ( CASE WHEN leave_dt <> '' THEN leave_dt ELSE '2099-12-31' END) >= ?",
                        new String[]{Integer.toString(classroom.getClassId()), dbDate, dbDate},
                        null);
                // With no eligible students nothing is inserted, but the editor below still opens.
                if (cursor != null && cursor.getCount() > 0) {
                    TblAttendance tblAttendance = new TblAttendance();
                    List<ContentValues> insertValues = new ArrayList<ContentValues>();

                    while (cursor.moveToNext()) {
                        ContentValues insertEntry = new ContentValues();
                        insertEntry.put("day_id", dayId);
                        insertEntry.put("student_id", cursor.getInt(cursor.getColumnIndex("student_id")));
                        // Every eligible student starts as "A" for the new working day.
                        insertEntry.put("attn_status", "A");
                        insertValues.add(insertEntry);
                    }
                    // All seeded rows go in with a single bulkInsert call.
                    cr.bulkInsert(tblAttendance.getUri(), insertValues.toArray(new ContentValues[0]));
                    cursor.close();
                }
                // The editor receives the classroom, the date in milliseconds and the day id that
                // the seeded rows point to.
                Intent intent = new Intent(ActAttendance.this, ActEditAttendance.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Classroom", classroom);
                bundle.putLong("Date", date.getTime());
                bundle.putInt("DayId", dayId);
                intent.putExtras(bundle);
                ActAttendance.this.startActivity(intent);
            } else if (dayStatus.equalsIgnoreCase("V")) {
                // Presence and registered counts are zero because a vacation day has no
                // attendance.
                PresenceData presenceData = new PresenceData(dayId, dayStatus, 0, 0);
                caldroidFragment.setPresenceDataForDate(presenceData, date);  //update the date as per the status
                // The date is cached first, then setVacation either offers to start a range here
                // or fills the range from the held start date up to this one.
                setVacation(date);
            } else {
                // Non-working statuses are cached on the calendar at once with zero counts, and
                // the note editor opens with an empty note for the new or existing day id.
                PresenceData presenceData = new PresenceData(dayId, dayStatus, 0, 0);
                caldroidFragment.setPresenceDataForDate(presenceData, date);  //update the date as per the status
                editNote(DateUtils.getStringFromDate(ActAttendance.this, date), "", dayId);
            }
        }
    }

    /**
     * Handles the two-tap vacation range. The first date marked "V" asks whether to begin a range
     * and, if confirmed, stores it as the start; the next "V" date asks to fill every date from
     * that start through Core.getDates.
     */
    private void setVacation(final Date date) {
        if (!isSettingVacationRange) {  //vacation range not set yet and this is the first date to be set
            new AlertDialog.Builder(ActAttendance.this)
                    .setMessage(R.string.msg_setting_vacation)
                    .setPositiveButton(R.string.set_vacation, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Both fields must be set together; the second branch below only acts
                            // when a start date is held.
                            isSettingVacationRange = true;
                            vacationStartDate = date;
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).show();

        } else {  //set the range of vacation day if start date is already chosen
            // If the flag is set but no start date is held, no dialog is shown and the flag stays
            // set.
            if (vacationStartDate != null) {
                new AlertDialog.Builder(ActAttendance.this)
                        .setMessage(R.string.msg_setting_vacation_alert)
                        .setPositiveButton(R.string.set_vacation, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                List<Date> betweenDates = Core.getDates(vacationStartDate, date);
                                for (Date loopDate : betweenDates) {

                                    // Uses the calendar cache, not the database, to find working
                                    // days inside the range, because only their attendance rows
                                    // need removing.
                                    if (caldroidFragment.getPresenceDataForDate(loopDate) != null) {
                                        PresenceData presenceData = caldroidFragment.getPresenceDataForDate(loopDate);
                                        String dayStatus = presenceData.getDayStatus();
                                        int dayId = presenceData.getDayId();

                                        if ("W".equalsIgnoreCase(dayStatus)) {
                                            // Working days lose all their attendance rows before
                                            // becoming vacation, so they no longer count towards
                                            // presence totals.
                                            deleteAttendance(dayId);
                                        }
                                    }
                                    // Each date in the range is written as "V", whether or not it
                                    // already had a row.
                                    applyVacationStatus(loopDate);
                                }
                                caldroidFragment.refreshView();
                                refreshAggregates();
                                // The range state is cleared after applying, so the next "V" date
                                // starts a new range.
                                isSettingVacationRange = false;
                                vacationStartDate = null;
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling the second prompt also drops the held start date, so the
                        // range has to be started again.
                        isSettingVacationRange = false;
                        vacationStartDate = null;
                    }
                }).show();
            }
        }
    }

    /**
     * Same lookup-then-update-or-insert as applyDayStatus but with the status fixed to "V" and no
     * follow-up screens, ending with the date cached on the calendar with zero counts.
     */
    private void applyVacationStatus(Date date) {
        QryDays qryDay = new QryDays(this);
        int dayId;

        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor c = cr.query(qryDay.getUri(), // Uri
                new String[]{"day_id", "day_status"}, "day_date= ? AND class_id= ?", // Where clause
                new String[]{DateUtils.getSQLiteStringDate(this, date), Integer.toString(classroom.getClassId())}, // Selection args
                null); // Sort order

        if (c != null && c.moveToFirst()) {
            dayId = c.getInt(c.getColumnIndex("day_id"));

            String dayStatus = c.getString(c.getColumnIndex("day_status"));
            // A row that is already "V", ignoring case, is left untouched, though it is still
            // cached on the calendar below.
            if (!dayStatus.equalsIgnoreCase("V")) {
                TblDays tblDays = new TblDays();
                ContentValues updateEntry = new ContentValues();
                updateEntry.put("day_id", dayId);
                updateEntry.put("day_status", "V");

                int rows = cr.update(tblDays.getUri(), updateEntry, "day_id=? AND class_id= ?", new String[]{Integer.toString(dayId), Integer.toString(classroom.getClassId())});
                if (rows <= 0) {
                    core.showAlert(this, getString(R.string.db_day_update_failed));
                }
            }
            c.close();
        } else {
            if (c != null) c.close();
            // insert this day in days table
            TblDays tblDays = new TblDays();
            ContentValues insertEntry = new ContentValues();
            insertEntry.put("day_date", DateUtils.getSQLiteStringDate(this, date));
            insertEntry.put("day_status", "V");
            insertEntry.put("class_id", Integer.toString(classroom.getClassId()));
            Uri u = cr.insert(tblDays.getUri(), insertEntry);

            // On a failed insert the method returns before the calendar cache is touched, so that
            // date keeps its old look.
            if (u == null) {
                Toasty.error(ActAttendance.this, getString(R.string.db_day_insert_failed), Toast.LENGTH_LONG).show();
                return;
            }
            dayId = (int) ContentUris.parseId(u);
        }
        PresenceData presenceData = new PresenceData(dayId, "V", 0, 0);
        caldroidFragment.setPresenceDataForDate(presenceData, date);  //update the date as per the status
    }

    /**
     * Fetches the category-wise statistics row for this class and date and opens the details
     * dialog; when no row matches, nothing is shown. The LIKE pattern has no wildcard, so it only
     * matches the exact stored date text.
     */
    private void showDayDetails(Date date, PresenceData presenceData) {

        QryAttnStatCatWise qryAttnStatCatWise = new QryAttnStatCatWise(ActAttendance.this);
        String dayDate = DateUtils.getSQLiteStringDate(this, date);
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor c = cr.query(qryAttnStatCatWise.getUri(), // Uri
                qryAttnStatCatWise.getAllColumns(), "class_id=? AND day_date LIKE '" + dayDate + "'", // Where clause
                new String[]{Integer.toString(classroom.getClassId())}, // Selection args
                null);
        if (c != null && c.moveToFirst()) {
            qryAttnStatCatWise.setValueFromCursor(c);
            showDayDetailDialog(qryAttnStatCatWise);
            c.close();
        } else if (c != null) {
            c.close();
        }
    }

    /**
     * Builds the untitled day details dialog with buttons to edit attendance, edit the note and
     * change the status, plus a statistics table for working days.
     */
    private void showDayDetailDialog(final QryAttnStatCatWise qryAttnStatCatWise) {
        String dayStatus = qryAttnStatCatWise.getDayStatus();
        final Date date = DateUtils.getDateFromDbString(this, qryAttnStatCatWise.getDayDate());
        // If the stored day_date cannot be parsed, no dialog is shown.
        if (date == null) return;
        final String strDate = DateUtils.getStringFromDate(this, date);

        final Dialog dialog = new Dialog(ActAttendance.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(ActAttendance.this);
        View dayDetails = inflater.inflate(R.layout.dlg_day_details, null);

        ViewHolderAttnStatsCatWise holder = new ViewHolderAttnStatsCatWise();
        holder.tvDate = dayDetails.findViewById(R.id.text);
        holder.tvDate.setText(strDate);

        Button btnEditAttn = dayDetails.findViewById(R.id.btnEditAttn);
        Button btnEditNote = dayDetails.findViewById(R.id.btnEditNote);
        Button btnEditDayStatus = dayDetails.findViewById(R.id.btnEditdayStatus);

        btnEditAttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the attendance editor on the existing day id without seeding rows, because
                // a working day already has them.
                editAttn(date, qryAttnStatCatWise.getDayId());
                dialog.dismiss();
            }
        });

        btnEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNote(strDate, qryAttnStatCatWise.getDayNote(), qryAttnStatCatWise.getDayId());
                dialog.dismiss();
            }
        });
        btnEditDayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the status reuses the long-press flow, so a working day moved to
                // another status loses its attendance rows there.
                onLongClickCalDate(date);
                dialog.dismiss();
            }
        });

        TableLayout tblStats = dayDetails.findViewById(R.id.tblStats);

        // Only working days show the statistics table; every other status hides the table and the
        // edit-attendance button.
        if ("W".equalsIgnoreCase(dayStatus)) {  //working day - hence show the statistics as well
            holder.boySC = dayDetails.findViewById(R.id.tvBoySC);
            holder.boyST = dayDetails.findViewById(R.id.tvBoyST);
            holder.boyBC = dayDetails.findViewById(R.id.tvBoyBC);
            holder.boyGen = dayDetails.findViewById(R.id.tvBoyGen);
            holder.girlSC = dayDetails.findViewById(R.id.tvGirlSC);
            holder.girlST = dayDetails.findViewById(R.id.tvGirlST);
            holder.girlBC = dayDetails.findViewById(R.id.tvGirlBC);
            holder.girlGen = dayDetails.findViewById(R.id.tvGirlGen);
            holder.boyTot = dayDetails.findViewById(R.id.tvBoyTot);
            holder.girlTot = dayDetails.findViewById(R.id.tvGirlTot);
            holder.totSC = dayDetails.findViewById(R.id.tvSCTot);
            holder.totST = dayDetails.findViewById(R.id.tvSTTot);
            holder.totBC = dayDetails.findViewById(R.id.tvBCTot);
            holder.totGen = dayDetails.findViewById(R.id.tvGenTot);
            holder.grandTot = dayDetails.findViewById(R.id.tvGrandTot);


            // Each cell reads present / registered for one gender and category pair; the totals
            // rows and the grand total follow the same layout.
            holder.boySC.setText(qryAttnStatCatWise.getBoysSC() + " / " + qryAttnStatCatWise.getRegBoysSC());
            holder.boyST.setText(qryAttnStatCatWise.getBoysST() + " / " + qryAttnStatCatWise.getRegBoysST());
            holder.boyBC.setText(qryAttnStatCatWise.getBoysBC() + " / " + qryAttnStatCatWise.getRegBoysBC());
            holder.boyGen.setText(qryAttnStatCatWise.getBoysGE() + " / " + qryAttnStatCatWise.getRegBoysGE());

            holder.girlSC.setText(qryAttnStatCatWise.getGirlsSC() + " / " + qryAttnStatCatWise.getRegGirlsSC());
            holder.girlST.setText(qryAttnStatCatWise.getGirlsST() + " / " + qryAttnStatCatWise.getRegGirlsST());
            holder.girlBC.setText(qryAttnStatCatWise.getGirlsBC() + " / " + qryAttnStatCatWise.getRegGirlsBC());
            holder.girlGen.setText(qryAttnStatCatWise.getGirlsGE() + " / " + qryAttnStatCatWise.getRegGirlsGE());

            holder.boyTot.setText(qryAttnStatCatWise.getTotBoys() + " / " + qryAttnStatCatWise.getTotRegBoys());
            holder.girlTot.setText(qryAttnStatCatWise.getTotGirls() + " / " + qryAttnStatCatWise.getTotRegGirls());

            holder.totSC.setText(qryAttnStatCatWise.getTotSC() + " / " + qryAttnStatCatWise.getTotRegSC());
            holder.totST.setText(qryAttnStatCatWise.getTotST() + " / " + qryAttnStatCatWise.getTotRegST());
            holder.totBC.setText(qryAttnStatCatWise.getTotBC() + " / " + qryAttnStatCatWise.getTotRegBC());
            holder.totGen.setText(qryAttnStatCatWise.getTotGE() + " / " + qryAttnStatCatWise.getTotRegGE());

            holder.grandTot.setText(qryAttnStatCatWise.getGrandTot() + " / " + qryAttnStatCatWise.getGrandTotReg());
        } else {
            tblStats.setVisibility(View.GONE);
            btnEditAttn.setVisibility(View.GONE);
        }


        TextView tvDayStatus = dayDetails.findViewById(R.id.tvDayStatus);
        TextView tvDayNote = dayDetails.findViewById(R.id.tvDayNote);

        tvDayNote.setText(qryAttnStatCatWise.getDayNote());
        // The status code becomes a readable label through getDayStatusDetail.
        tvDayStatus.setText(getDayStatusDetail(dayStatus));

        dialog.setContentView(dayDetails);
        dialog.show();
    }

    /**
     * Created when the activity object is built, so it already exists when initContent attaches it
     * to the fragment; its methods read caldroidFragment only when called.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
            onSelectCalDate(date);
        }

        @Override
        public void onChangeMonth(int month, int year) {
            // Every month swipe recomputes the counters for the newly shown month.
            refreshAggregates();
        }

        @Override
        public void onLongClickDate(Date date, View view) {
            onLongClickCalDate(date);
            // This refresh runs as soon as the dialog opens, before any choice; the dialog's OK
            // handler refreshes again after the change is applied.
            refreshAggregates();
        }

        @Override
        public void onCaldroidViewCreated() {
            // Refreshes the counters once the calendar view has been created, checked through the
            // left arrow button being non-null.
            if (caldroidFragment.getLeftArrowButton() != null) {
                refreshAggregates();
            }
        }
    };

    /**
     * Lets the user change an existing date's status. The current status and day id come from the
     * calendar cache, defaulting to "" and -1 when the date has no presence data.
     */
    private void onLongClickCalDate(final Date date) {
        String currentDayStatus = "";
        int dayId = -1;
        if (caldroidFragment.getPresenceDataForDate(date) != null) {
            PresenceData presenceData = caldroidFragment.getPresenceDataForDate(date);
            currentDayStatus = presenceData.getDayStatus();
            dayId = presenceData.getDayId();
        }
        final String finalCurrentDayStatus = currentDayStatus;
        final int finalDayId = dayId;

        AlertDialog.Builder builder = new AlertDialog.Builder(ActAttendance.this);
        builder.setTitle(R.string.day_status);
        int checkedItem = 0;
        builder.setSingleChoiceItems(R.array.day_status_labels, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                String selectedStatus = dayStatusValues[selectedPosition];

                // Choice table: a working day kept as "W" just opens the editor; a working day
                // changed to another status loses its attendance rows and then gets the new
                // status; any other current status goes straight to applyDayStatus. For example, a
                // Sunday changed to "W" is updated and then seeded with absent rows.
                if ("W".equalsIgnoreCase(finalCurrentDayStatus)) {  //current day status = W and so it was a working day before
                    if (selectedStatus.equalsIgnoreCase("W")) { //to edit attn
                        editAttn(date, finalDayId);
                    } else { //status other than 'W' is selected - hence delete the attn entries and set the new status
                        // Attendance rows are deleted before applyDayStatus runs, so the day never
                        // has its new status while still holding attendance rows.
                        deleteAttendance(finalDayId);
                        applyDayStatus(date, dayStatusValues[selectedPosition]);
                    }
                } else {
                    applyDayStatus(date, dayStatusValues[selectedPosition]);
                }
                caldroidFragment.refreshView();
                refreshAggregates();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Removes every attendance row that points to the given day id, whatever the student.
     */
    private void deleteAttendance(int dayId) {
        TblAttendance tblAttendance = new TblAttendance();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        cr.delete(tblAttendance.getUri(),
                "day_id= ?", new String[]{Integer.toString(dayId)});
    }

    /**
     * Opens a note editor for one day, themed by platform level, and on save writes the text into
     * that day's day_note column.
     */
    @SuppressLint("RestrictedApi")
    private void editNote(String strDate, String dayNote, final int dayId) {
        ContextThemeWrapper ctw;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctw = new ContextThemeWrapper(ActAttendance.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ctw = new ContextThemeWrapper(ActAttendance.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            ctw = new ContextThemeWrapper(ActAttendance.this, android.R.style.Theme_Light_NoTitleBar);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
        alert.setTitle(strDate + " - Note");

        LayoutInflater inflater = LayoutInflater.from(ActAttendance.this);
        View viewPut = inflater.inflate(R.layout.dlg_edit_note, null);

        final EditText edtNote = viewPut.findViewById(R.id.etNote);
        edtNote.setText(dayNote);
        // For an existing note the cursor goes to the end of the text so typing appends to it.
        if (!TextUtils.isEmpty(dayNote)) {
            edtNote.setSelection(dayNote.length());
        }

        alert.setView(viewPut);

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String note = edtNote.getText().toString();

                ContentValues values = new ContentValues();
                values.put("day_note", note);
                TblDays tblDays = new TblDays();
                // The update is matched only by day id and its row count is not checked; the
                // calendar cache is not refreshed here.
                getContentResolver().update(tblDays.getUri(), values, "day_id=" + dayId, null);

                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Maps a status code to its display label, ignoring case; "O", null and any unknown code all
     * fall through to the other-holiday label.
     */
    private CharSequence getDayStatusDetail(String dayStatus) {
        if ("W".equalsIgnoreCase(dayStatus)) {
            return getString(R.string.working_day);
        } else if ("S".equalsIgnoreCase(dayStatus)) {
            return getString(R.string.sunday_holiday);
        } else if ("H".equalsIgnoreCase(dayStatus)) {
            return getString(R.string.festival_holiday);
        } else if ("V".equalsIgnoreCase(dayStatus)) {
            return getString(R.string.vacation_holiday);
        } else {
            return getString(R.string.other_holiday);
        }
    }

    /**
     * Opens the attendance editor for an existing day without writing anything first.
     */
    private void editAttn(Date date, int id) {
        Intent intent = new Intent(ActAttendance.this, ActEditAttendance.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Classroom", classroom);
        bundle.putLong("Date", date.getTime());
        bundle.putInt("DayId", id);
        intent.putExtras(bundle);
        ActAttendance.this.startActivity(intent);
    }

    /**
     * The comparison is strict on both ends. If the parsed dates carry no time of day, a run that
     * starts today counts as inside, because now is after that midnight, while a run ending today
     * counts as outside.
     */
    private boolean isTodayBetweenClassDates() {
        Date dtFrom = DateUtils.getDateFromDbString(this, classroom.getFromDate());
        Date dtTo = DateUtils.getDateFromDbString(this, classroom.getToDate());

        Date dtToday = Calendar.getInstance().getTime();

        return (dtToday.after(dtFrom) && dtToday.before(dtTo));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The class name shows under the title; the home arrow enabled above is handled in
        // onOptionsItemSelected by finishing.
        toolbar.setSubtitle(classroom.getClassName());
    }

    /**
     * Only ID_LOADER_DAYS builds a loader, over every days row of this class; any other id returns
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        String[] selectionArgs;
        Loader loader = null;

        QryDays qryDays = new QryDays(this);

        switch (id) {
            case ID_LOADER_DAYS:
                selection = "class_id=?";
                selectionArgs = new String[]{Integer.toString(classroom.getClassId())};
                loader = new HpCursorLoader(this, qryDays.getUri(), qryDays.getAllColumns(), selection, selectionArgs, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (cursor != null) {
            // Clearing first lets days removed from the database disappear from the calendar,
            // instead of keeping stale cached entries.
            caldroidFragment.clearAllPresenceData();
            while (cursor.moveToNext()) {
                QryDays qryDays = new QryDays(this);
                qryDays.setValueFromCursor(cursor);

                // set the presence data
                int year = qryDays.getYear();
                // QryDays gives a 1-based month while Calendar.set takes a zero-based one, so 3
                // becomes 2 for March.
                int month = qryDays.getMonth() - 1;
                int day = qryDays.getDay();

                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day, 0, 0);

                // Unlike the entries written by the tap handlers, the loaded entries carry real
                // presence and registered counts and the day note.
                PresenceData presenceData = new PresenceData(qryDays.getDayId(), qryDays.getDayStatus(), qryDays.getPresence(), qryDays.getRegistered(), qryDays.getDayNote());
                caldroidFragment.setPresenceDataForDate(presenceData, cal.getTime());
            }
            // One redraw after the whole cursor is read, not one per row.
            caldroidFragment.refreshView();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_excel:
                exportAsExcel();
                return true;
            case R.id.action_pdf:
                exportAsPdf();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the month register as PDF pages, 20 students to a page, writes the file into the
     * export folder and opens it through a FileProvider Uri.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void exportAsPdf() {
        // PdfDocument needs this platform level, so older devices get an error toast instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(ActAttendance.this, getString(R.string.msg_pdf_export_not_supported)).show();
            return;
        }

        int month_no = getMonthNo();
        int year = getYear();

        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(this);

        String dateLike = year + "-" + String.format("%02d", month_no) + "%";

        // Lists each distinct student of the class who has an attendance row on some day of the
        // month, ordered by roll. Students without any attendance row in that month are left out,
        // because the filter on s.class_id removes the unmatched rows of the outer joins.
        String query = "SELECT DISTINCT s.[student_id] AS stu_id, s.[name], s.[roll], s.[bdt], s.[gr], s.starting_attendance\n" +
                "FROM days d\n" +
                "LEFT OUTER JOIN attendance a ON d.[day_id] = a.[day_id]\n" +
                "LEFT OUTER JOIN students s ON s.[student_id] = a.[student_id]\n" +
                "WHERE d.day_date LIKE '" + dateLike +
                "' AND s.[class_id] = " + classroom.getClassId() + " \n" +
                "ORDER BY s.[roll]";

        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);

        // With no matching students only a "no record" toast is shown.
        if (cursor.moveToFirst()) {
            final ProgressDialog progress = new ProgressDialog(ActAttendance.this);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.exporting_progress));
            progress.setIndeterminate(true);
            progress.show();

            // 20 students fit a page, so 45 students give ceil(2.25) = 3 pages holding 20, 20 and
            // 5 rows.
            int pages = (int) Math.ceil(cursor.getCount() / 20.0);
            // Non-word characters are stripped for the file name, so a class named "Std 5-A"
            // yields "Std5A".
            String safeClassName = classroom.getClassName().replaceAll("\\W+", "");
            String fullName = safeClassName + "_" + months[month_no - 1] + "_" + year + ".pdf";

            try {
                File pdfFile = new File(core.getExportFolder(), fullName);
                PdfDocument document = new PdfDocument();

                for (int k = 0; k < pages; ++k) {
                    // Every page is 1190 wide by 842 high and is given page number 1.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1190, 842, 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);

                    LayoutInflater inflaterPdf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A fresh copy of the page layout is inflated for each page, so the rows of
                    // earlier pages are not carried over.
                    View view = inflaterPdf.inflate(R.layout.pdf_hajripatrak, null);

                    TextView tvTitle1 = view.findViewById(R.id.tvTitle1);
                    TextView tvTitle2 = view.findViewById(R.id.tvTitle2);
                    TextView tvTitle3 = view.findViewById(R.id.tvTitle3);
                    TextView tvTitle4 = view.findViewById(R.id.tvTitle4);

                    tvTitle1.setText(classroom.getSchoolName());
                    tvTitle2.setText(classroom.getClassName());
                    tvTitle3.setText(months[month_no - 1] + "-" + year);
                    tvTitle4.setText(tvWorkDays.getText());

                    LinearLayout llParent = view.findViewById(R.id.llDetails);
                    View viewHeader = inflaterPdf.inflate(R.layout.pdf_header_item_hajripatrak, null);
                    llParent.addView(viewHeader);

                    // Each page starts at the cursor's current row. In the loop condition
                    // moveToNext is tested before count < 20, so after the 20th student the cursor
                    // is already on the next unread row, which the following page begins with;
                    // with 40 students the second page ends when moveToNext returns false.
                    int count = 0;
                    do {
                        View item = inflaterPdf.inflate(R.layout.pdf_item_hajripatrak, null);
                        TextView tvNo = item.findViewById(R.id.tvNo);
                        TextView tvName = item.findViewById(R.id.tvName);
                        TextView tvGr = item.findViewById(R.id.tvGr);
                        TextView tvBdt = item.findViewById(R.id.tvBdt);

                        tvNo.setText(cursor.getString(cursor.getColumnIndex("roll")));
                        tvName.setText(cursor.getString(cursor.getColumnIndex("name")));
                        tvGr.setText(cursor.getString(cursor.getColumnIndex("gr")));

                        Date bdt = DateUtils.getDateFromDbString(this, cursor.getString(cursor.getColumnIndex("bdt")));
                        if (bdt != null) {
                            tvBdt.setText(DateUtils.getStringFromDate(this, bdt));
                        } else {
                            tvBdt.setText("");
                        }

                        // loop for days
                        int stu_id = cursor.getInt(cursor.getColumnIndex("stu_id"));
                        // The first branch gives this student's presence on each day of the month.
                        // The second adds every non-working day of the class with presence and
                        // stu_id set to -1, so holidays show for every student even without
                        // attendance rows.
                        // UNION merges the two, and the result is sorted by day of month.
                        String qryStuDays = "SELECT * FROM\n" +
                                "(SELECT d.day_id AS dayid, d.day_date AS daydate, d.[day_status] AS daystatus, a.[present] AS presence,s.[student_id] AS stu_id, \n" +
                                "round( strftime( '%d', day_date )  ) AS day\n" +
                                "FROM days d\n" +
                                "LEFT OUTER JOIN attendance a ON d.[day_id] = a.[day_id]\n" +
                                "LEFT OUTER JOIN students s ON s.[student_id] = a.[student_id]\n" +
                                "WHERE d.day_date LIKE '" + dateLike +
                                "' AND s.[student_id] = " + stu_id + "\n" +
                                "\n" +
                                "UNION\n" +
                                "\n" +
                                "SELECT d.day_id AS dayid, d.day_date AS daydate, d.[day_status] AS daystatus, -1 AS presence,-1 AS stu_id, \n" +
                                "round( strftime( '%d', day_date )  ) AS day\n" +
                                "FROM days d\n" +
                                "WHERE day_date LIKE '" + dateLike +
                                "%' AND daystatus <> 'W' AND d.class_id = ?)\n" +
                                "ORDER BY day";

                        // The class id bound here fills the only ? placeholder, in the second half
                        // of the union.
                        Cursor crsStuDays = dbHelper.getReadableDatabase().rawQuery(qryStuDays, new String[]{Integer.toString(classroom.getClassId())});
                        int tot = 0;
                        if (crsStuDays.moveToFirst()) {
                            do {
                                int day = crsStuDays.getInt(crsStuDays.getColumnIndex("day"));
                                String dayStatus = crsStuDays.getString(crsStuDays.getColumnIndex("daystatus"));

                                // Each day's cell is found by resource name, so day 7 looks up
                                // "tvDay07" in the row layout.
                                String dayCellName = "tvDay" + String.format("%02d", day);
                                int resId = getResId(dayCellName);
                                TextView tvDay = item.findViewById(resId);

                                // Rows added for non-working days carry -1 here, but only "W" rows
                                // read the value to choose "P" or "A".
                                int presence = crsStuDays.getInt(crsStuDays.getColumnIndex("presence"));

                                // Status codes become symbols: "P" or "A" for working days, "*"
                                // Sunday, "#" holiday, "$" vacation and "@" other; any other code
                                // leaves the cell blank.
                                if ("W".equalsIgnoreCase(dayStatus)) {
                                    tvDay.setText((presence == 1) ? "P" : "A");
                                    // tot counts this month's present working days for the month
                                    // total and the grand total.
                                    if (presence == 1) tot++;
                                } else if ("S".equalsIgnoreCase(dayStatus)) {  //sunday
                                    tvDay.setText("*");
                                } else if ("H".equalsIgnoreCase(dayStatus)) {  //holiday
                                    tvDay.setText("#");
                                } else if ("V".equalsIgnoreCase(dayStatus)) {  //vacation
                                    tvDay.setText("$");
                                } else if ("O".equalsIgnoreCase(dayStatus)) {  //other
                                    tvDay.setText("@");
                                }
                            } while (crsStuDays.moveToNext());

                            // The month total is only written when the student has at least one
                            // day row for the month.
                            TextView tvTot = item.findViewById(R.id.tvTot);
                            tvTot.setText("" + tot);
                        }
                        // Attendance before the first day of the shown month counts as previous
                        // attendance.
                        String date_from = year + "-" + String.format("%02d", month_no) + "-01";
                        String qryPrevAttn = "SELECT COALESCE(SUM(a.[present]),0) AS attn \n" +
                                "FROM attendance a \n" +
                                "LEFT OUTER JOIN days d ON d.[day_id] = a.[day_id]\n" +
                                "WHERE a.[student_id] = " + stu_id + " AND d.day_date < '" + date_from + "'";
                        Cursor crsPrevAttn = dbHelper.getReadableDatabase().rawQuery(qryPrevAttn, null);
                        if (crsPrevAttn.moveToFirst()) {
                            TextView tvTotPrev = item.findViewById(R.id.tvTotPrev);
                            int prev_attn = crsPrevAttn.getInt(crsPrevAttn.getColumnIndex("attn"));
                            // The student's starting_attendance is added to the earlier presences.
                            // For example 40 earlier presences plus 10 starting gives 50, and with
                            // 18 this month the grand total is 68.
                            prev_attn += cursor.getInt(cursor.getColumnIndex("starting_attendance"));
                            tvTotPrev.setText(prev_attn + "");

                            TextView tvGrandTot = item.findViewById(R.id.tvGrandTot);
                            tvGrandTot.setText((prev_attn + tot) + "");
                            crsPrevAttn.close();
                        }

                        llParent.addView(item);
                        ++count;
                        crsStuDays.close();
                    } while (cursor.moveToNext() && count < 20);

                    // The page view is measured and laid out at the page size before being drawn
                    // onto the page canvas; finishPage must come before the next startPage.
                    view.measure(1190, 842);
                    view.layout(0, 0, 1190, 842);
                    view.draw(page.getCanvas());
                    document.finishPage(page);
                }

                // The stream closes when this block ends, and the document is closed only after
                // its content has been written.
                try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                    document.writeTo(fos);
                }

                // close the document
                document.close();

                if (progress.isShowing())
                    DialogUtils.closeProgressDialog(progress);

                // The authority is the package name plus ".fileprovider", which has to match the
                // provider declared for this app.
                Uri uri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        pdfFile);

                core.openPdfFile(uri);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toasty.error(ActAttendance.this, ex.getMessage(), Toast.LENGTH_LONG).show();

                if (progress.isShowing())
                    DialogUtils.closeProgressDialog(progress);
            }
        } else {
            Toasty.info(ActAttendance.this, getString(R.string.msg_no_record_found)).show();
        }
        // The student cursor is closed on both paths, after all pages have been read.
        cursor.close();
    }

    /**
     * Looks up a view id by its resource name in this package; getIdentifier returns 0 when no
     * such name exists.
     */
    public int getResId(String variableName) {
        return getResources().getIdentifier(variableName, "id", getPackageName());
    }

    /**
     * Fills a copy of the Excel template from the app's assets with one row per student for the
     * shown month, reusing the PDF export's queries and symbols, and passes the workbook to
     * core.writeIntoFile.
     */
    private void exportAsExcel() {
        int month = getMonthNo();
        int year = getYear();

        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(ActAttendance.this);

        String dateLike = year + "-" + String.format("%02d", month) + "%";

        String query = "SELECT DISTINCT s.[student_id] AS stu_id, s.[name], s.[roll], s.[bdt], s.[gr], s.starting_attendance\n" +
                "FROM days d\n" +
                "LEFT OUTER JOIN attendance a ON d.[day_id] = a.[day_id]\n" +
                "LEFT OUTER JOIN students s ON s.[student_id] = a.[student_id]\n" +
                "WHERE d.day_date LIKE '" + dateLike +
                "' AND s.[class_id] = " + classroom.getClassId() + " \n" +
                "ORDER BY s.[roll]";

        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);

        // The same student query as the PDF export decides whether there is anything to write.
        if (cursor != null && cursor.moveToFirst()) {
            String safeClassName = classroom.getClassName().replaceAll("\\W+", "");
            String fullName = safeClassName + "_" + months[month - 1] + "_" + year + ".xls";

            File excelFile = new File(core.getExportFolder(), fullName);
            AssetManager assetManager = getAssets();
            ProgressDialog progress = null;
            try {
                //showProgress
                progress = new ProgressDialog(ActAttendance.this);
                progress.setCancelable(false);
                progress.setMessage(getString(R.string.exporting_progress_excel));
                progress.setIndeterminate(true);
                progress.show();

                // The template's first sheet supplies every row and cell written below, so each
                // index used here must already exist in it.
                InputStream inputStream = assetManager.open("hajripatrak_template_v05.xls");
                // get the attendance register report template
                POIFSFileSystem fs = new POIFSFileSystem(inputStream);
                HSSFWorkbook wb = new HSSFWorkbook(fs);
                HSSFSheet sheet = wb.getSheetAt(0);
                HSSFRow row;
                HSSFCell cell;


                // set the title
                row = sheet.getRow(1);
                // Cell indices are zero-based: school name goes in row 1 column 2, class name in
                // row 2 column 2, the month title in row 0 column 15 and the day counters in row 1
                // column 34.
                cell = row.getCell(2);
                cell.setCellValue(classroom.getSchoolName());

                row = sheet.getRow(2);
                cell = row.getCell(2);
                cell.setCellValue(classroom.getClassName());

                row = sheet.getRow(0);
                cell = row.getCell(15);
                cell.setCellValue(months[month - 1] + "-" + year);   //title for the report

                String day_stats = tvWorkDays.getText().toString();
                row = sheet.getRow(1);
                cell = row.getCell(34);
                cell.setCellValue(day_stats);

                int count = 0;
                do {
                    // Student rows start four rows down, so the first student goes in sheet row 4,
                    // the second in row 5, and so on.
                    row = sheet.getRow(count + 4); //move the iterator down
                    cell = row.getCell(0);
                    cell.setCellValue(cursor.getString(cursor.getColumnIndex("roll")));
                    cell = row.getCell(1);
                    cell.setCellValue(cursor.getString(cursor.getColumnIndex("name")));
                    cell = row.getCell(2);
                    cell.setCellValue(cursor.getString(cursor.getColumnIndex("gr")));

                    Date bdt = DateUtils.getDateFromDbString(this, cursor.getString(cursor.getColumnIndex("bdt")));
                    cell = row.getCell(3);
                    if (bdt != null) {
                        cell.setCellValue(DateUtils.getStringFromDate(this, bdt));
                    } else {
                        cell.setCellValue("");
                    }

                    // loop for days
                    int stu_id = cursor.getInt(cursor.getColumnIndex("stu_id"));
                    String qryStuDays = "SELECT * FROM\n" +
                            "(SELECT d.day_id AS dayid, d.day_date AS daydate, d.[day_status] AS daystatus, a.[present] AS presence,s.[student_id] AS stu_id, \n" +
                            "round( strftime( '%d', day_date )  ) AS day\n" +
                            "FROM days d\n" +
                            "LEFT OUTER JOIN attendance a ON d.[day_id] = a.[day_id]\n" +
                            "LEFT OUTER JOIN students s ON s.[student_id] = a.[student_id]\n" +
                            "WHERE d.day_date LIKE '" + dateLike +
                            "' AND s.[student_id] = " + stu_id + "\n" +
                            "\n" +
                            "UNION\n" +
                            "\n" +
                            "SELECT d.day_id AS dayid, d.day_date AS daydate, d.[day_status] AS daystatus, -1 AS presence,-1 AS stu_id, \n" +
                            "round( strftime( '%d', day_date )  ) AS day\n" +
                            "FROM days d\n" +
                            "WHERE day_date LIKE '" + dateLike +
                            "%' AND daystatus <> 'W' AND d.class_id = ?)\n" +
                            "ORDER BY day";
                    Cursor crsStuDays = dbHelper.getReadableDatabase().rawQuery(qryStuDays, new String[]{Integer.toString(classroom.getClassId())});
                    int tot = 0;
                    if (crsStuDays.moveToFirst()) {
                        do {
                            int day = crsStuDays.getInt(crsStuDays.getColumnIndex("day"));
                            String dayStatus = crsStuDays.getString(crsStuDays.getColumnIndex("daystatus"));

                            // Day columns follow the four identity columns 0 to 3, so day 1 goes
                            // in column 4 and day 31 in column 34.
                            cell = row.getCell(day + 3);

                            int presence = crsStuDays.getInt(crsStuDays.getColumnIndex("presence"));

                            // Same status-to-symbol mapping as the PDF export, so both files read
                            // the same way.
                            if ("W".equalsIgnoreCase(dayStatus)) {
                                cell.setCellValue((presence == 1) ? "P" : "A");
                                if (presence == 1) tot++;
                            } else if ("S".equalsIgnoreCase(dayStatus)) {  //sunday
                                cell.setCellValue("*");
                            } else if ("H".equalsIgnoreCase(dayStatus)) {  //holiday
                                cell.setCellValue("#");
                            } else if ("V".equalsIgnoreCase(dayStatus)) {  //vacation
                                cell.setCellValue("$");
                            } else if ("O".equalsIgnoreCase(dayStatus)) {  //other
                                cell.setCellValue("@");
                            }
                        } while (crsStuDays.moveToNext());
                    }
                    // Unlike the PDF, the month total is written even when the student has no day
                    // rows, showing 0.
                    cell = row.getCell(35);
                    cell.setCellValue("" + tot);
                    crsStuDays.close();

                    String date_from = year + "-" + String.format("%02d", month) + "-01";

                    String qryPrevAttn = "SELECT COALESCE(SUM(a.[present]),0) AS attn \n" +
                            "FROM attendance a \n" +
                            "LEFT OUTER JOIN days d ON d.[day_id] = a.[day_id]\n" +
                            "WHERE a.[student_id] = " + stu_id + " AND d.day_date < '" + date_from + "'";
                    Cursor crsPrevAttn = dbHelper.getReadableDatabase().rawQuery(qryPrevAttn, null);
                    if (crsPrevAttn.moveToFirst()) {
                        int prev_attn = crsPrevAttn.getInt(crsPrevAttn.getColumnIndex("attn"));
                        prev_attn += cursor.getInt(cursor.getColumnIndex("starting_attendance"));

                        // Column 36 holds the earlier presences plus starting_attendance, and
                        // column 37 adds this month's total.
                        cell = row.getCell(36);
                        cell.setCellValue(prev_attn + "");
                        cell = row.getCell(37);
                        cell.setCellValue((prev_attn + tot) + "");
                        crsPrevAttn.close();
                    }

                    count++;
                } while (cursor.moveToNext());

                // The cursor is closed before writing the file; on an exception it is not reached.
                cursor.close();

                if (progress.isShowing())
                    DialogUtils.closeProgressDialog(progress);


                // write the workbook into the export file
                core.writeIntoFile(wb, excelFile);
            } catch (Exception ex) {
                // Any failure while reading the template or filling cells shows its message in an
                // error toast and closes the progress dialog.
                ex.printStackTrace();
                Toasty.error(ActAttendance.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                if (progress.isShowing())
                    DialogUtils.closeProgressDialog(progress);
            }
        } else {
            Toasty.info(ActAttendance.this, getString(R.string.msg_no_record_found)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only when some permission is permanently denied does this open the dialog that leads to
        // the app's system settings; ordinary denials are ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
