/*
 * Shows one day's attendance summary, one row per class, and exports the same rows as a PDF or an
 * Excel file. onCreate loads the school name and address for the export headers, builds the list
 * adapter, and then initCalendar picks the first day and calls refreshData. That method queries
 * the rows for the day in cal and swaps them into the adapter. The next and previous buttons and
 * the date picker change cal and call refreshData again. Each export runs a fresh query and passes
 * that cursor to an AsyncTask, which closes it after the file is built in the background and
 * reports the result on the main thread.
 */
package com.cynovel.hjrp.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.cynovel.hjrp.adapters.AdapterAttnStatsDaySummary;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryAttnStatDaySummay;
import com.cynovel.hjrp.model.ObjAttnStatSum;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.RawFileUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ActDaySummary extends BaseActivity {

    @BindView(R.id.btnNextDt)
    ImageButton btnNextDt;
    @BindView(R.id.btnPrevDt)
    ImageButton btnPrevDt;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;
    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;

    /**
     * School header text for both exports. It stays empty when fetchSchoolDetail finds no matching
     * classroom row.
     */
    private String schoolName = "";
    private String schoolAddress = "";

    /**
     * The day being shown and exported. Every change to it is followed by refreshData so the
     * label, the list and the exports agree.
     */
    private Calendar cal;

    private Date dtStart;

    private AdapterAttnStatsDaySummary attnStatAdaptor;
    private static final int ID_LOADER_ATTN_STATS = 2;
    private Core core;
    /**
     * Shared by both export tasks; each task sets its own message in onPreExecute before showing
     * it.
     */
    private ProgressDialog mDialog;
    /**
     * DatePicker gives a zero-based month, the same as Calendar.MONTH, so the value is set
     * unchanged. Nothing limits the chosen date to the range found in initCalendar.
     */
    private DatePickerDialog.OnDateSetListener dpListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            refreshData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_day_summary);
        ButterKnife.bind(this);
        loadAdBanner();

        // cal is set here so it is never null, but initCalendar replaces it before any data is
        // shown.
        cal = Calendar.getInstance();
        core = new Core(this);

        fetchSchoolDetail();

        initToolbar();
        // The adapter is created here before initCalendar runs, because initCalendar calls
        // refreshData, which swaps a cursor into it.
        initContentUI();
    }

    /**
     * Reads only the first matching row of active classrooms with a non-empty school name. The
     * query has no ORDER BY, so with several such rows the one used is whichever SQLite returns
     * first.
     */
    private void fetchSchoolDetail() {
        String selectQuery =
                "SELECT school_name,school_taluko, school_district\n" +
                        "FROM classrooms\n" +
                        "WHERE active_status = 0 AND school_name IS NOT NULL AND school_name <> ''";
        SQLiteDatabase database = HpDatabaseHelper.getInstance(this).getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));

            String taluko = cursor.getString(cursor.getColumnIndex("school_taluko"));
            String district = cursor.getString(cursor.getColumnIndex("school_district"));
            // The address is the taluko prefix and then the district prefix with a leading space.
            // A null taluko leaves schoolAddress empty, so a district alone still starts with a
            // space.
            if (taluko != null) {
                schoolAddress = taluko.isEmpty() ? "" : "તા. " + taluko;
            }
            if (district != null) {
                schoolAddress += (district.isEmpty() ? "" : " જિ. " + district);
            }
        }
        // Closed here because the values have already been copied into the string fields.
        if (cursor != null) cursor.close();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.daily_attn_stats_summary));
    }

    private void initContentUI() {
        // Created once and reused; the loading message set here is replaced by each export task
        // before it is shown.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        attnStatAdaptor = new AdapterAttnStatsDaySummary(this, null);
        recyclerView.setAdapter(attnStatAdaptor);

        // Must run after the adapter exists, because it ends in refreshData, which calls
        // swapCursor.
        initCalendar();
    }

    /**
     * The default range is two months either side of today. It is replaced by the earliest
     * from_date and latest to_date of active classrooms when those parse to dates.
     */
    private void initCalendar() {
        Calendar calMin = Calendar.getInstance();
        Calendar calMax = Calendar.getInstance();
        calMin.add(Calendar.MONTH, -2);
        calMax.add(Calendar.MONTH, 2);
        // get min and max date
        SQLiteDatabase sqLiteDatabase= HpDatabaseHelper.getInstance(this).getReadableDatabase();
        String queryMinMax = "SELECT MIN(from_date) AS minDt, MAX(to_date) AS maxDt\n" +
                "FROM classrooms\n" +
                "WHERE active_status = 0";
        Cursor cursor = sqLiteDatabase.rawQuery(queryMinMax,null);
        // MIN and MAX over no rows still return one row holding NULLs. In that case the parsed
        // dates are null and the defaults stay.
        if (cursor != null && cursor.moveToFirst()){
            Date minDate = DateUtils.getDateFromDbString(this, cursor.getString(cursor.getColumnIndex("minDt")));
            if (minDate != null) {
                calMin.setTime(minDate);
            }
            Date maxDate = DateUtils.getDateFromDbString(this, cursor.getString(cursor.getColumnIndex("maxDt")));
            if (maxDate != null) {
                calMax.setTime(maxDate);
            }
        }
        if (cursor != null) cursor.close();
        Calendar todayCal = Calendar.getInstance();
        // Starts on the earlier of today and the last classroom date. For example, if the last
        // to_date is already past, that day is shown; if it is in the future, today is shown. cal
        // becomes that Calendar object, which the buttons then change in place.
        cal = calMax.after(todayCal) ? todayCal : calMax;
        refreshData(); // refresh data for last date or today date whichever is early

        // Calendar.add carries across month and year ends, for example 31 January plus one day
        // gives 1 February. Neither button is bounded by the range from the query above.
        btnNextDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The picker opens on the day currently in cal, and dpListener writes the chosen
                // day back.
                DatePickerDialog dialog = new DatePickerDialog(ActDaySummary.this, dpListener,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    /**
     * Reloads the grid for the date in cal and shows the try-again panel when the query returns no
     * rows.
     */
    private void refreshData() {
        // Shows the day, month, year and short weekday, for example "05-03-2018, Mon".
        tvDate.setText(DateUtils.getStringFromDate(getBaseContext(), cal.getTime(), "dd-MM-yyyy, E"));
        Cursor cursor = queryDaySummary();
        // An empty result shows the try-again panel instead of hiding it; the adapter still gets
        // the empty cursor.
        llTryAgain.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
        // The adapter now owns this cursor; the exports query rows of their own.
        attnStatAdaptor.swapCursor(cursor);
    }

    /**
     * A new cursor on the summary rows of the date in cal; the list and each export take one. The
     * raw SQL takes the date through a String.format placeholder, so any literal % in that file
     * must be written as %%.
     */
    private Cursor queryDaySummary() {
        // The date is turned into the stored SQLite text form, so the query compares strings in
        // the same format as the database.
        String stringDate = DateUtils.getSQLiteStringDate(this, cal.getTime());

        HpDatabaseHelper databaseHelper = HpDatabaseHelper.getInstance(this);
        // The SQL text is read from the raw resource on every call, then filled with the date.
        String selection = RawFileUtils.getRawAsString(this, R.raw.query_attn_stats_day_summary);
        selection = String.format(selection, stringDate);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        return database.rawQuery(selection, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen. The two export items start their tasks and report the
        // event as handled; any other item goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_pdf:
                exportAsPdf();
                break;
            case R.id.action_excel:
                exportAsExcel();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void exportAsPdf() {
        // PdfDocument exists only from API 19 (KitKat), so older devices get an error message
        // instead of an export.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported)).show();
            return;
        }
        // The export reads rows of its own, as the list moves its cursor while it scrolls.
        Cursor cursor = queryDaySummary();
        // moveToFirst is needed here because processExportAsPdf reads the current row first in a
        // do-while loop. An empty result is closed at once and reported, so no task is started.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
            return;
        }
        doExportAsPdf(cursor);
    }

    private void doExportAsPdf(Cursor cursor) {
        new ExportAsPdfAsync(cursor).execute();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File processExportAsPdf(Cursor cursor) {

        // At most 15 class rows fit on one page.
        final int MAX_PDF_ITEM = 15;
        int totalRecordCount = cursor.getCount();
        // total page count
        int totalPageCount = (int) Math.ceil(totalRecordCount / (double) MAX_PDF_ITEM);

        // The file name depends only on the day, so exporting the same day again writes to the
        // same name.
        String stringDate = DateUtils.getStringFromDate(this, cal.getTime(), "ddMMyyyy");
        String fileName = "SummaryReport_" + stringDate + ".pdf";

        File file;
        FileOutputStream filePdfOutputStream;

        try {
            file = new File(core.getExportFolder(), fileName);

            PdfDocument pdfDocument = new PdfDocument();

            // Accumulates across all pages, so the footer on the last page totals the whole day,
            // not one page.
            ObjAttnStatSum attnStatSum = new ObjAttnStatSum();
            for (int pageNumber = 0; pageNumber < totalPageCount; pageNumber++) {

                // 842 by 595 points is A4 in landscape. The same size is used again below for
                // measuring and laying out the page view.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(842, 595, 1).create();
                PdfDocument.Page pdfPage = pdfDocument.startPage(pageInfo);

                // A fresh page view is inflated for each page, each with the school heading, the
                // date and its own column header row.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.pdf_attn_stats_summary, null);


                TextView tvSchool = (TextView) view.findViewById(R.id.tvSchool);
                tvSchool.setText(schoolName);

                TextView tvSchoolAddress = (TextView) view.findViewById(R.id.tvSchoolAddress);
                tvSchoolAddress.setText(schoolAddress);

                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvDate.setText(DateUtils.getStringFromDate(this, cal.getTime(), Constants.PATTERN_DDMMYYYY));
                TextView tvDay = (TextView) view.findViewById(R.id.tvDay);
                tvDay.setText(DateUtils.getStringFromDate(this, cal.getTime(), "EEEE"));

                LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.llDetails);
                View itemHeader = inflater.inflate(R.layout.pdf_header_attn_stats_summary, null);
                llDetail.addView(itemHeader);


                int currentItemCount = 0;
                String dayStatus;
                // The loop reads the row the cursor is already on. Page one starts at the first
                // row because the caller called moveToFirst; each later page starts at the row
                // where the previous page stopped.
                do {
                    QryAttnStatDaySummay currentItem = new QryAttnStatDaySummay(this);
                    currentItem.setValueFromCursor(cursor);
                    dayStatus = currentItem.getDayStatus();
                    View itemDetail;
                    // Only rows with day status W show counts and add to the totals. Any other
                    // status shows the class with its status text and optional note, and adds
                    // nothing to the totals.
                    if ("W".equalsIgnoreCase(dayStatus)) {
                        attnStatSum.addValueFromCursor(cursor);
                        itemDetail = inflater.inflate(R.layout.pdf_item_attn_stats_summary, null);
                        ((TextView) itemDetail.findViewById(R.id.tvDate)).setText(currentItem.getClassName());
                        ((TextView) itemDetail.findViewById(R.id.tvRegBoySC)).setText("" + currentItem.getRegBoysSC());
                        ((TextView) itemDetail.findViewById(R.id.tvRegGirlSC)).setText("" + currentItem.getRegGirlsSC());
                        ((TextView) itemDetail.findViewById(R.id.tvRegBoyST)).setText("" + currentItem.getRegBoysST());
                        ((TextView) itemDetail.findViewById(R.id.tvRegGirlST)).setText("" + currentItem.getRegGirlsST());
                        ((TextView) itemDetail.findViewById(R.id.tvRegBoyBC)).setText("" + currentItem.getRegBoysBC());
                        ((TextView) itemDetail.findViewById(R.id.tvRegGirlBC)).setText("" + currentItem.getRegGirlsBC());
                        ((TextView) itemDetail.findViewById(R.id.tvRegBoyGE)).setText("" + currentItem.getRegBoysGE());
                        ((TextView) itemDetail.findViewById(R.id.tvRegGirlGE)).setText("" + currentItem.getRegGirlsGE());
                        ((TextView) itemDetail.findViewById(R.id.tvRegBoyTot)).setText("" + currentItem.getTotRegBoys());
                        ((TextView) itemDetail.findViewById(R.id.tvRegGirlTot)).setText("" + currentItem.getTotRegGirls());
                        ((TextView) itemDetail.findViewById(R.id.tvRegTot)).setText("" + currentItem.getGrandTotReg());

                        ((TextView) itemDetail.findViewById(R.id.tvBoySC)).setText("" + currentItem.getBoysSC());
                        ((TextView) itemDetail.findViewById(R.id.tvGirlSC)).setText("" + currentItem.getGirlsSC());
                        ((TextView) itemDetail.findViewById(R.id.tvBoyST)).setText("" + currentItem.getBoysST());
                        ((TextView) itemDetail.findViewById(R.id.tvGirlST)).setText("" + currentItem.getGirlsST());
                        ((TextView) itemDetail.findViewById(R.id.tvBoyBC)).setText("" + currentItem.getBoysBC());
                        ((TextView) itemDetail.findViewById(R.id.tvGirlBC)).setText("" + currentItem.getGirlsBC());
                        ((TextView) itemDetail.findViewById(R.id.tvBoyGE)).setText("" + currentItem.getBoysGE());
                        ((TextView) itemDetail.findViewById(R.id.tvGirlGE)).setText("" + currentItem.getGirlsGE());
                        ((TextView) itemDetail.findViewById(R.id.tvBoyTot)).setText("" + currentItem.getTotBoys());
                        ((TextView) itemDetail.findViewById(R.id.tvGirlTot)).setText("" + currentItem.getTotGirls());
                        ((TextView) itemDetail.findViewById(R.id.tvTot)).setText("" + currentItem.getGrandTot());

                    } else {
                        itemDetail = inflater.inflate(R.layout.pdf_item_attn_stats_summary_holiday, null);
                        String note;
                        ((TextView) itemDetail.findViewById(R.id.tvDate)).setText(currentItem.getClassName());
                        note = currentItem.getDayNote();
                        // A note is appended after " - ", for example status text + " - " + note.
                        // A null or empty note adds nothing.
                        if (note != null && !note.isEmpty()) {
                            note = " - " + note;
                        } else {
                            note = "";
                        }
                        ((TextView) itemDetail.findViewById(R.id.tvNote))
                                .setText(core.getDayStatusDetail(dayStatus) + note);
                    }

                    llDetail.addView(itemDetail);
                    currentItemCount++;
                    // The loop ends either when the rows run out or when 15 rows are on the page.
                    // In the second case the cursor is already on the first row of the next page.
                    if (!cursor.moveToNext()) {
                        break; // no next item break here
                    }
                } while (currentItemCount < MAX_PDF_ITEM);

                // The totals footer goes only on the last page, after every row has been added to
                // attnStatSum.
                if (pageNumber == totalPageCount - 1) {
                    View itemFooter = inflater.inflate(R.layout.pdf_footer_attn_stats_summary, null);

                    ((TextView) itemFooter.findViewById(R.id.tvRegBoySC)).setText("" + attnStatSum.getRegBoysSC());
                    ((TextView) itemFooter.findViewById(R.id.tvRegGirlSC)).setText("" + attnStatSum.getRegGirlsSC());
                    ((TextView) itemFooter.findViewById(R.id.tvRegBoyST)).setText("" + attnStatSum.getRegBoysST());
                    ((TextView) itemFooter.findViewById(R.id.tvRegGirlST)).setText("" + attnStatSum.getRegGirlsST());
                    ((TextView) itemFooter.findViewById(R.id.tvRegBoyBC)).setText("" + attnStatSum.getRegBoysBC());
                    ((TextView) itemFooter.findViewById(R.id.tvRegGirlBC)).setText("" + attnStatSum.getRegGirlsBC());
                    ((TextView) itemFooter.findViewById(R.id.tvRegBoyGE)).setText("" + attnStatSum.getRegBoysGE());
                    ((TextView) itemFooter.findViewById(R.id.tvRegGirlGE)).setText("" + attnStatSum.getRegGirlsGE());
                    ((TextView) itemFooter.findViewById(R.id.tvRegBoyTot)).setText("" + attnStatSum.getTotRegBoys());
                    ((TextView) itemFooter.findViewById(R.id.tvRegGirlTot)).setText("" + attnStatSum.getTotRegGirls());
                    ((TextView) itemFooter.findViewById(R.id.tvRegTot)).setText("" + attnStatSum.getGrandTotReg());

                    ((TextView) itemFooter.findViewById(R.id.tvBoySC)).setText("" + attnStatSum.getBoysSC());
                    ((TextView) itemFooter.findViewById(R.id.tvGirlSC)).setText("" + attnStatSum.getGirlsSC());
                    ((TextView) itemFooter.findViewById(R.id.tvBoyST)).setText("" + attnStatSum.getBoysST());
                    ((TextView) itemFooter.findViewById(R.id.tvGirlST)).setText("" + attnStatSum.getGirlsST());
                    ((TextView) itemFooter.findViewById(R.id.tvBoyBC)).setText("" + attnStatSum.getBoysBC());
                    ((TextView) itemFooter.findViewById(R.id.tvGirlBC)).setText("" + attnStatSum.getGirlsBC());
                    ((TextView) itemFooter.findViewById(R.id.tvBoyGE)).setText("" + attnStatSum.getBoysGE());
                    ((TextView) itemFooter.findViewById(R.id.tvGirlGE)).setText("" + attnStatSum.getGirlsGE());
                    ((TextView) itemFooter.findViewById(R.id.tvBoyTot)).setText("" + attnStatSum.getTotBoys());
                    ((TextView) itemFooter.findViewById(R.id.tvGirlTot)).setText("" + attnStatSum.getTotGirls());
                    ((TextView) itemFooter.findViewById(R.id.tvTot)).setText("" + attnStatSum.getGrandTot());

                    llDetail.addView(itemFooter);
                }
                view.measure(842, 595);
                view.layout(0, 0, 842, 595);
                // The page view is laid out at page size and drawn straight onto the PDF page
                // canvas before the page is finished.
                view.draw(pdfPage.getCanvas());
                pdfDocument.finishPage(pdfPage);

            }

            // The finally block closes the stream even if writing fails. The IOException is then
            // caught below and null is returned, which the task reports as a failed export.
            filePdfOutputStream = new FileOutputStream(file);
            try {
                pdfDocument.writeTo(filePdfOutputStream);
            } finally {
                filePdfOutputStream.close();
            }
            pdfDocument.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void exportAsExcel() {
        // The export reads rows of its own, as the list moves its cursor while it scrolls.
        Cursor cursor = queryDaySummary();
        // As for the PDF export, the cursor must be on its first row before processExcelExport's
        // do-while loop starts.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
            return;
        }

        String stringDate = DateUtils.getStringFromDate(this, cal.getTime(), "ddMMyyyy");
        String fileName = "SummaryReport_" + stringDate + ".xls";
        // The file path is fixed here, on the main thread, and passed to the task, which writes to
        // it after the workbook is built.
        File file = new File(core.getExportFolder(), fileName);

        doExportAsExcel(cursor, file);
    }


    private void doExportAsExcel(Cursor cursor, File file) {
        new ExportAsExcelAsync(cursor, file).execute();
    }

    /**
     * Fills a copy of the bundled template workbook, read from assets. POI's getRow and getCell
     * return null for rows or cells the template does not define, so every row and cell index used
     * here must already exist in the template.
     */
    private HSSFWorkbook processExcelExport(Cursor cursor, File file) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("daily_stats_summary_v01.xls");
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook wb = new HSSFWorkbook(fileSystem);

            HSSFSheet sheet = wb.getSheetAt(0);

            // Rows 0 and 1 hold the school name and address in column 0, and the date and weekday
            // in column 23.
            sheet.getRow(0).getCell(0).setCellValue(schoolName);
            sheet.getRow(1).getCell(0).setCellValue(schoolAddress);
            sheet.getRow(0).getCell(23).setCellValue(DateUtils.getStringFromDate(this, cal.getTime(), Constants.PATTERN_DDMMYYYY));
            sheet.getRow(1).getCell(23).setCellValue(DateUtils.getStringFromDate(this, cal.getTime(), "EEEE"));

            int currentRowIndex = 0;
            ObjAttnStatSum attnStatSum = new ObjAttnStatSum();
            String dayStatus = "";
            do {
                // Class rows start at sheet row 5, so the n-th row read from the cursor goes to
                // sheet row n + 4 (counting from 1).
                HSSFRow row = sheet.getRow(currentRowIndex + 5);
                QryAttnStatDaySummay currentItem = new QryAttnStatDaySummay(this);
                currentItem.setValueFromCursor(cursor);
                dayStatus = currentItem.getDayStatus();
                row.getCell(0).setCellValue(currentItem.getClassName());
                if ("W".equalsIgnoreCase(dayStatus)) {
                    attnStatSum.addValueFromCursor(cursor);
                    // Columns 1 to 8 hold the Reg counts as boy and girl pairs in the order SC,
                    // ST, BC, GE, and columns 9 to 11 hold their totals. Columns 12 to 22 repeat
                    // that layout for the counts without the Reg prefix.
                    row.getCell(1).setCellValue("" + currentItem.getRegBoysSC());
                    row.getCell(3).setCellValue("" + currentItem.getRegBoysST());
                    row.getCell(5).setCellValue("" + currentItem.getRegBoysBC());
                    row.getCell(7).setCellValue("" + currentItem.getRegBoysGE());

                    row.getCell(2).setCellValue("" + currentItem.getRegGirlsSC());
                    row.getCell(4).setCellValue("" + currentItem.getRegGirlsST());
                    row.getCell(6).setCellValue("" + currentItem.getRegGirlsBC());
                    row.getCell(8).setCellValue("" + currentItem.getRegGirlsGE());

                    row.getCell(9).setCellValue("" + currentItem.getTotRegBoys());
                    row.getCell(10).setCellValue("" + currentItem.getTotRegGirls());
                    row.getCell(11).setCellValue("" + currentItem.getGrandTotReg());

                    row.getCell(12).setCellValue("" + currentItem.getBoysSC());
                    row.getCell(14).setCellValue("" + currentItem.getBoysST());
                    row.getCell(16).setCellValue("" + currentItem.getBoysBC());
                    row.getCell(18).setCellValue("" + currentItem.getBoysGE());


                    row.getCell(13).setCellValue("" + currentItem.getGirlsSC());
                    row.getCell(15).setCellValue("" + currentItem.getGirlsST());
                    row.getCell(17).setCellValue("" + currentItem.getGirlsBC());
                    row.getCell(19).setCellValue("" + currentItem.getGirlsGE());
                    row.getCell(20).setCellValue("" + currentItem.getTotBoys());
                    row.getCell(21).setCellValue("" + currentItem.getTotGirls());
                    row.getCell(22).setCellValue("" + currentItem.getGrandTot());
                } else {
                    String note = currentItem.getDayNote();
                    note = (note == null || note.isEmpty()) ? "" : " - " + note;
                    // A non-W row gets only its class name and the status text with an optional
                    // note, placed in column 6. Its count cells are left as the template has them.
                    row.getCell(6).setCellValue(core.getDayStatusDetail(dayStatus) + note);
                }
                currentRowIndex++;
            } while (cursor.moveToNext());
            // With 21 rows or fewer, the totals go to the template's fixed row 26, just below data
            // rows 5 to 25. With more rows they go directly after the last data row, for example
            // 25 rows fill rows 5 to 29 and the totals go to row 30.
            currentRowIndex = (cursor.getCount() > 21) ? cursor.getCount() + 5 : (26);
            HSSFRow totalsRow = sheet.getRow(currentRowIndex);

            totalsRow.getCell(1).setCellValue("" + attnStatSum.getRegBoysSC());
            totalsRow.getCell(3).setCellValue("" + attnStatSum.getRegBoysST());
            totalsRow.getCell(5).setCellValue("" + attnStatSum.getRegBoysBC());
            totalsRow.getCell(7).setCellValue("" + attnStatSum.getRegBoysGE());

            totalsRow.getCell(2).setCellValue("" + attnStatSum.getRegGirlsSC());
            totalsRow.getCell(4).setCellValue("" + attnStatSum.getRegGirlsST());
            totalsRow.getCell(6).setCellValue("" + attnStatSum.getRegGirlsBC());
            totalsRow.getCell(8).setCellValue("" + attnStatSum.getRegGirlsGE());

            totalsRow.getCell(9).setCellValue("" + attnStatSum.getTotRegBoys());
            totalsRow.getCell(10).setCellValue("" + attnStatSum.getTotRegGirls());
            totalsRow.getCell(11).setCellValue("" + attnStatSum.getGrandTotReg());

            totalsRow.getCell(12).setCellValue("" + attnStatSum.getBoysSC());
            totalsRow.getCell(14).setCellValue("" + attnStatSum.getBoysST());
            totalsRow.getCell(16).setCellValue("" + attnStatSum.getBoysBC());
            totalsRow.getCell(18).setCellValue("" + attnStatSum.getBoysGE());

            totalsRow.getCell(13).setCellValue("" + attnStatSum.getGirlsSC());
            totalsRow.getCell(15).setCellValue("" + attnStatSum.getGirlsST());
            totalsRow.getCell(17).setCellValue("" + attnStatSum.getGirlsBC());
            totalsRow.getCell(19).setCellValue("" + attnStatSum.getGirlsGE());

            totalsRow.getCell(20).setCellValue("" + attnStatSum.getTotBoys());
            totalsRow.getCell(21).setCellValue("" + attnStatSum.getTotGirls());
            totalsRow.getCell(22).setCellValue("" + attnStatSum.getGrandTot());

            // The workbook is only built here; ExportAsExcelAsync writes it to the file.
            return wb;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs processExcelExport off the main thread. The cursor is owned by this task and closed in
     * doInBackground whatever the result.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final Cursor mCursor;
        private final File mExcelFile;

        public ExportAsExcelAsync(Cursor cursor, File excelFile) {
            this.mCursor = cursor;
            this.mExcelFile = excelFile;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... params) {
            // The finally block closes the cursor even if building throws. An IOException has
            // already been turned into a null workbook.
            try {
                return processExcelExport(mCursor, mExcelFile);
            } finally {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook book) {
            super.onPostExecute(book);
            // Dismissed only if it is still showing, then either the workbook is written to
            // mExcelFile or a failure message is shown.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (book != null) {
                // The file is written by core on the main thread, after the dialog has been
                // dismissed.
                core.writeIntoFile(book, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the PDF off the main thread, then opens it. Like the Excel task, it takes ownership
     * of the cursor and closes it when the build ends.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsPdfAsync extends AsyncTask<Void, Void, File> {
        private final Cursor mCursor;

        public ExportAsPdfAsync(Cursor cursor) {
            this.mCursor = cursor;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                return processExportAsPdf(mCursor);
            } finally {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File pdfFile) {
            super.onPostExecute(pdfFile);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (pdfFile != null) {
                // The authority is the package name plus ".fileprovider", so it must match the
                // FileProvider declared for this app. The content Uri, not the raw path, is what
                // core gets to open the file.
                Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", pdfFile);
                core.openPdfFile(uriForFile);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
