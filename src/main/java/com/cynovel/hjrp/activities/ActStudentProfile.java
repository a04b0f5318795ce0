/*
 * Shows one student's profile: identity, family, contact, bank and ID details, a picture, overall
 * attendance totals with per-status counts, and a per-month attendance list. The student arrives
 * as a serialized extra; setData fills the static fields from it and fetchData runs two SQL
 * aggregates over the attendance table to fill the rest. Editing opens another screen for a
 * result, and on success the student row is re-read through the content resolver and both fill
 * steps run again. The collapsing app bar drives fades between the large header and the compact
 * toolbar title and picture, tracked by two visibility flags.
 */
package com.cynovel.hjrp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.ImageUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class ActStudentProfile extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Must match the check in onActivityResult so only results from the edit screen trigger a
     * reload.
     */
    private static final int REQUEST_CODE_EDIT_PROFILE = 5000;
    /**
     * Collapse fraction at or above which the toolbar title and small picture fade in; 0.3 below
     * hides the header details.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    @BindView(R.id.main_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_school_adress)
    TextView mTitle;
    @BindView(R.id.tv_header_school_name)
    TextView mHeaderTitle;
    @BindView(R.id.tv_header_grno)
    TextView mHeaderGrNo;
    @BindView(R.id.tv_header_birthdate)
    TextView mHeaderBdt;
    @BindView(R.id.main_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ivProfPict)
    ImageView ivProfPict;
    @BindView(R.id.ivProfPictToolbar)
    ImageView ivProfPictToolbar;
    @BindView(R.id.main_linearlayout_title)
    LinearLayout mTitleContainer;
    @BindView(R.id.main_imageview_placeholder)
    ImageView mBackImage;

    @BindView(R.id.tv_roll_no)
    TextView tvRollNo;
    @BindView(R.id.tv_joindt)
    TextView tvJoindate;
    @BindView(R.id.tv_attn)
    TextView tvAttn;
    @BindView(R.id.tv_present_full)
    TextView tvPresentFull;
    @BindView(R.id.tv_present_late)
    TextView tvPresentLate;
    @BindView(R.id.tv_present_leave)
    TextView tvPresentLeave;
    @BindView(R.id.tv_present_bunk)
    TextView tvPresentBunk;
    @BindView(R.id.tv_present_past)
    TextView tvPresentPast;
    @BindView(R.id.tv_absent_house_work)
    TextView tvAbsentHouseWork;
    @BindView(R.id.tv_absent_illness)
    TextView tvAbsentIllness;
    @BindView(R.id.tv_absent_event)
    TextView tvAbsentEvent;
    @BindView(R.id.tv_absent_no_reason)
    TextView tvAbsentNoReason;
    @BindView(R.id.tv_absent_past)
    TextView tvAbsentPast;
    @BindView(R.id.tv_fathername)
    TextView tvFatherName;
    @BindView(R.id.tv_mothername)
    TextView tvMotherName;
    @BindView(R.id.tv_caste)
    TextView tvCaste;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_contact2)
    TextView tvContact2;
    @BindView(R.id.tv_bankacc)
    TextView tvBankAcc;
    @BindView(R.id.tv_bankname)
    TextView tvBankName;
    @BindView(R.id.tv_bankifsc)
    TextView tvBankIfsc;
    @BindView(R.id.btnCall1)
    ImageButton btnCall1;
    @BindView(R.id.btnMsg1)
    ImageButton btnMsg1;
    @BindView(R.id.btnCall2)
    ImageButton btnCall2;
    @BindView(R.id.btnMsg2)
    ImageButton btnMsg2;
    @BindView(R.id.tv_aadhar)
    TextView tvAadhar;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.btnAttnCalendar)
    Button btnAttnCalendar;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_ration_card)
    TextView tvRationCard;
    @BindView(R.id.tv_cuid)
    TextView tvCUId;
    @BindView(R.id.ll_monthly_attn)
    LinearLayout llMonthWiseAttn;
    @BindView(R.id.tv_other1_lbl)
    TextView tvOther1Lbl;
    @BindView(R.id.tv_other1)
    TextView tvOther1;
    @BindView(R.id.tv_other2_lbl)
    TextView tvOther2Lbl;
    @BindView(R.id.tv_other2)
    TextView tvOther2;
    @BindView(R.id.tv_other3_lbl)
    TextView tvOther3Lbl;
    @BindView(R.id.tv_other3)
    TextView tvOther3;
    /**
     * Null when the launching intent carried no "Student" extra; then only the static UI is set
     * up.
     */
    private TblStudents student;
    /**
     * Current faded state of the toolbar title and the header container, kept so each fade starts
     * once per threshold crossing instead of on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    private Core core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        // Binding must come before initContentUI and setData, which use the bound views.
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core( this );
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            student = (TblStudents) bundle.getSerializable("Student");
        }
        // Runs even without a student so the app bar listener and initial fades are always in
        // place.
        initContentUI();
        if (student != null) {
            setData();
            fetchData();
        }
        // Show Interstitial ad
        showIntAd();
    }

    private void setData() {
        mTitle.setText(student.getStudentName());
        mHeaderTitle.setText(student.getStudentName());
        // The roll number is an int, so it is converted to text before formatting; grNo is shown
        // as "label: number".
        mHeaderGrNo.setText(String.format("%s: %s", getString(R.string.lblGrno), Integer.toString(student.getGrNo())));
        mHeaderBdt.setText(String.format("%s %s", getString(R.string.lblBdt), student.getBirthdateDMY( this )));
        tvJoindate.setText(student.getJoindateDMY( this ));
        tvFatherName.setText(student.getFatherName());
        tvMotherName.setText(student.getMotherName());
        tvCaste.setText(student.getCaste());
        tvAddress.setText(student.getAddress());
        tvContact.setText(student.getContact());
        tvContact2.setText(student.getContact2());

        tvBankAcc.setText(student.getBankAccNo());
        tvBankName.setText(student.getBankName());
        tvBankIfsc.setText(student.getBankIfsc());
        tvAadhar.setText(student.getAadhar());
        tvRationCard.setText( student.getRationCard() );
        tvCUId.setText( student.getChildUid() );
        tvGender.setText( student.getGenderInWord() );
        tvCategory.setText( student.getCategoryInWord() );
        tvRollNo.setText( Integer.toString( student.getRollNo() ) );
        tvOther1Lbl.setText( student.getOther1Lbl() );
        tvOther1.setText( student.getOther1() );
        tvOther2Lbl.setText( student.getOther2Lbl() );
        tvOther2.setText( student.getOther2() );
        tvOther3Lbl.setText( student.getOther3Lbl() );
        tvOther3.setText( student.getOther3() );
        // Starting attendance values are figures carried in from before the recorded data; past
        // absences are derived, for example 20 starting days minus 10 starting attendances gives
        // 10.
        tvPresentPast.setText( Integer.toString( student.getStartingAttn() ) );
        tvAbsentPast.setText( Integer.toString( student.getStartingTotDays() -
                student.getStartingAttn() ) );
        // Profile Picture
        String studentPict = student.getProfPict();
        // With no picture name, or if the file is missing below, the image views keep whatever the
        // layout gives them.
        if(!TextUtils.isEmpty( studentPict )){
            // Pictures are looked up by name in a fixed subfolder of the shared public Pictures
            // directory.
            final File path = new File(
                    Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                    "Hajripatrak"
            );
            final File file = new File(
                    path.getPath() + File.separator + studentPict
            );
            if (file.exists()) {
                // One bitmap decoded at a requested 80 by 80 is shared by the header background,
                // the large picture and the toolbar picture.
                Bitmap myBitmap = ImageUtil.decodeSampledBitmapFromFile(
                        file, 80, 80 );
                mBackImage.setImageBitmap( myBitmap );
                ivProfPict.setImageBitmap( myBitmap );
                ivProfPictToolbar.setImageBitmap( myBitmap );
            }
        }
    }

    private void startStuAttnCalendar() {
        // Passes the student under the same "Student" key that onCreate reads.
        Intent intent = new Intent( this, ActStudentAttnCalendar.class );
        Bundle bundle = new Bundle();
        bundle.putSerializable( "Student", student );
        intent.putExtras( bundle );
        startActivity( intent );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,
                                     Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            refreshStudentData();
        }
    }

    private void refreshStudentData() {
        // Re-reads this student's row by id from the content provider, then copies the values into
        // the same student object so later screens see the edited data.
        Cursor cursor = getContentResolver().query( student.getUri(),
                student.getAllColumns(),
                "student_id = ?",
                new String[]{Integer.toString( student.getStudentId() )},
                null );
        // An empty cursor leaves the displayed data unchanged; the cursor is closed in both
        // branches.
        if (cursor != null && cursor.moveToFirst()) {
            student.setValueFromCursor( cursor );
            // Set data
            setData();
            // Attendance data
            fetchData();
        }
        if (cursor != null) cursor.close();
    }

    private void initContentUI() {
        setSupportActionBar( mToolbar );
        setTitle( "" );
        mAppBarLayout.addOnOffsetChangedListener( this );
        // A zero duration makes these fades immediate, giving the expanded start state: toolbar
        // title and small picture hidden, large picture shown.
        startAlphaAnimation( mTitle, 0, View.INVISIBLE );
        // Profile Picture
        startAlphaAnimation( ivProfPictToolbar, 0, View.INVISIBLE );
        startAlphaAnimation( ivProfPict, 0, View.VISIBLE );

        btnCall1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both call buttons read the contact from the student field at click time, so
                // after a refresh they dial the edited numbers.
                core.dialNumber( student.getContact() );
            }
        } );
        btnCall2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                core.dialNumber( student.getContact2() );
            }
        } );
        btnAttnCalendar.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                startStuAttnCalendar();
            }
        } );
    }

    @SuppressLint("DefaultLocale")
    private void fetchData() {
        SQLiteDatabase db = HpDatabaseHelper.getInstance( this ).getReadableDatabase();
        // SQL expression for the attendance percentage from the aggregated attn and totAttn
        // columns, reused by both queries.
        String ATTN_PERCENT = "(attn * 100.0 / totAttn)";
        // An aggregate without GROUP BY returns exactly one row even when the student has no
        // attendance, so moveToFirst succeeds; COUNT is then 0, COALESCE turns attn into 0, and
        // the status SUMs are NULL.
        String query = String.format(
                "SELECT *, %s AS percent\n" +
                        "FROM (SELECT COUNT(a.[attn_id]) AS totAttn,\n" +
                        "COALESCE(SUM(a.[present]),0) AS attn ,\n" +
                        "SUM(CASE WHEN a.attn_status='P' THEN 1 ELSE 0 END) AS pCount,\n" +
                        "SUM(CASE WHEN a.attn_status='L' THEN 1 ELSE 0 END) AS lCount,\n" +
                        "SUM(CASE WHEN a.attn_status='E' THEN 1 ELSE 0 END) AS eCount,\n" +
                        "SUM(CASE WHEN a.attn_status='B' THEN 1 ELSE 0 END) AS bCount,\n" +
                        "SUM(CASE WHEN a.attn_status='H' THEN 1 ELSE 0 END) AS hCount,\n" +
                        "SUM(CASE WHEN a.attn_status='I' THEN 1 ELSE 0 END) AS iCount,\n" +
                        "SUM(CASE WHEN a.attn_status='C' THEN 1 ELSE 0 END) AS cCount,\n" +
                        "SUM(CASE WHEN a.attn_status='A' THEN 1 ELSE 0 END) AS aCount\n" +
                        "FROM attendance a WHERE a.[student_id] = %2$d)",
                ATTN_PERCENT, student.getStudentId() );
        Cursor totalsCursor = db.rawQuery( query, null );
        if (totalsCursor.moveToFirst()) {
            // Overall totals add the starting values to the recorded ones, for example 45 attended
            // of 60 recorded plus 10 of 20 starting gives "55 / 80".
            int totalAttn = totalsCursor.getInt( totalsCursor.getColumnIndex( "attn" ) ) +
                    student.getStartingAttn();
            int totalDays = totalsCursor.getInt( totalsCursor.getColumnIndex( "totAttn" ) ) +
                    student.getStartingTotDays();
            tvAttn.setText( totalAttn + " / " + totalDays );
            // The percentage is computed here rather than read from the query so it includes
            // starting values; 55 of 80 prints "68.75 %".
            tvPercent.setText( String.format( "%s %%",
                    String.format( "%.2f",
                            (double) totalAttn * 100 / totalDays ) ) );
            // Each status count goes to its own view: P, L, E and B to the four present views, H,
            // I, C and A to the four absent views.
            tvPresentFull.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "pCount" ) ) );
            tvPresentLate.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "lCount" ) ) );
            tvPresentLeave.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "eCount" ) ) );
            tvPresentBunk.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "bCount" ) ) );
            tvAbsentHouseWork.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "hCount" ) ) );
            tvAbsentIllness.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "iCount" ) ) );
            tvAbsentEvent.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "cCount" ) ) );
            tvAbsentNoReason.setText( totalsCursor.getString( totalsCursor.getColumnIndex( "aCount" ) ) );
        }
        totalsCursor.close();

        // Monthly attendance

        query = "SELECT totAttn, attn, "+ATTN_PERCENT+" AS percent, month, year\n" +
            "FROM (SELECT COUNT(a.[attn_id]) AS totAttn, COALESCE(SUM(a.[present]),0) AS attn,\n" +
                "                round( strftime( '%d', d.day_date )  ) AS day,\n" +
                "                round( strftime( '%m', d.day_date )  ) AS month,\n" +
                "                round( strftime( '%Y', d.day_date )  ) AS year\n" +
                "             FROM attendance a\n" +
                "             LEFT JOIN days d ON d.[day_id] = a.[day_id]\n" +
                "             WHERE a.[student_id] = " + student.getStudentId() +
                "             GROUP BY  year, month)";
        Cursor monthCursor = db.rawQuery( query, null );
        // Cleared first so a refresh after editing replaces the month rows instead of appending to
        // them.
        llMonthWiseAttn.removeAllViews();
        String lblAttn = getString( R.string.lbl_attendance );
        try {
            while (monthCursor.moveToNext()) {
                // Calendar months are zero-based, so SQL month 3 becomes index 2 before building
                // the first day of that month.
                int m = monthCursor.getInt( monthCursor.getColumnIndex( "month" ) ) - 1;
                int y = monthCursor.getInt( monthCursor.getColumnIndex( "year" ) );
                Calendar cal = Calendar.getInstance();
                // Only year and month matter for the label; the day is fixed at 1 and the time
                // fields keep the current time.
                cal.set( y, m, 1 );
                Date date = cal.getTime();

                String month = DateUtils.getStringFromDate( this, date, Constants.PATTERN_MMMYYYY );

                LayoutInflater inflater =
                        (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                // Each row is inflated without a parent and added to the month container below.
                View monthRow = inflater.inflate( R.layout.item_attn_monthwise_list, null );
                TextView tvMonth = (TextView) monthRow.findViewById( R.id.tv_month );
                TextView tvMonthAttn = (TextView) monthRow.findViewById( R.id.tv_attn );
                TextView tvMonthPercent = (TextView) monthRow.findViewById( R.id.tv_percent );
                tvMonth.setText( month );
                // Per-month percent comes straight from SQL and excludes starting values, unlike
                // the overall figure.
                tvMonthPercent.setText( String.format( "%s %%",
                        String.format( "%.2f", monthCursor.getDouble( monthCursor.getColumnIndex( "percent" ) ) ) ) );
                String attn = String.format( "%s %s / %s", lblAttn,
                        monthCursor.getString( monthCursor.getColumnIndex( "attn" ) ),
                        monthCursor.getString( monthCursor.getColumnIndex( "totAttn" ) ));
                tvMonthAttn.setText( attn );
                llMonthWiseAttn.addView( monthRow );
            }
        } finally {
            monthCursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_activity_student_profile, menu );
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_edit:
                // The edit screen receives the student, its class id and the edit action, and is
                // started for a result so a successful save reloads this profile.
                Intent intent = new Intent( this, ActEditStudent.class );
                Bundle bundle = new Bundle();
                bundle.putSerializable( "Student", student );
                bundle.putInt( "ClassId", student.getClassId() );
                intent.putExtras( bundle );
                intent.setAction( Intent.ACTION_EDIT );
                startActivityForResult( intent, REQUEST_CODE_EDIT_PROFILE );
                return true;
        }

        // Unhandled items return false so other handlers can process them.
        return false;
    }

    @Override
    public void onOffsetChanged( AppBarLayout appBarLayout, int offset ) {
        // Converts the app bar offset into a collapse fraction, for example offset -360 with a
        // range of 400 gives 0.9, which shows the toolbar title.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs( offset ) / maxScroll;

        handleAlphaOnTitle( percentage );
        handleToolbarTitleVisibility( percentage );
    }

    private void handleToolbarTitleVisibility( float percentage ) {
        // Crossing 0.9 swaps the large picture for the toolbar title and small picture, and
        // dropping below swaps them back; the flag stops repeats.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation( mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                startAlphaAnimation( ivProfPictToolbar, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                startAlphaAnimation( ivProfPict, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation( mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                startAlphaAnimation( ivProfPictToolbar, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                startAlphaAnimation( ivProfPict, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle( float percentage ) {
        // The header details fade out once the bar is 30 percent collapsed and back in below that.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation( mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                mIsTheTitleContainerVisible = false;
            }
        } else {
            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation( mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    public static void startAlphaAnimation( View v, long duration, int visibility ) {
        // The visibility argument only chooses fade-in or fade-out; the view's own visibility
        // property is not changed.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation( 0f, 1f )
                : new AlphaAnimation( 1f, 0f );

        alphaAnimation.setDuration( duration );
        // Fill-after keeps the end alpha once the animation finishes, so a faded-out view stays
        // invisible.
        alphaAnimation.setFillAfter( true );
        v.startAnimation( alphaAnimation );
    }

}
