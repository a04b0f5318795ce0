/*
 * Shows the students recorded absent on one selected day, lets the user step through days or pick
 * one, and exports the shown list as a PDF or an .xls file. onCreate reads the school name and
 * address once. initCalendar then chooses the starting day and calls refreshData, which runs the
 * raw absent-student query for cal and hands the cursor to the list adapter. The field cal is the
 * one shared date: the day buttons and the date picker move it, and both exports read it. Each
 * export reuses the adapter's current cursor, moved to its first row, and walks it in a background
 * task while mDialog shows progress.
 */
package com.cynovel.hjrp.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AbsentStudentClickListener;
import com.cynovel.hjrp.adapters.AdapterAbsentStuList;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryAttendance;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.RawFileUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ActAbsentStu extends BaseActivity {
    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.btnPrevDt)
    ImageButton btnPrevDt;

    @BindView(R.id.btnNextDt)
    ImageButton btnNextDt;

    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;

    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;



    /**
     * The day being shown. initCalendar sets it, the arrow buttons and the date picker move it,
     * and refreshData and both exports read it for queries, file names and headings.
     */
    private Calendar cal;
    /**
     * One progress dialog is reused for the loading message and for both exports, whose tasks set
     * their own message before showing it.
     */
    private ProgressDialog mDialog;
    private Core core;
    /**
     * fetchSchoolDetail fills these, and they are printed at the top of every PDF page and the
     * Excel sheet; both stay empty when no matching classroom row exists.
     */
    private String schoolName = "";
    private String schoolAddress = "";

    private AdapterAbsentStuList absentStuAdaptor;
    /**
     * Receives row actions from the adapter: CALL1 dials the student's first contact number and
     * CALL2 the second; any other action does nothing.
     */
    private AbsentStudentClickListener stuClickListener = new AbsentStudentClickListener() {
        @Override
        public void onClick(View view, QryAttendance stuInfo, AbsentStudentClickActions action) {
            switch (action) {
                case CALL1:
                    core.dialNumber(stuInfo.getContact());
                    break;
                case CALL2:
                    core.dialNumber(stuInfo.getContact2());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_absent_stu);

        ButterKnife.bind(this);

        loadAdBanner();

        // This is only a placeholder; initCalendar replaces cal with the real starting date.
        cal = Calendar.getInstance();
        core = new Core(this);
        // This runs only here, so the export headers use the values read when the screen was
        // created.
        fetchSchoolDetail();

        initToolbar();
        // The adapter and the bound views must exist before initCalendar triggers the first
        // refresh.
        initContentUI();
    }

    /**
     * Reads the first returned classroom whose active_status is 0 and whose school name is
     * non-empty, in whatever row order SQLite gives. It builds schoolAddress from the taluko and
     * the district, each behind its own prefix label and each skipped when null or empty.
     */
    private void fetchSchoolDetail() {
        String query = "SELECT school_name,school_taluko, school_district\n" +
                "FROM classrooms\n" +
                "WHERE active_status = 0 AND school_name IS NOT NULL AND school_name <> ''";
        String taluko;
        String district;
        Cursor dbCursor = HpDatabaseHelper.getInstance(this).getReadableDatabase().rawQuery(query, null);
        if(dbCursor != null && dbCursor.moveToFirst()){
            schoolName = dbCursor.getString(dbCursor.getColumnIndex("school_name"));
            taluko = dbCursor.getString(dbCursor.getColumnIndex("school_taluko"));
            district = dbCursor.getString(dbCursor.getColumnIndex("school_district"));
            if(taluko != null)
                schoolAddress = taluko.isEmpty() ? "" : "તા. " + taluko;
            if(district != null)
                schoolAddress = schoolAddress + (district.isEmpty() ? "" : " જિ. " + district);
        }
        if (dbCursor != null) dbCursor.close();
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.absent_report));
    }

    private void initContentUI() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no cursor; refreshData supplies one through swapCursor.
        absentStuAdaptor = new AdapterAbsentStuList(this, null, stuClickListener);
        recyclerView.setAdapter(absentStuAdaptor);
        initCalendar();
    }

    /**
     * Sets cal to the earlier of now and the latest to_date among classrooms whose active_status
     * is 0, then loads that day and wires the day controls. Example: a latest to_date in the
     * future opens the screen on today, and one in the past opens it on that date. When no date
     * comes back, maxCal stays two months ahead, so today wins.
     */
    private void initCalendar() {
        final Calendar minCal = Calendar.getInstance();
        final Calendar maxCal = Calendar.getInstance();
        minCal.add(Calendar.MONTH, -2);
        maxCal.add(Calendar.MONTH, 2);
        String sql = "SELECT MIN(from_date) AS minDt, MAX(to_date) AS maxDt\n" +
                "FROM classrooms\n" +
                "WHERE active_status = 0";
        Cursor dbCursor = HpDatabaseHelper.getInstance(this).getReadableDatabase().rawQuery(sql, null);
        if(dbCursor != null && dbCursor.moveToFirst()){
            Date minDate = DateUtils.getDateFromDbString(this, dbCursor.getString(dbCursor.getColumnIndex("minDt")));
            if(minDate != null) minCal.setTime(minDate);
            Date maxDate = DateUtils.getDateFromDbString(this, dbCursor.getString(dbCursor.getColumnIndex("maxDt")));
            if(maxDate != null) maxCal.setTime(maxDate);
        }
        if (dbCursor != null) dbCursor.close();
        Calendar currentDate = Calendar.getInstance();
        cal = maxCal.after(currentDate) ? currentDate : maxCal;

        refreshData();
        btnNextDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow buttons have no bounds, so the user can step outside the classroom
                // date range; each step re-runs the query.
                cal.add(Calendar.DATE, 1);
                refreshData();
            }
        });
        btnPrevDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.DATE, -1);
                refreshData();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar and DatePickerDialog both count months from zero, so the month passes
                // through unchanged here and in dpListener.
                new DatePickerDialog(ActAbsentStu.this, dpListener
                        , cal.get(Calendar.YEAR)
                        , cal.get(Calendar.MONTH)
                        , cal.get(Calendar.DATE)).show();
            }
        });
    }

    /**
     * Shows cal's date with its weekday, formats the date for SQLite and substitutes it into the
     * raw query text. That text is used as a String.format pattern, so any literal percent sign in
     * the query must be doubled. The try-again panel shows only when no rows come back.
     */
    private void refreshData() {
        tvDate.setText(DateUtils.getStringFromDate(getBaseContext(), cal.getTime(), "dd-MM-yyyy, E"));
        String selectedDate = DateUtils.getSQLiteStringDate(this, cal.getTime());
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(this);
        String sql = RawFileUtils.getRawAsString(this,R.raw.query_absent_stu);
        sql = String.format(sql, selectedDate);
        Cursor dbCursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
        llTryAgain.setVisibility(dbCursor.getCount() > 0 ? View.GONE: View.VISIBLE);
        // The adapter takes over the new cursor, and both exports later read this same cursor.
        absentStuAdaptor.swapCursor(dbCursor);
    }

    /**
     * Replaces the year, month and day of cal but keeps its time of day, then reloads the list.
     */
    private DatePickerDialog.OnDateSetListener dpListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, dayOfMonth);
            refreshData();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        switch (action) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.action_pdf:
                exportAsPdf();
                return true;
            case R.id.action_excel:
                exportAsExcel();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * PdfDocument exists only from API 19, so older devices get an error toast. The cursor is
     * moved to its first row here because processExportAsPdf starts reading at the current row in
     * a do-while loop. An empty or absent cursor shows a no-record message instead.
     */
    private void exportAsPdf() {
        if (Build.VERSION.SDK_INT < 19) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported)).show();
            return;
        }
        Cursor cursor = absentStuAdaptor.getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            new ExportAsPdfAsync(cursor).execute();
        } else {
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }

    /**
     * Runs on the background thread. It builds each page from inflated views and draws them onto
     * the PDF page canvas, taking up to 24 rows per page from the shared cursor, which must
     * already be on its first row. The file name uses the ddMMyyyy form of the shown date. Returns
     * the written file, or null if an IOException occurs.
     */
    @TargetApi(19)
    private File processExportAsPdf(Cursor cursor) {
        // 24 rows per page
        int pageCount = (int)Math.ceil((double)cursor.getCount() / 24);
        String exportFileName = "AbsentReport_" + DateUtils.getStringFromDate(this, cal.getTime(), "ddMMyyyy") + ".pdf";
        try {
            File pdfFile = new File(core.getExportFolder(), exportFileName);
            PdfDocument document = new PdfDocument();
            boolean isFinished = false;
            // The serial number runs across all pages, so the second page starts at 25 rather than
            // 1.
            int no = 0;
            for (int j = 0 ; j < pageCount; j++) {
                PdfDocument.PageInfo pageInfo =
                        new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh page layout is inflated for each page, so rows from the previous page
                // don't carry over.
                View view = li.inflate(R.layout.pdf_absent_students, null);

                TextView tvSchool = (TextView) view.findViewById(R.id.tvSchool);
                tvSchool.setText(schoolName);
                TextView tvSchoolAddress = (TextView) view.findViewById(R.id.tvSchoolAddress);
                tvSchoolAddress.setText(schoolAddress);

                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvDate.setText(DateUtils.getStringFromDate(this, cal.getTime(), Constants.PATTERN_DDMMYYYY));
                TextView tvDay = (TextView) view.findViewById(R.id.tvDay);
                tvDay.setText(DateUtils.getStringFromDate(this, cal.getTime(), "EEEE"));

                LinearLayout llItemBox = (LinearLayout) view.findViewById(R.id.llDetails);
                llItemBox.addView(li.inflate(R.layout.pdf_header_absent_students, null));

                int i = 0;
                // A do-while is used because every page starts on an unread row. The loop stops
                // after 24 rows or when moveToNext runs out, which leaves the cursor on the next
                // page's first row.
                do {
                    QryAttendance leaveInfo = new QryAttendance(this);
                    leaveInfo.setValueFromCursor(cursor);
                    View subview = li.inflate(R.layout.pdf_item_absent_students, null);
                    TextView tvNo = (TextView) subview.findViewById(R.id.tvNo);
                    tvNo.setText("" + (++no));
                    TextView tvStd = (TextView) subview.findViewById(R.id.tvStd);
                    tvStd.setText("" + leaveInfo.getClassName());
                    TextView tvName = (TextView) subview.findViewById(R.id.tvName);
                    tvName.setText("" + leaveInfo.getStudentName());
                    llItemBox.addView(subview);

                    i++;
                    isFinished = !cursor.moveToNext();
                } while (!isFinished && i < 24);

                // The inflated view was never attached to a window, so it is measured and laid out
                // at the page size before being drawn.
                view.measure(595, 842);
                view.layout(0, 0, 595, 842);
                view.draw(page.getCanvas());

                document.finishPage(page);
            }
            // The document is closed even if writing fails; an IOException goes to the outer
            // catch, and the method returns null.
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                document.writeTo(fos);
            } finally {
                document.close();
            }

            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void exportAsExcel() {
        Cursor cursor = absentStuAdaptor.getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            // The .xls name uses the same ddMMyyyy date form as the PDF export.
            String exportFileName = "AbsentReport_" + DateUtils.getStringFromDate(this, cal.getTime(), "ddMMyyyy") + ".xls";
            File excelFile = new File(core.getExportFolder(), exportFileName);
            new ActAbsentStu.ExportAsExcelAsync(cursor, excelFile).execute();
        } else {
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }

    /**
     * Fills the bundled template: school name in A1, address in A2, date and weekday in row 4 at
     * columns C and E, and then one row per student from row 6 on with serial, class and name.
     * Rows and cells are fetched with getRow and getCell, not created, so the template must
     * already hold one prepared row for every student. Returns null on an IOException.
     */
    private HSSFWorkbook processExcelExport(Cursor cursor, File excelFile) {

        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("daily_absent_students_v01.xls");
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);

            HSSFSheet sheet = workbook.getSheetAt(0);
            sheet.getRow(0).getCell(0).setCellValue(schoolName);
            sheet.getRow(1).getCell(0).setCellValue(schoolAddress);
            sheet.getRow(3).getCell(2).setCellValue(DateUtils.getStringFromDate(this, cal.getTime(), Constants.PATTERN_DDMMYYYY));
            sheet.getRow(3).getCell(4).setCellValue(DateUtils.getStringFromDate(this, cal.getTime(), "EEEE"));

            // i is the zero-based sheet row, starting at index 5; no is the serial written in the
            // first column.
            int i = 5, no = 0;
            do {
                HSSFRow workRow = sheet.getRow(i++);
                QryAttendance leaveInfo = new QryAttendance(this);
                leaveInfo.setValueFromCursor(cursor);
                HSSFCell workCell = workRow.getCell(0);
                workCell.setCellValue("" + (++no));
                workCell = workRow.getCell(1);
                workCell.setCellValue("" + leaveInfo.getClassName());
                workCell = workRow.getCell(2);
                workCell.setCellValue("" + leaveInfo.getStudentName());
            } while (cursor.moveToNext());
            return workbook;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An inner task, so it can use the activity's dialog, core and processExportAsPdf. It reads
     * the cursor it was given on the background thread and opens the result on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsPdfAsync extends AsyncTask<Void, Void, File> {
        private final Cursor mCursor;
        public ExportAsPdfAsync(Cursor cursor) {
            mCursor = cursor;
        }
        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }
        @Override
        protected File doInBackground(Void... voids) {
            return processExportAsPdf(mCursor);
        }
        @Override
        protected void onPostExecute(File pdfFile) {
            super.onPostExecute(pdfFile);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (pdfFile != null) {
                // Shares the file through a content URI whose authority is the package name plus
                // .fileprovider. That provider must declare a path covering the export folder, or
                // getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(getApplicationContext()
                        , getApplicationContext().getPackageName() + ".fileprovider"
                        , pdfFile);
                core.openPdfFile(fileUri);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the workbook in the background, then has core write it to mExcelFile on the UI
     * thread; a null workbook means the template could not be read.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final Cursor mCursor;
        private final File mExcelFile;
        public ExportAsExcelAsync(Cursor cursor, File excelFile) {
            mCursor = cursor;
            mExcelFile = excelFile;
        }
        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }
        @Override
        protected HSSFWorkbook doInBackground(Void... voids) {
            return processExcelExport(mCursor, mExcelFile);
        }
        @Override
        protected void onPostExecute(HSSFWorkbook xlsFile) {
            super.onPostExecute(xlsFile);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (xlsFile != null) {
                core.writeIntoFile(xlsFile, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Row actions that the adapter reports to stuClickListener.
     */
    public enum AbsentStudentClickActions {
        CALL1,
        CALL2,
    }
}
