/*
 * Displays attendance statistics for the classroom passed in the launching intent. onCreate binds
 * the views, reads the classroom and sets up the toolbar. fetchData then runs two SQLite queries
 * in turn. The first fills the class-wide per-day averages and percentage. The second adds one
 * inflated row per month of gender-split averages to a LinearLayout. The toolbar and both queries
 * read the classroom field, so it is read from the extras before either runs.
 */
package com.cynovel.hjrp.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.util.DateUtils;

import java.util.Calendar;

/**
 * Shows the class attendance averages and a gender wise summary of averages grouped by month
 */
public class ActAttnStatsMonthWiseAvgs extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding, and set back to null
     * by its unbind, so it is only usable between the two.
     */
    @BindView(R.id.tv_attn)
    TextView tvAttn;

    @BindView(R.id.tv_percent)
    TextView tvPercent;

    @BindView(R.id.ll_monthly_attn)
    LinearLayout llMonthWiseAttn;

    private Core core; //Common library
    /**
     * Read from the "Classroom" extra and used by both initToolbar and fetchData; it stays null
     * when the intent carries no extras.
     */
    private QryClassrooms classroom;  //Currently selected classroom

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attn_stats_month_wise_avgs);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        loadAdBanner();
        //create object of common library
        core = new Core(this);

        //get the bundle extras
        Bundle extras = getIntent().getExtras();
        // Without extras the classroom is left unset, yet initToolbar and fetchData still
        // dereference it.
        if (extras != null) {
            //get the extras for classroom
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
        }

        // The toolbar and data loading both come after binding and after the classroom is read,
        // since each reads the bound views or the classroom.
        initToolbar();
        initContent();
        fetchData();
        showIntAd();
    }

    /**
     * Fetch data from database
     */
    private void fetchData() {
        //get the database helper object
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(this);

        //Query the database (Class Average)---------------------------------------------------------------
        String query1 = String.format("SELECT AVG(totAttn) AS avgTot, AVG(attn) AS avgAttn, COALESCE((AVG(attn) * 100 / AVG(totAttn)),0) AS percent\n" +
                "FROM \n" +
                "(SELECT COUNT(a.[attn_id]) AS totAttn, COALESCE(SUM(a.[present]),0) AS attn \n" +
                "FROM attendance a\n" +
                "LEFT OUTER JOIN students s ON a.student_id = s.student_id\n" +
                "WHERE s.class_id = %1$d\n" +
                "GROUP BY a.day_id)", classroom.getClassId());

        // The inner query counts records and sums present per day for students of this class, and
        // the outer query averages those per-day figures. Example: days with 18 of 20 and 16 of 20
        // present give avgAttn 17, avgTot 20 and percent 85. COALESCE turns the NULL from an empty
        // result or a zero average into 0.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(query1, null);

        //if records found
        if (c.moveToFirst()) {

            //set the class average attendance
            String attnText = String.format("%.2f", c.getDouble(c.getColumnIndex("avgAttn"))) + " / " + String.format("%.2f", c.getDouble(c.getColumnIndex("avgTot")));
            // Shown as, for example, "17.00 / 20.00"; String.format uses the default locale, so
            // the decimal separator can differ.
            tvAttn.setText(attnText);

            //set the percent value
            tvPercent.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("percent"))) + " %");
        }
        // Closed here because c is reassigned to the second query's cursor below.
        c.close();

        //Execute the query and fetch the records to a cursor-----------------------------------------------
        String query = "SELECT month, year, AVG(reg_boys) AS avgRegBoys, AVG(reg_girls) AS avgRegGirls, AVG(boys) AS avgBoys, AVG(girls) AS avgGirls , \n" +
                "  COALESCE((AVG(boys)*100.00/AVG(reg_boys)),0) AS pcBoys, \n" +
                "  COALESCE((AVG(girls)*100.00/AVG(reg_girls)),0) AS pcGirls, \n" +
                "  COALESCE((AVG(presence)*100.00/AVG(registered)),0) AS pcTot \n" +
                "FROM (SELECT d.[day_date], \n" +
                "          round( strftime( '%d', d.day_date )  ) AS day,\n" +
                "          round( strftime( '%m', d.day_date )  ) AS month,\n" +
                "          round( strftime( '%Y', d.day_date )  ) AS year,\n" +
                "         SUM(CASE WHEN s.gender=0 THEN 1 ELSE 0 END) AS reg_boys,             \n" +
                "         SUM(CASE WHEN s.gender=1 THEN 1 ELSE 0 END) AS reg_girls,  \n" +
                "         COUNT(a.[attn_id]) AS registered , \n" +
                "          SUM(CASE WHEN s.gender=0  AND a.present THEN 1 ELSE 0 END) AS boys, \n" +
                "          SUM(CASE WHEN s.gender=1 AND a.present THEN 1 ELSE 0 END) AS girls, \n" +
                "          SUM(a.present) AS presence             \n" +
                "     FROM attendance a\n" +
                "     LEFT JOIN days d ON d.[day_id] = a.[day_id]\n" +
                "     LEFT JOIN students s ON s.[student_id] = a.[student_id]     \n" +
                "     WHERE s.[class_id] = " + classroom.getClassId() + "\n" +
                "     GROUP BY d.[day_id])     \n" +
                "GROUP BY year,month";

        //execute query
        c = dbHelper.getReadableDatabase().rawQuery(query, null);

        // Clears earlier month rows so that loading again does not append duplicates.
        llMonthWiseAttn.removeAllViews();

        // The query above groups records per day, counting registered boys (gender 0), girls
        // (gender 1), all records and presents. It then averages those per-day counts per year and
        // month. Each percentage is a ratio of averages, not an average of daily ratios.
        String attendance = getString(R.string.lbl_attendance);
        //loop through cursor
        try {
            while (c.moveToNext()) {

                //get the month and year
                int month = c.getInt(c.getColumnIndex("month")) - 1;
                int year = c.getInt(c.getColumnIndex("year"));

                //get the month and year as string
                Calendar cal = Calendar.getInstance();
                // strftime '%m' gives 1 to 12, and the 1 subtracted above turns it into Calendar's
                // zero-based month. For example, March becomes 3 - 1 = 2, which is Calendar.MARCH.
                // Day 1 is fixed, since only month and year go into the label.
                cal.set(year, month, 1);

                String label = DateUtils.getStringFromDate(this, cal.getTime(), Constants.PATTERN_MMMMYYYY);

                // The row layout is inflated without a parent, so the root's layout_* attributes
                // are not applied when it is added to the container.
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                //inflate the layout
                View view = inflater.inflate(R.layout.item_attn_month_wise_avg_list, null);

                TextView tvMonth = (TextView) view.findViewById(R.id.text);
                TextView tvBoyReg = (TextView) view.findViewById(R.id.tvBoyReg);
                TextView tvGirlReg = (TextView) view.findViewById(R.id.tvGirlReg);
                TextView tvTotReg = (TextView) view.findViewById(R.id.tvTotReg);
                TextView tvBoyAttn = (TextView) view.findViewById(R.id.tvBoyAttn);
                TextView tvGirlAttn = (TextView) view.findViewById(R.id.tvGirlAttn);
                TextView tvTotAttn = (TextView) view.findViewById(R.id.tvTotAttn);
                TextView tvBoyPC = (TextView) view.findViewById(R.id.tvBoyPC);
                TextView tvGirlPC = (TextView) view.findViewById(R.id.tvGirlPC);
                TextView tvTotPC = (TextView) view.findViewById(R.id.tvTotPC);

                tvMonth.setText(label);

                //set all other values
                tvBoyReg.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgRegBoys"))));
                tvGirlReg.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgRegGirls"))));
                // The total is the sum of the boy and girl averages, for example 10.50 + 12.25 =
                // 22.75. The total percent below instead comes from pcTot, which counts every
                // record whatever its gender.
                tvTotReg.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgRegBoys")) + c.getDouble(c.getColumnIndex("avgRegGirls"))));
                tvBoyAttn.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgBoys"))));
                tvGirlAttn.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgGirls"))));
                tvTotAttn.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("avgBoys")) + c.getDouble(c.getColumnIndex("avgGirls"))));
                tvBoyPC.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("pcBoys"))) + " %");
                tvGirlPC.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("pcGirls"))) + " %");
                tvTotPC.setText(String.format("%.2f", c.getDouble(c.getColumnIndex("pcTot"))) + " %");

                llMonthWiseAttn.addView(view);
            }
        } finally {
            // Closing in finally releases the cursor even if inflating or formatting a row throws.
            c.close();
        }
    }

    /**
     * Initializes the Toolbar and set Class Name as a toolbar subtitle
     */
    private void initToolbar() {
        //get the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //set the action bar
        setSupportActionBar(toolbar);

        //get the action bar
        ActionBar actionBar = getSupportActionBar();
        // The subtitle is only set when an action bar exists, but the title below is set either
        // way.
        if (actionBar != null) {

            //set the home as up button
            actionBar.setDisplayHomeAsUpEnabled(true);

            //Set classroom name as subtitle
            toolbar.setSubtitle(classroom.getClassName());
        }

        //set toolbar title
        setTitle(getString(R.string.lbl_monthly_avgs));
    }

    /**
     * initializes the content of the screen
     */
    private void initContent() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button just finishes this screen, returning to whatever launched it;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:  //when toolbar home/back button is clicked
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
