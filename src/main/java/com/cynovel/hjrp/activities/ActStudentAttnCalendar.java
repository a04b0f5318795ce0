/*
 * Shows one student's attendance on a month calendar, colouring each day and printing month and
 * overall totals. onCreate reads the student from the intent extras, sets up the toolbar and adds
 * a CaldroidFragment with a listener. Once the fragment reports its view is created, a cursor
 * loader fetches the student's day rows, onLoadFinished turns each row into a background colour,
 * and two direct queries fill in the month and overall counts. A month change reruns only the
 * month query. mStudent must be set before initToolbar and every query, because they all read it.
 */
package com.cynovel.hjrp.activities;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.calender.CaldroidFragment;
import com.cynovel.calender.CaldroidListener;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryDaysStuCalendar;
import com.cynovel.hjrp.database.QryWorkingDays;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.RawFileUtils;

import java.util.Calendar;
import java.util.Date;

public class ActStudentAttnCalendar extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the only loader this screen runs; onCreateLoader returns null for any other id.
     */
    private static final int ID_LOADER_DAYS = 1;
    /**
     * The views with ids avgBoy, avgGirls, pcBoy and pcGirls hold the month count, month
     * percentage, overall count and overall percentage, in that order.
     */
    @BindView(R.id.avgBoy)
    TextView tvMonthAttn;
    @BindView(R.id.avgGirls)
    TextView tvMonthPercent;
    @BindView(R.id.pcBoy)
    TextView tvOverallAttn;
    @BindView(R.id.pcGirls)
    TextView tvOverallPercent;
    @BindView(R.id.tvWorkDays)
    TextView tvWorkDays;

    private CaldroidFragment caldroidFragment;
    private TblStudents mStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attn_calender);

        ButterKnife.bind(this);
        loadAdBanner();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mStudent = (TblStudents) extras.getSerializable("Student");
        }
        initToolbar();
        initContentUI(savedInstanceState);
        showIntAd();
    }


    private void initContentUI(Bundle savedInstanceState) {
        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        // On recreation the fragment state saved under this key is restored instead of opening on
        // the current month.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so March, held as 2, is passed as 3.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", false);

            caldroidFragment.setArguments(args);
       }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // replace removes any calendar already in calendar1, so a recreated activity does not
        // stack a second fragment there.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        // Setup Listener
        caldroidFragment.setCaldroidListener(listener);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Attendance Calendar");
        toolbar.setSubtitle(mStudent.getStudentName());
    }

    /**
     * Reads the month and year the calendar currently shows, so the figures follow the page after
     * a swipe.
     */
    private void fetchMonthData() {
        int month = caldroidFragment.getMonth();
        int year = caldroidFragment.getYear();
        String yearMonth;

        Cursor c;

        HpDatabaseHelper db = HpDatabaseHelper.getInstance(this);

        // Month 3 of year Y gives the pattern "Y-03%", which LIKE matches against every day_date
        // beginning with that year and month.
        yearMonth = year +"-" +String.format("%02d",month) + "%";

        // 100.0 keeps the division in SQL real, so 7 present of 9 shows 77.78. COALESCE gives
        // attn 0 instead of NULL when nothing matches.
        String query = "SELECT totAttn, attn, (attn * 100.0 / totAttn) AS percent\n" +
                "FROM (SELECT COUNT(a.[attn_id]) AS totAttn, " +
                "COALESCE(SUM(a.[present]),0) AS attn\n" +
                "             FROM attendance a\n" +
                "             LEFT JOIN days d ON d.[day_id] = a.[day_id]\n" +
                "             WHERE a.[student_id] = " + mStudent.getStudentId() +
                " AND d.[day_date] LIKE '" + yearMonth + "')";
        c = db.getReadableDatabase().rawQuery(query, null);

        // An aggregate with no GROUP BY always returns one row, so the labels are written even for
        // a month with no records.
        if(c.moveToFirst()){
            String monthAttn = c.getString(c.getColumnIndex("attn")) + " / " + c.getString(c.getColumnIndex("totAttn"));
            double monthPercent = c.getDouble(c.getColumnIndex("percent"));

            tvMonthAttn.setText(monthAttn);
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            tvMonthPercent.setText(String.format("%.2f", monthPercent) + " %");
        }
        c.close();

        // The raw query text is a format template that takes the class id and the month pattern as
        // arguments, and QryWorkingDays reads its result row.
        query = String.format(RawFileUtils.getRawAsString(this, R.raw.query_attn_working_days_monthly), mStudent.getClassId(), yearMonth);
        c = db.getReadableDatabase().rawQuery(query, null);
        if(c.moveToFirst()){
            QryWorkingDays wDays = new QryWorkingDays();
            wDays.setValueFromCursor(c);
            // With 22 working days, 4 Sundays and 1 holiday the line reads "<working-days label>:
            // 22 | <Sundays label>: 4 | <holidays label>: 1".
            tvWorkDays.setText(String.format("%s: %d | %s: %d | %s: %d",
                    getResources().getString(R.string.lblWorkingDays), wDays.getWorkingDays(),
                    getResources().getString(R.string.lblSundays), wDays.getSundays(),
                    getResources().getString(R.string.lblHolidays), wDays.getHolidays()));
        }
        c.close();
    }

    /**
     * Same figures as the month query but over all of the student's attendance rows with no date
     * filter, so it runs only when the calendar view is created, not on month changes.
     */
    private void fetchTotData() {
        HpDatabaseHelper db = HpDatabaseHelper.getInstance(this);

        String query = String.format("SELECT totAttn, attn, (attn * 100.0 / totAttn) AS percent\n" +
                "FROM (SELECT COUNT(a.[attn_id]) AS totAttn, " +
                "COALESCE(SUM(a.[present]),0) AS attn FROM attendance a WHERE a.[" +
                "student_id] = %1$d)", mStudent.getStudentId());

        Cursor c = db.getReadableDatabase().rawQuery(query, null);

        if(c.moveToFirst()){
            String overallAttn = c.getString(c.getColumnIndex("attn")) + " / " + c.getString(c.getColumnIndex("totAttn"));
            double overallPercent = c.getDouble(c.getColumnIndex("percent"));

            tvOverallAttn.setText(overallAttn);
            tvOverallPercent.setText(String.format("%.2f", overallPercent) + " %");
        }
        c.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // qDays supplies the content URI and the column list for the loader.
        QryDaysStuCalendar qDays = new QryDaysStuCalendar(this);

        switch (id) {
            case ID_LOADER_DAYS:
                // The selection takes this student's rows and also rows whose stu_id is -1.
                return new HpCursorLoader(this,
                        qDays.getUri(),
                        qDays.getAllColumns(),
                        "stu_id=" + Integer.toString(mStudent.getStudentId()) + " OR stu_id= -1", null,
                        null);
        }
        return null;

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        Calendar cal;
        if(data != null){
            // Old colours are cleared first so a reloaded cursor leaves no day coloured from
            // earlier data.
            caldroidFragment.clearAllPresenceData();

            // A kept loader delivers the same cursor again to a recreated activity, so the rows
            // are read from the start.
            data.moveToPosition(-1);
            while(data.moveToNext()){
                QryDaysStuCalendar tblDays = new QryDaysStuCalendar(this);
                tblDays.setValueFromCursor(data);

                int iYear = tblDays.getYear();
                // Stored months run 1 to 12 while Calendar months start at 0, so a row for month 3
                // sets March, held as 2.
                int iMonth = tblDays.getMonth() - 1;
                int iDay = tblDays.getDay();
                cal = Calendar.getInstance();
                // Hour and minute are set to zero so the date points at the start of that day.
                cal.set(iYear, iMonth, iDay, 0, 0);

                caldroidFragment.setBackgroundDrawableForDate(getBackgroundDrawable(tblDays), cal.getTime());
            }
            // One refresh after all the dates are set redraws the grid once rather than once per
            // day.
            caldroidFragment.refreshView();
        }
    }

    private String getCustomDayStatus(QryDaysStuCalendar tblDays){
        String status;
        String dayStatus = tblDays.getDayStatus();
        if("W".equalsIgnoreCase(dayStatus)){
            if(tblDays.getPresence() <= 0)
                status = "S"; //Absent
            else
                status = "W"; //Working Day
        }
        else
            status = "F"; //Non-working day
        return  status;
    }

    /**
     * A day with status W, in either case, is green when presence is above 0 and red when it is 0
     * or below. Any other status, null included, is blue.
     */
    private Drawable getBackgroundDrawable(QryDaysStuCalendar tblDays){
        Drawable dayBg;
        if("W".equalsIgnoreCase(tblDays.getDayStatus())) {
            if(tblDays.getPresence() > 0)
                dayBg = new ColorDrawable(ContextCompat.getColor(this, R.color.material_green_200));
            else
                dayBg = new ColorDrawable(ContextCompat.getColor(this, R.color.material_red_200));
        }
        else
            dayBg = new ColorDrawable(ContextCompat.getColor(this, R.color.material_blue_200));

        return  dayBg;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
        }

        @Override
        public void onChangeMonth(int month, int year) {
            // Only the month figures change with the page. The day colours come from the loader,
            // whose selection already spans every month for the student.
            fetchMonthData();
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

        @Override
        public void onCaldroidViewCreated() {
            // Loading starts only when the fragment reports a left arrow button. initLoader reuses
            // an existing loader with this id instead of making a new one.
            if (caldroidFragment.getLeftArrowButton() != null) {
                LoaderManager.getInstance(ActStudentAttnCalendar.this).initLoader(ID_LOADER_DAYS, null, ActStudentAttnCalendar.this);

                fetchMonthData();
                fetchTotData();
            }
        }
    };
}
