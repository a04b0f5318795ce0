/*
 * Lets a user import students into one classroom from an Excel sheet. The screen shows
 * instructions, offers the template download, asks for storage permission, opens a file picker and
 * reads the chosen .xls file off the main thread. The parsed rows go into arrayImportedStuList,
 * which a RecyclerView adapter shows. Each row's active status serves as its selection flag for
 * insertion. Inserting bulk-writes the selected rows through the student content provider, with
 * roll numbers continuing after the class's highest, and then closes the screen. The classroom
 * extra must be present, since the toolbar and the insert both read it.
 */
package com.cynovel.hjrp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterStudentImportList;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.ExceptionHandler;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.filepicker.CustomFilePickerActivity;
import com.cynovel.hjrp.util.FilePathUtil;
import com.cynovel.hjrp.util.RawFileUtils;
import com.nononsenseapps.filepicker.Utils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ActImportStudent extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request codes keep the two file-result paths in onActivityResult apart, and
     * PERMISSIONS_REQUEST_STORAGE ties the permission callback back to checkData.
     */
    private static final int REQUEST_BROWSE = 1000;
    private static final int REQUEST_BROWSE_FILE_PICKER = 1002;
    private static final int PERMISSIONS_REQUEST_STORAGE = 1001;

    private QryClassrooms classroom;
    private AdapterStudentImportList adapterImportList;
    /**
     * Rows from the last successful read. insertData writes only those whose active status is 1,
     * and selectAllData sets that value on every row.
     */
    private ArrayList<TblStudents> arrayImportedStuList = new ArrayList<>();
    /**
     * One progress dialog is reused for every read, and the task sets its message each time before
     * showing it.
     */
    private ProgressDialog mDialog;

    @BindView(R.id.ll_instruction) LinearLayout llInstruction;
    @BindView(R.id.ll_checklist) LinearLayout llCheckList;
    @BindView(R.id.recycler_view) RecyclerView list;
    @BindView(R.id.webViewContent) WebView mWebView;
    @BindView(R.id.btn1) Button btnDownloadExcel;
    @BindView(R.id.btn2) Button btnImportData;
    @BindView(R.id.btnInsert) Button btnInsertData;
    @BindView(R.id.btnSelectAll) Button btnSelectData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_import);
        ButterKnife.bind(this);
        loadAdBanner();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // classroom must arrive in the extras, because initToolbar reads its name and
            // insertData reads its id.
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
        }

        initToolbar();
        initContentUI();
        showIntAd();
    }

    private void initContentUI() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        btnDownloadExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String downloadURL = "https://files.example/data/StudentsData_v4.xls";
                downloadFromLink(downloadURL);
            }
        });


        btnImportData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkData();
            }
        });

        btnInsertData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertData();
            }
        });

        btnSelectData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllData(true);
            }
        });

        // The instruction page is loaded from a raw resource as UTF-8 HTML. Any failure is
        // swallowed, which leaves the web view empty while the rest of the screen still works.
        try {
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.loadData(RawFileUtils.getRawAsString(getApplicationContext(), R.raw.import_instruction), "text/html; charset=utf-8",null);
        } catch (Exception e) {
        }
    }

    private void insertData() {
        TblStudents stuManager = new TblStudents();
        ContentResolver resolver = CynoVelApplication.getContext().getContentResolver();
        List<ContentValues> insertList = new ArrayList<>();
        int rollNo = 1;

        // Roll numbers continue after the class's highest. For example, if MAX(roll) is 12, the
        // first selected student gets 13 and the next 14, in list order. When the cursor has no
        // row, numbering starts at 1.
        Cursor c = getContentResolver().query(stuManager.getUri(), new String[]{ "MAX(roll)"} , "class_id="+  classroom.getClassId() , null, null);
        if(c!=null && c.moveToFirst()) {
            rollNo = c.getInt(0) +1;
            c.close();
        }


        for (int i = 0; i < arrayImportedStuList.size(); i++){
            TblStudents studentData = arrayImportedStuList.get(i);

            // Only rows marked with active status 1 are written, and each is stored with
            // active_status 0 whatever its selection value was.
            if(studentData.getActiveStatus() == 1){
                ContentValues cv = new ContentValues();

                cv.put("class_id", classroom.getClassId());
                cv.put("name", studentData.getStudentName());
                cv.put("father_name", studentData.getFatherName());
                cv.put("mother_name", studentData.getMotherName());
                cv.put("active_status", 0);
                cv.put("roll", rollNo++);
                cv.put("gender", studentData.getGender());
                cv.put("category", studentData.getCategory());
                cv.put("gr", studentData.getGrNo());
                cv.put("caste", studentData.getCaste());
                cv.put("bdt", studentData.getBirthdate());
                cv.put("join_dt", studentData.getJoindate());
                cv.put("address", studentData.getAddress());
                cv.put("contact", studentData.getContact());
                cv.put("contact2", studentData.getContact2());
                cv.put("bank_acc", studentData.getBankAccNo());
                cv.put("bank_name", studentData.getBankName());
                cv.put("bank_ifsc", studentData.getBankIfsc());
                cv.put("aadhar", studentData.getAadhar());
                cv.put("ration_card", studentData.getRationCard());
                cv.put("child_uid", studentData.getChildUid());
                insertList.add(cv);
            }
        }

        // With nothing selected, no insert happens and the screen stays open. Otherwise one
        // bulkInsert writes every collected row and the activity closes.
        if (insertList.size() > 0) {
            resolver.bulkInsert(stuManager.getUri(), insertList.toArray(new ContentValues[0]));
            finish();
        }
    }

    /**
     * EasyPermissions calls this method again once the storage permission is granted, so the
     * picker opens without a second tap. Without the permission it asks for it, with the
     * explanation string shown to the user.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE)
    private void checkData() {
        // Storage Permissions variables
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };


        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {

            {
                final Intent i = new Intent(this, CustomFilePickerActivity.class);

                // Single file selection, no directory creation, starting at external storage
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                // The remaining extras ask the picker for files only, with no folder creation,
                // starting at the external storage root.
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory());

                // The picker starts only when the application reports that the intent can be
                // handled. Otherwise an error toast is shown, and a failure while launching goes
                // to ExceptionHandler.
                if (CynoVelApplication.getInstance().isUriAvailable(getApplicationContext(), i)) {
                    try {
                        startActivityForResult(i, REQUEST_BROWSE_FILE_PICKER);
                    } catch (Exception e) {
                        new ExceptionHandler(this, this).handle(e, "selecting a database file");
                    }
                } else {
                    Toasty.error(this, getString(R.string.error_intent_pick_file), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_request_explanation),
                    PERMISSIONS_REQUEST_STORAGE, PERMISSIONS_STORAGE);
        }

    }

    /**
     * Hands the template link to an app the user picks from a chooser.
     */
    private void downloadFromLink(String url){
        Uri webPage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);

        startActivity(Intent.createChooser(intent, "Choose App"));
    }

    /**
     * Sets every row's active status to 1 or 0 and redraws the list. It needs adapterImportList,
     * which is built only after a successful read.
     */
    private void selectAllData(boolean boolSelect){
        for (int i = 0; i < arrayImportedStuList.size(); i++){
            arrayImportedStuList.get(i).setActiveStatus(boolSelect ? 1 : 0);
        }
        adapterImportList.notifyDataSetChanged();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Shows the classroom name under the title so the user can see which class receives the
        // import.
        toolbar.setSubtitle(classroom.getClassName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both cases end in the same ReadExcelAsyncTask. REQUEST_BROWSE turns a content Uri into a
        // file path through FilePathUtil, while the file picker result gives a File directly.
        switch (requestCode) {

            case REQUEST_BROWSE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        final Uri xlsFileUri = data.getData();
                        if (xlsFileUri != null) {
                            final String xlsFilePath = FilePathUtil.getPath(this, xlsFileUri);
                            if (xlsFilePath != null) {
                                final File xlsFile = new File(xlsFilePath);
                                new ReadExcelAsyncTask(xlsFile).execute();
                            }else {
                                Toasty.error(ActImportStudent.this, getString(R.string.no_file_selected), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                break;

            case REQUEST_BROWSE_FILE_PICKER:

                if (resultCode == Activity.RESULT_OK && data != null) {

                    // Use the provided utility method to parse the result
                    List<Uri> files = Utils.getSelectedFilesFromResult(data);
                    // Only the first selected file is read. If that file no longer exists on disk,
                    // an error toast is shown instead.
                    if (files.size() > 0) {
                        File file = Utils.getFileForUri(files.get(0));
                        if(file.exists()) {
                            new ReadExcelAsyncTask(file).execute();
                        } else {
                            Toasty.error(ActImportStudent.this, getString(R.string.no_file_selected), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

        }
    }

    // Returns 1 on success, 0 for an old-format sheet, -1 on error
    private int readExcelFile(File excelFile) {
        // Only the first sheet of a binary .xls workbook is read, through HSSF. A file that cannot
        // be opened in that format throws, and the method returns -1.
        try {

            InputStream myInput = new FileInputStream(excelFile);
            // Create a POIFSFileSystem object
            POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

            // Create a workbook using the File System
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

            // Get the first sheet from workbook
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);

            /** Iterate through the rows. **/
            Iterator<Row> rowIter = mySheet.rowIterator();
            DataFormatter formatter = new DataFormatter();
            ArrayList<TblStudents> readStuList = new ArrayList<>();

            while (rowIter.hasNext()) {
                Row row = rowIter.next();

                // The header row decides the format. Column 10 (the eleventh) must contain IFSC;
                // otherwise the sheet is the old layout and 0 is returned before any row is kept.
                // A missing header cell there makes getCell return null, and the resulting
                // exception ends in -1.
                if(row.getRowNum() == 0){
                    if (!row.getCell(10).toString().contains("IFSC")){
                        return 0;
                    }

                } else {
                    TblStudents stuData = new TblStudents();

                    // Rows without a name in column 1 are skipped, so blank rows in the template
                    // add nothing.
                    if(row.getCell(1) != null && !row.getCell(1).toString().isEmpty()){

                        stuData.setStudentName(row.getCell(1).toString());
                        if (row.getCell(2) != null) {
                            // Gender and category text are trimmed and turned into numeric codes.
                            // Unrecognised text is stored as -1.
                            stuData.setGender(getGenderCode(row.getCell(2).toString().trim()));

                        }

                        if (row.getCell(3) != null) {
                            stuData.setCategory(getCategoryCode(row.getCell(3).toString().trim()));
                        }

                        if (row.getCell(4) != null) {
                            stuData.setCaste(row.getCell(4).toString());
                        }

                        if (row.getCell(5) != null) {
                            // The GR number goes through getInteger, so text that is not all
                            // digits becomes 0.
                            stuData.setGrNo(getInteger(row.getCell(5)));
                        }


                        // Dates are read only from numeric cells. A date typed as text leaves the
                        // field unset.
                        if (row.getCell(6) != null && row.getCell(6).getCellTypeEnum() == CellType.NUMERIC) {
                            stuData.setBirthdate(getDate(row.getCell(6)));
                        }

                        if (row.getCell(7) != null && row.getCell(7).getCellTypeEnum() == CellType.NUMERIC) {
                            stuData.setJoindate(getDate(row.getCell(7)));
                        }

                        if (row.getCell(8) != null) {
                            // DataFormatter returns the text as the sheet displays it, so long
                            // numbers such as account or ID numbers keep their digits instead of
                            // the double form that toString gives.
                            stuData.setBankAccNo(formatter.formatCellValue(row.getCell(8)));
                        }

                        if (row.getCell(9) != null) {
                            stuData.setBankName(row.getCell(9).toString());
                        }

                        if (row.getCell(10) != null) {
                            stuData.setBankIfsc(row.getCell(10).toString());
                        }

                        if (row.getCell(11) != null) {
                            stuData.setAadhar(formatter.formatCellValue(row.getCell(11)));
                        }

                        if (row.getCell(12) != null) {
                            stuData.setRationCard(formatter.formatCellValue(row.getCell(12)));
                        }

                        if (row.getCell(13) != null) {
                            stuData.setChildUid(formatter.formatCellValue(row.getCell(13)));
                        }

                        if (row.getCell(14) != null) {
                            stuData.setFatherName(formatter.formatCellValue(row.getCell(14)));
                        }

                        if (row.getCell(15) != null) {
                            stuData.setMotherName(formatter.formatCellValue(row.getCell(15)));
                        }

                        if (row.getCell(16) != null) {
                            stuData.setAddress(formatter.formatCellValue(row.getCell(16)));
                        }

                        if (row.getCell(17) != null) {
                            stuData.setContact(formatter.formatCellValue(row.getCell(17)));
                        }

                        if (row.getCell(18) != null) {
                            stuData.setContact2(formatter.formatCellValue(row.getCell(18)));
                        }

                        // Rows are appended in sheet order to a new list for each read.
                        readStuList.add(stuData);
                    }
                }
            }

            // Only a complete read replaces the rows of an earlier one.
            arrayImportedStuList = readStuList;
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Case-insensitive mapping: SC gives 0, ST gives 1, OBC gives 2 and Other gives 3. Anything
     * else, including an empty string, gives -1.
     */
    private int getCategoryCode(String category) {
        if ("SC".equalsIgnoreCase(category)) {
            return 0;
        }else if("ST".equalsIgnoreCase(category)) {
            return 1;
        }else if("OBC".equalsIgnoreCase(category)) {
            return 2;
        }else if("Other".equalsIgnoreCase(category)) {
            return 3;
        }else
            return -1;
    }

    /**
     * Case-insensitive mapping: Boy gives 0 and Girl gives 1. Any other text, including an empty
     * string, gives -1.
     */
    private int getGenderCode(String gender) {
        if ("Boy".equalsIgnoreCase(gender)) {
            return 0;
        }else if("Girl".equalsIgnoreCase(gender)){
            return 1;
        }else
            return -1;
    }

    /**
     * Numeric cells are truncated, so 12.9 gives 12. Text cells count only when made entirely of
     * digits, so "0042" gives 42 while "12a" or "-5" give 0, as do blank and other cell types. A
     * digit string too long for an int throws, and readExcelFile turns that into -1.
     */
    private int getInteger(Cell cell) {
        int intCell = 0;

        if (cell.getCellTypeEnum() == CellType.NUMERIC) {
            intCell = (int) cell.getNumericCellValue();
        }else if(cell.getCellTypeEnum() == CellType.STRING ){
            final String s = cell.getStringCellValue();
            if (s.matches("\\d+")) {
                intCell = Integer.parseInt(s);
            }
        }
        return intCell;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate(Cell cell) {
        String dateText = "";

        // Only cells with a date number format produce text, written as yyyy-MM-dd. Any other
        // numeric cell gives an empty string.
        if (DateUtil.isCellDateFormatted(cell)) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dateText = sdf.format(cell.getDateCellValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dateText;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated checkData.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once the user has chosen not to be asked again, the permission can only be granted from
        // the app settings screen, so that screen is offered.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Nothing is needed here, because checkData is rerun through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @SuppressLint("StaticFieldLeak")
    class ReadExcelAsyncTask extends AsyncTask<Void, Void, Integer> {
        private final File mFile;

        ReadExcelAsyncTask(File excelFile) {
            this.mFile = excelFile;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.reading_excel));
            mDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Reads into a new list off the main thread, so the list an earlier adapter shows is
            // not changed; the new adapter is attached to it only in onPostExecute.
            return readExcelFile(mFile);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mDialog.isShowing())
                mDialog.dismiss();

            // -1 covers any exception while opening or parsing the file. 0 means the header lacks
            // the IFSC column, and msg_import_old_format is shown in a dialog with a single OK
            // button.
            if (result == -1){
                Toasty.error(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();

            }else if (result == 0){
                new AlertDialog.Builder(ActImportStudent.this)
                        .setMessage(R.string.msg_import_old_format)
                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .show();

            }else {
                // A fresh adapter is built over the newly read list on each successful read. The
                // checklist section becomes visible so rows can be selected and inserted.
                adapterImportList = new AdapterStudentImportList(ActImportStudent.this, arrayImportedStuList, null);
                list.setLayoutManager(new LinearLayoutManager(ActImportStudent.this));
                list.setAdapter(adapterImportList);

                btnSelectData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectAllData(true);
                    }
                });

                llCheckList.setVisibility(View.VISIBLE);

            }
        }
    }

}
