package com.cynovel.hjrp.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterAttnStatsStuList;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.util.DialogUtils;
import com.cynovel.hjrp.util.RawFileUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Shows the attendance of each student of the class for a month or for the whole year,
 * and exports it as Excel or PDF
 */
public class ActAttnStatsStuMonthly extends BaseActivity {

    private Core core; //Common library
    private QryClassrooms classroom;  //Currently selected classroom
    private int month, year;
    private AdapterAttnStatsStuList attnStatAdaptor; //list adaptor class for attendance
    /**
     * This must hold the month names in calendar order, since it is indexed with month - 1.
     */
    private String[] months; //holds the array of months
    /**
     * This is sent to the queries as 1 when the non-active option is checked and 0 otherwise.
     */
    private boolean nonActiveList = false; //if non-active list is true or false

    @BindView(R.id.rgActiveStatus)
    RadioGroup rgActiveStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attn_stats_month_wise_stu);
        ButterKnife.bind(this);
        loadAdBanner();
        //create object of common library
        core = new Core(this);

        months = getResources().getStringArray(R.array.months_lables);

        //get the bundle extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //get the extras for classroom
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
            // Month 0, the default when the extra is absent, means the whole year; 1-12 selects a
            // single month.
            month = extras.getInt("Month");
            year = extras.getInt("Year");
        }

        initToolbar();
        initContent();
        showIntAd();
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
        if (actionBar != null) {

            //set the home as up button
            actionBar.setDisplayHomeAsUpEnabled(true);

            //Set classroom name as subtitle
            toolbar.setSubtitle(classroom.getClassName());
        }

        //set toolbar title
        if (month > 0) {
            setTitle(months[month - 1] + ", " + year);
        } else {
            setTitle("Annual Attendance");
        }
    }

    /**
     * initializes the content of the screen
     */
    private void initContent() {
        //get reference of recycler view
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        //set the linear layout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //create the adaptor
        attnStatAdaptor = new AdapterAttnStatsStuList(this, null);
        recyclerView.setAdapter(attnStatAdaptor);

        //checked event of radio group
        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                nonActiveList = (checkedId == R.id.radioNonActive);
                initData();
            }
        });

    }

    private void initData() {
        //get the database helper object
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(this);

        //Execute the query and fetch the records to a cursor
        String query;

        int nonActiveFlag = 0;
        if (nonActiveList) {
            nonActiveFlag = 1;
        }

        if (month > 0) {
            // The month is zero-padded, so month 3 of the year gives the year, "-03" and a
            // trailing %. The % is part of an argument rather than the format string, so
            // String.format keeps it as is.
            String dateLike = year + "-" + String.format("%02d", month) + "%";

            //fill the query parameters
            query = String.format(RawFileUtils.getRawAsString(this, R.raw.query_attn_stats_stu_monthly), dateLike, classroom.getClassId(), nonActiveFlag);
        } else {
            //fill query parameters
            query = String.format(RawFileUtils.getRawAsString(this, R.raw.query_attn_stats_stu_all), classroom.getClassId(), nonActiveFlag);
        }

        //execute query
        Cursor c = dbHelper.getReadableDatabase().rawQuery(query, null);

        attnStatAdaptor.swapCursor(c);
    }

    /**
     * called when resume of the activity is executes
     */
    @Override
    public void onResume() {
        super.onResume();

        //load the data
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_export, menu);
        return true;
    }

    /**
     * Performed actions when specific menu item is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:  //when toolbar home/back button is clicked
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

    private void exportAsExcel() {
        //check for data
        Cursor c = attnStatAdaptor.getCursor();
        // Export walks the adapter's own cursor, starting from the first row.
        if (c != null && c.moveToFirst()) {
            //create the progress dialog
            ProgressDialog progressDialog = null;
            //get the assets manager
            AssetManager am = getAssets();
            try {
                //update the progress dialog
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.exporting_progress_excel));
                progressDialog.setIndeterminate(true);
                progressDialog.show();

                //open the excel template from the assets
                InputStream inputStream = am.open("attendance_template_v02.xls");
                POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
                HSSFWorkbook wb = new HSSFWorkbook(fileSystem);

                HSSFSheet sheet = wb.getSheetAt(0);

                String title;
                String fileTitle;
                if (month > 0) {
                    fileTitle = "Attendance_" + months[month - 1] + "_" + year;
                    title = String.format(getString(R.string.title_export_attendance_report_monthly), months[month - 1] + "_" + year);
                } else {
                    fileTitle = "Annual_Attendance";
                    title = getString(R.string.title_export_attendance_report_annual);
                }
                fileTitle += ".xls";

                // Runs of non-word characters are removed from the class name, so "Class 5-A"
                // becomes "Class5A" in the file name.
                fileTitle = classroom.getClassName().replaceAll("\\W+", "") + "_" + fileTitle;

                File file = new File(core.getExportFolder(), fileTitle);

                HSSFRow row;
                HSSFCell cell;
                //set school, class and report title

                row = sheet.getRow(0);
                cell = row.getCell(0);
                cell.setCellValue(classroom.getSchoolName());

                row = sheet.getRow(1);
                cell = row.getCell(0);
                cell.setCellValue(classroom.getClassName());

                row = sheet.getRow(2);
                cell = row.getCell(0);
                cell.setCellValue(title);

                //loop through the cursor to add the students to the excel sheet
                int rowCount = 0;
                do {
                    //get the row
                    row = sheet.getRow(rowCount + 4);

                    cell = row.getCell(0);
                    cell.setCellValue(c.getString(c.getColumnIndex("roll")));
                    cell = row.getCell(1);
                    cell.setCellValue(c.getString(c.getColumnIndex("name")));

                    //get attended and total days from cursor
                    int presence = c.getInt(c.getColumnIndex("presence")) + c.getInt(c.getColumnIndex("start_attn"));
                    int totDays = c.getInt(c.getColumnIndex("days")) + c.getInt(c.getColumnIndex("start_days"));
                    // The cast truncates, so 2/3 shows 66% and 17/20 shows 85%. With no days at
                    // all the percentage is 0.
                    int percentage = totDays == 0 ? 0 : (int) ((presence * 100.0) / totDays);

                    //set the attendance cell
                    cell = row.getCell(2);
                    cell.setCellValue(Integer.toString(presence) + " / " + Integer.toString(totDays));

                    //set the percentage cell
                    cell = row.getCell(3);
                    cell.setCellValue(Integer.toString(percentage) + "%");

                    rowCount++;
                } while (c.moveToNext());

                // The dialog is closed before the workbook is written.
                if (progressDialog.isShowing()) {
                    DialogUtils.closeProgressDialog(progressDialog);
                }

                //write the workbook into the file
                core.writeIntoFile(wb, file);

            } catch (IOException e) {
                e.printStackTrace();
                Toasty.error(this, e.getMessage()).show();
                // progressDialog is already created before any call that can throw IOException, so
                // this check cannot hit a null.
                if (progressDialog.isShowing()) {
                    DialogUtils.closeProgressDialog(progressDialog);
                }
            }
        } else {
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void exportAsPdf() {
        // PdfDocument only exists from KitKat on, which is why this method carries @TargetApi.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported)).show();
            return;
        }

        //check for data
        //get the cursor from adaptor
        Cursor c = attnStatAdaptor.getCursor();

        if (c != null && c.moveToFirst()) {
            // Each page holds 20 students, so 45 students give ceil(2.25) = 3 pages of 20, 20 and
            // 5.
            double count = c.getCount();
            //calculate max number of pages
            int maxPages = (int) Math.ceil(count / 20);

            //create the progress dialog
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.exporting_progress));
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            String fileTitle;
            if (month > 0) {
                fileTitle = "Attendance_" + months[month - 1] + "_" + year;
            } else {
                fileTitle = "Annual_Attendance";
            }
            fileTitle += ".pdf";
            fileTitle = classroom.getClassName().replaceAll("\\W+", "") + "_" + fileTitle;
            try {
                //get the file to write the pdf
                File file = new File(core.getExportFolder(), fileTitle);

                //create instance of pdf doc
                PdfDocument document = new PdfDocument();

                //loop through cursor to add to document
                int pageCount = 0;
                while (pageCount < maxPages) {
                    // create a page description
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create(); //pdf width and height

                    // start a page
                    PdfDocument.Page page = document.startPage(pageInfo);

                    //inflate the layout
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.pdf_attn_stats_stu_monthly, null);

                    TextView tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
                    TextView tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);

                    tvTitle1.setText(classroom.getSchoolName());
                    tvTitle2.setText(classroom.getClassName());

                    LinearLayout llDetails = (LinearLayout) view.findViewById(R.id.llDetails);

                    //inflate header layout
                    View itemView = inflater.inflate(R.layout.pdf_header_item_attn_stats_stu_monthly, null);

                    llDetails.addView(itemView);

                    int itemCount = 0;
                    // The inner loop moves the shared cursor forward, so each page continues from
                    // where the previous page stopped. It stops at 20 rows or at the end of the
                    // cursor.
                    do {
                        //inflate the student row
                        itemView = inflater.inflate(R.layout.pdf_item_attn_stats_stu_monthly, null);

                        TextView tvNo = (TextView)itemView.findViewById(R.id.tvNo);
                        TextView tvName= (TextView)itemView.findViewById(R.id.tvName);
                        TextView tvAttn = (TextView)itemView.findViewById(R.id.tvAttn);
                        TextView tvPercent = (TextView)itemView.findViewById(R.id.tvPercent);

                        tvNo.setText(c.getString(c.getColumnIndex("roll")));
                        tvName.setText(c.getString(c.getColumnIndex("name")));

                        //get attended and total days from cursor
                        int presence = c.getInt(c.getColumnIndex("presence")) + c.getInt(c.getColumnIndex("start_attn"));
                        int totDays = c.getInt(c.getColumnIndex("days")) + c.getInt(c.getColumnIndex("start_days"));
                        int percentage = totDays == 0 ? 0 : (int) ((presence * 100.0) / totDays); // in percentage

                        tvAttn.setText(Integer.toString(presence) + " / " + Integer.toString(totDays));
                        tvPercent.setText(Integer.toString(percentage) + "%");

                        //add to the list
                        llDetails.addView(itemView);
                        itemCount++;

                        //if cursor don't have more record then break the loop
                        if (!c.moveToNext())
                            break;

                    } while (itemCount < 20);


                    //measure the width and height to page of PDF
                    view.measure(595, 842);

                    //sets the layout size and position
                    view.layout(0, 0, 595, 842);

                    //draw the view to the page
                    view.draw(page.getCanvas());

                    //finish the page
                    document.finishPage(page);

                    //increment page count
                    pageCount++;

                }


                //write the pdf document content or file
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    document.writeTo(fos);
                } finally {
                    document.close(); //close the document
                }
                if (progressDialog.isShowing()) {
                    DialogUtils.closeProgressDialog(progressDialog);
                }

                // This authority must equal the one declared for the FileProvider, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                core.openPdfFile(uri);
            } catch (IOException e) {
                e.printStackTrace();
                Toasty.error(this, e.getMessage()).show();
                if (progressDialog.isShowing()) {
                    DialogUtils.closeProgressDialog(progressDialog);
                }
            }
        } else {
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }
}
