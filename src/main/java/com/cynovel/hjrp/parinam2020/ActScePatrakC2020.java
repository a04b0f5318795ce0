/*
 * Shows the results of one classroom in a fixed-header table and lets the user add students, enter
 * marks, delete rows and export the results. Rows come from one loader keyed by the classroom and
 * an active-status flag. Every change to the data restarts that loader so the table reloads.
 * Exports read the same rows again through the loader's query. They then either fill an Excel
 * template from the app's assets or draw one PDF page per student on a background task, and all of
 * them share one progress dialog. The classroom's result format (3, 4, 5 or 6, where 6 covers
 * 6/7/8) picks the template, the columns, the maximum marks and the grade methods in every export.
 */
package com.cynovel.hjrp.parinam2020;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.activities.IInputNumberDialogListener;
import com.cynovel.hjrp.activities.InputNumberDialog;
import com.cynovel.hjrp.adapters.IParinamTableClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.QryParinam;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.ImageUtil;
import com.cynovel.tablefixheaders.TableFixHeaders;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Serves as loader callback for the table's rows, as the table's click listener for mark cells and
 * first cells, and as the listener of the number dialog, so all of these calls come back here and
 * end in saveMarks, deleteStudent, a loader restart or an export.
 */
public class ActScePatrakC2020 extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        IParinamTableClickListener,
        IInputNumberDialogListener{

    /**
     * The only loader id. onCreateLoader and onLoadFinished switch on it, and queryPatrakRows
     * passes it so the exports build the same query as the table.
     */
    private static final int ID_LOADER_SCE_PATRAK_C = 0;
    @BindView(R.id.table) TableFixHeaders table;
    @BindView(R.id.llTryAgain) LinearLayout llTryAgain;
    @BindView(R.id.tvEmptyMsg) TextView tvEmptyMsg;
    @BindView(R.id.rgActiveStatus) RadioGroup rgActiveStatus;

    /**
     * Set from the radio group and read by onCreateLoader to pick the active_status filter, so it
     * must be changed before the loader restarts.
     */
    private boolean nonActiveList = false;
    /**
     * Classroom handed in through the intent. Its id filters every query and its school and class
     * fields fill the headers of every export.
     */
    private QryClassrooms classroom;
    /**
     * Copied from the classroom once in onCreate. 6 stands for the combined 6/7/8 layout, and 3, 4
     * and 5 for their own layouts.
     */
    private int parinamFormat;
    private Core core;
    /**
     * One progress dialog shared by all export tasks. Each task's onPreExecute sets the message
     * and shows it, and its onPostExecute dismisses it.
     */
    private ProgressDialog mDialog;
    private AdapterParinamTable2020 adpParinamTable;
    /**
     * Supplies the content URI and column list of the loader's query.
     */
    private QryParinam mQryParinam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sce_patrak_c);
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core(this);
        // Every later step reads classroom, so the activity has to be started with a serializable
        // "Classroom" extra. Without it, classroom stays null and the toolbar setup below fails on
        // it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
            parinamFormat = classroom.getParinamFormat();
        }
        // Must exist before any loader starts, because onCreateLoader reads its URI and columns.
        // The first load starts in onResume, not here.
        mQryParinam = new QryParinam(this);
        // parinamFormat is already set at this point, and both the title and the adapter created
        // in initContentUI depend on it.
        initToolbar();
        initContentUI();
        showIntAd();
    }

    private void initContentUI() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        rgActiveStatus = findViewById(R.id.rgActiveStatus);
        // A change of radio button sets the flag first and then restarts the loader, so the new
        // query filters by the status just chosen.
        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                nonActiveList = (checkedId == R.id.radioNonActive);
                startLoaders();
            }
        });

        // The adapter starts with no cursor, and onLoadFinished swaps in each loaded one. Passing
        // this activity as listener sends cell clicks to onCellClick and onFirstCellClick.
        adpParinamTable = new AdapterParinamTable2020(this, null, parinamFormat, this);
        table.setAdapter(adpParinamTable);
        
    }

    private void startLoaders() {
        // restartLoader drops the current loader and builds a new one through onCreateLoader. Each
        // call therefore reruns the query with the current flag and sees any rows written since
        // the last load.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_SCE_PATRAK_C, null, this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(classroom.getClassName());
        }
        setTitle(getParinamFormatTitle(parinamFormat));
    }

    private String getParinamFormatTitle(int parinamFormat) {
        String title = getString(R.string.title_patrak_c_2020);
        // Format 6 stands for classes 6, 7 and 8 together, so its title shows "6/7/8". Any other
        // format is shown as its number, so format 5 gives the patrak-C title followed by " - 5".
        if (parinamFormat == 6){
           return title + " - 6/7/8";
        } else {
            return title + " - " + parinamFormat;
        }
    }

    /**
     * Bound to the add button. It offers the class's students that have no row in the parinam
     * table yet, and inserts one row for each student the user ticks.
     */
    @OnClick(R.id.fabAddEntry)
    public void showStudentListForAdding(){
        TblStudents tblStudents = new TblStudents();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        // The subquery leaves out any student that already has a parinam row, so a student can be
        // added only once. When the query returns null or no rows, no dialog opens and the cursor
        // is closed in the else branch.
        Cursor cursor = cr.query(tblStudents.getUri(),
                new String[] {"student_id", "name"},
                "class_id= ? AND student_id NOT IN (SELECT student_id FROM parinam)",
                new String[]{Integer.toString(classroom.getClassId())}, null);
        if (cursor != null && cursor.getCount() >0) {
            cursor.moveToFirst();
            // Names and ids are kept in two lists at the same index, so a position in the dialog
            // maps straight to a student id. The cursor is closed before the dialog opens, because
            // the lists hold everything the dialog needs.
            ArrayList<String> arrStuName = new ArrayList<>();
            final ArrayList<Integer> arrStuId = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                arrStuName.add(cursor.getString(cursor.getColumnIndex("name")));
                arrStuId.add(cursor.getInt(cursor.getColumnIndex("student_id")));
                cursor.moveToNext();
            }
            cursor.close();
            AlertDialog.Builder builder = new AlertDialog.Builder(ActScePatrakC2020.this);
            builder.setTitle("Add Names");
            // The ticked state is read later from the dialog's own list view, so this listener has
            // nothing to do.
            builder.setMultiChoiceItems(arrStuName.toArray(new String[arrStuName.size()]) , null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListView lv = ((AlertDialog)dialog).getListView();
                    if (lv.getCount() == 0) { // if the list is empty
                        Toasty.info(getBaseContext(), "Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        int studentId;
                        TblParinam tblParinam = new TblParinam();
                        ArrayList<ContentValues> cvs = new ArrayList<>();
                        // Only ticked rows produce a set of values, and each set holds only
                        // student_id. Example: names A, B and C with ids 7, 9 and 12, with rows 0
                        // and 2 ticked, give two sets, for ids 7 and 12.
                        for (int i=0; i<lv.getCount(); i++){
                            if (lv.isItemChecked(i)){
                                studentId = arrStuId.get(i);
                                ContentValues values = new ContentValues();
                                values.put("student_id", studentId);
                                cvs.add(values);
                            }
                        }
                        // Insert into database
                        ContentValues[] insertCvs = cvs.toArray(new ContentValues[0]);
                        // All chosen rows go into one bulkInsert. The table reloads only when at
                        // least one row was inserted.
                        int insertCount = cr.bulkInsert(tblParinam.getUri(), insertCvs);
                        if (insertCount > 0) {
                            startLoaders();
                        }
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        startLoaders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export_prinam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each export item reruns the table's query on its own. The PDF items pass the semester (1
        // or 2) and whether only grades are printed.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_excel:
                exportPatrakCAsExcel();
                return true;
            case R.id.action_c_front:
                exportPatrakCFrontAsExcel();
                return true;
            case R.id.action_pdf_sem1:
                exportAllPragatipatrakAsPdf(1, false);
                return true;
            case R.id.action_pdf_sem1_grad_only:
                exportAllPragatipatrakAsPdf(1, true);
                return true;
            case R.id.action_pdf_sem2:
                exportAllPragatipatrakAsPdf(2, false);
                return true;
            case R.id.action_pdf_sem2_grad_only:
                exportAllPragatipatrakAsPdf(2, true);
                return true;
            case R.id.action_pdf_shalant:
                exportShalantAsPdf();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the class summary workbook off the UI thread and writes it to the file in
     * onPostExecute. The task owns the cursor it receives and closes it whatever the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportParinamFrontAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final File mExcelFile;
        private final Cursor mCursor;
        private final String mTemplateName;

        public ExportParinamFrontAsExcelAsync(Cursor c, File f, String templateName){
            mCursor = c;
            mExcelFile = f;
            mTemplateName = templateName;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... params) {
            // The cursor arrives already on its first row, which the processing loop reads before
            // it moves on. finally closes the cursor even when processing throws.
            try {
                return processExportParinamFrontAsExcel(mCursor, mTemplateName);
            } finally {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook hssfWorkbook) {
            super.onPostExecute(hssfWorkbook);
            if (mDialog.isShowing()) mDialog.dismiss();
            // A null workbook means the template could not be opened or filled.
            // processExportParinamFrontAsExcel has already printed the cause, so only a toast is
            // shown here.
            if (hssfWorkbook != null){
                core.writeIntoFile(hssfWorkbook, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The rows of the list, read anew through the loader's query: the exports run while the loader
     * may close the list's own cursor, so each reads and closes rows of its own.
     */
    private Cursor queryPatrakRows() {
        // loadInBackground is called directly, so the query runs on the calling thread, which is
        // the UI thread when a menu item is handled. The caller owns the returned cursor and must
        // close it.
        return ((HpCursorLoader) onCreateLoader(ID_LOADER_SCE_PATRAK_C, null)).loadInBackground();
    }

    private void exportPatrakCFrontAsExcel() {
        Cursor cursor = queryPatrakRows();
        // moveToFirst both rejects an empty result and leaves the cursor on the first row for the
        // task's do-while loop. On a null or empty result the cursor is closed here and no task
        // starts.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        } else {
            String templateName = "patrak_c_front_template_v01.xls";
            // Runs of non-word characters are removed from the class name. Example: "Std 5-A"
            // gives "Std5A_parinam_front.xls" in the export folder.
            String fileName = classroom.getClassName().replaceAll("\\W+", "") + "_parinam_front" + ".xls";
            File excelFile = new File(core.getExportFolder(), fileName);
            new ExportParinamFrontAsExcelAsync(cursor, excelFile, templateName).execute();
        }
    }

    /**
     * Counts students by gender, category and grade in total, then writes the counts into the
     * template's summary block. Any exception returns null. This covers a template that cannot be
     * opened, an index outside total, and a row or cell the template does not define.
     */
    private HSSFWorkbook processExportParinamFrontAsExcel(Cursor cursor, String templateName){
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(templateName);
            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook wb = new HSSFWorkbook(myFileSystem);
            HSSFSheet sheet = wb.getSheetAt(0);

            // Set Common data
            HSSFRow row = sheet.getRow(2);
            row.getCell(1).setCellValue(classroom.getSchoolAdminName());

            row = sheet.getRow(14);
            row.getCell(6).setCellValue(classroom.getSchoolName());
            row = sheet.getRow(15);
            row.getCell(6).setCellValue(classroom.getClassName());
            row = sheet.getRow(16);
            row.getCell(6).setCellValue(classroom.getClassTeacherName());

            //Date Export
            row = sheet.getRow(15);
            // Row 15 already received the class name in column 6. Column 17 of the same row gets
            // the classroom's date text.
            row.getCell(17).setCellValue(classroom.getDMYToDt(this));

            // counts by [gender][category][grade code]; index 5 holds the total
            int[][][] total = {
                    {
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0}
                    },
                    {
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0}
                    }
            };

            // Reads the current row and then moves on. The loop relies on the caller having put
            // the cursor on the first row, so that no row is skipped.
            do {
                QryParinam qryParinam = new QryParinam(this);
                qryParinam.setValueFromCursor(cursor);
                //category
                int category = qryParinam.getCategory();
                int gender = qryParinam.getGender();
                String grade = "";
                // The grade method and the grand maximum follow the format: 1520 for 6, 1000 for
                // 5, and 680 for 4 and 3. These are the same maximums the full sheet and the PDF
                // use.
                if (parinamFormat == 6){
                    grade = qryParinam.getGrandGrade(1520);
                } else if (parinamFormat == 5) {
                    grade = qryParinam.getStd5GrandGrade(1000);
                } else if (parinamFormat == 4) {
                    grade = qryParinam.getStd4GrandGrade2020(680);
                } else if (parinamFormat == 3) {
                    grade = qryParinam.getStd3GrandGrade(680);
                }
                // The grade code indexes the third dimension, so it must lie in 0 to 4. Gender
                // must lie in 0 to 1 and category in 0 to 3. A value outside these ranges throws,
                // and the export returns null.
                int gradeCode = core.getGradeCode(grade);

                // Each student adds one to its own grade cell and one to index 5. Example: a
                // gender-1, category-0 student with grade code 2 raises both total[1][0][2] and
                // total[1][0][5] by one.
                total[gender][category][gradeCode]++;
                total[gender][category][5]++; // last record stores cumulative counts
            } while (cursor.moveToNext());

            // set tarij data: the first column block gets the totals, the others one grade code each
            setTarijCell(sheet, total, 3, 5);
            // Blocks step three columns apart. Column 3 gets the all-grades count, and columns 6,
            // 9, 12, 15 and 18 get grade codes 0 to 4 in turn.
            setTarijCell(sheet, total, 6, 0);
            setTarijCell(sheet, total, 9, 1);
            setTarijCell(sheet, total, 12, 2);
            setTarijCell(sheet, total, 15, 3);
            setTarijCell(sheet, total, 18, 4);

            return wb;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills one three-column block of the summary. Rows 23 to 26 hold categories 0 to 3 and row 27
     * their sum. Column cellPos is gender 0, cellPos+1 gender 1, and cellPos+2 both. gradeIndex
     * picks the grade code, or 5 for the all-grades count. Example: with 3 gender-0 and 4 gender-1
     * students in category 2, gradeIndex 0 and cellPos 6, row 25 gets 3, 4 and 7 in columns 6, 7
     * and 8.
     */
    private void setTarijCell(HSSFSheet sheet, int[][][] total, int cellPos, int gradeIndex) {
        // gender 0
        sheet.getRow(23).getCell(cellPos).setCellValue(total[0][0][gradeIndex]);
        sheet.getRow(24).getCell(cellPos).setCellValue(total[0][1][gradeIndex]);
        sheet.getRow(25).getCell(cellPos).setCellValue(total[0][2][gradeIndex]);
        sheet.getRow(26).getCell(cellPos).setCellValue(total[0][3][gradeIndex]);
        // Row 27 of the gender-0 column is the sum of its four category rows for this grade index.
        sheet.getRow(27).getCell(cellPos).setCellValue(total[0][0][gradeIndex] + total[0][1][gradeIndex] + total[0][2][gradeIndex] + total[0][3][gradeIndex]);
        // gender 1
        sheet.getRow(23).getCell(cellPos + 1).setCellValue(total[1][0][gradeIndex]);
        sheet.getRow(24).getCell(cellPos + 1).setCellValue(total[1][1][gradeIndex]);
        sheet.getRow(25).getCell(cellPos + 1).setCellValue(total[1][2][gradeIndex]);
        sheet.getRow(26).getCell(cellPos + 1).setCellValue(total[1][3][gradeIndex]);
        // The same sum for gender 1, in the middle column of the block.
        sheet.getRow(27).getCell(cellPos + 1).setCellValue(total[1][0][gradeIndex] + total[1][1][gradeIndex] + total[1][2][gradeIndex] + total[1][3][gradeIndex]);
        // both genders
        sheet.getRow(23).getCell(cellPos + 2).setCellValue(total[0][0][gradeIndex] + total[1][0][gradeIndex]);
        sheet.getRow(24).getCell(cellPos + 2).setCellValue(total[0][1][gradeIndex] + total[1][1][gradeIndex]);
        sheet.getRow(25).getCell(cellPos + 2).setCellValue(total[0][2][gradeIndex] + total[1][2][gradeIndex]);
        sheet.getRow(26).getCell(cellPos + 2).setCellValue(total[0][3][gradeIndex] + total[1][3][gradeIndex]);
        // The bottom-right cell of the block holds the class count for this grade index, over both
        // genders and all four categories.
        sheet.getRow(27).getCell(cellPos + 2).setCellValue(total[0][0][gradeIndex] + total[0][1][gradeIndex] + total[0][2][gradeIndex] + total[0][3][gradeIndex]
                + total[1][0][gradeIndex] + total[1][1][gradeIndex] + total[1][2][gradeIndex] + total[1][3][gradeIndex]);
    }

    /**
     * Exports the full result sheet, one row per student, from the format's own template.
     */
    private void exportPatrakCAsExcel() {
        Cursor cursor = queryPatrakRows();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        } else {
            String templateName = "";
            // A format outside 3 to 6 leaves the template name empty. Opening that asset then
            // fails, and the task reports the export as failed.
            if (parinamFormat == 6) {
                templateName = "parinam678_template_v01.xls";
            } else if (parinamFormat == 5) {
                templateName = "parinam5_template_v01.xls";
            } else if (parinamFormat == 4) {
                templateName = "parinam4_template_v01.xls";
            } else if (parinamFormat == 3) {
                templateName = "parinam3_template_v01.xls";
            }
            // Example: class "Std 5-A" gives Std5A_parinam.xls in the export folder.
            String fileName = classroom.getClassName().replaceAll("\\W+","") + "_parinam" + ".xls";
            File excelFile = new File(core.getExportFolder(), fileName);
            new ExportParinamAsExcelAsync(cursor, excelFile, templateName).execute();
        }
    }

    /**
     * Follows the same flow as the summary task but fills the per-student sheet. The cursor it
     * receives is its own, and doInBackground closes it.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportParinamAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final File mExcelFile;
        private final Cursor mCursor;
        private final String mTemplateName;

        public ExportParinamAsExcelAsync(Cursor c, File f, String templateName){
            mCursor = c;
            mExcelFile = f;
            mTemplateName = templateName;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... params) {
            try {
                return processExportParinamAsExcel(mCursor, mTemplateName);
            } finally {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook hssfWorkbook) {
            super.onPostExecute(hssfWorkbook);
            if (mDialog.isShowing()) mDialog.dismiss();
            if (hssfWorkbook != null){
                core.writeIntoFile(hssfWorkbook, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the school and class names, puts the format's maximum marks into header row 4, then
     * writes one sheet row per student starting at row 5.
     */
    private HSSFWorkbook processExportParinamAsExcel(Cursor cursor, String templateName){
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(templateName);
            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook wb = new HSSFWorkbook(myFileSystem);
            HSSFSheet sheet = wb.getSheetAt(0);
            // set school name and class name
            HSSFRow row = sheet.getRow(0);
            row.getCell(3).setCellValue(classroom.getSchoolName());
            // The format 3 template has fewer columns, so its class name goes in column 16 instead
            // of 23.
            if (parinamFormat == 3) {
                row.getCell(16).setCellValue(classroom.getClassName());
            } else {
                row.getCell(23).setCellValue(classroom.getClassName());
            }
            row.getCell(3).setCellValue(classroom.getSchoolName());
            // This writes the header maximums for every format. Its columns must
            // match the setExcelCells method of the same format.
            setExcelHeadersParinam(sheet.getRow(4), parinamFormat);
            // data rows start below the five header rows
            int rowNo = 0;
            // Rows are written in cursor order, which the loader sorts by roll. If a class has
            // more students than the template has defined rows, getRow returns null and the whole
            // export returns null.
            do {
                QryParinam qryParinam = new QryParinam(this);
                qryParinam.setValueFromCursor(cursor);
                row = sheet.getRow(rowNo + 5);
                row.getCell(0).setCellValue(qryParinam.getRoll());
                row.getCell(1).setCellValue(qryParinam.getStudentName());
                row.getCell(2).setCellValue(qryParinam.getGrNo());
                // The stored birth date is parsed and then formatted again for display. When it
                // cannot be parsed, the cell is left empty rather than showing the stored text.
                Date birthdate = DateUtils.getDateFromDbString(this, qryParinam.getBirthdate());
                if (birthdate != null) {
                    row.getCell(3).setCellValue(DateUtils.getStringFromDate(this, birthdate));
                } else {
                    row.getCell(3).setCellValue("");
                }
                row.getCell(4).setCellValue(qryParinam.getAnnualAttn());
                // Columns 0 to 4 are the same for every format. From column 5 on, the format's own
                // method writes the subjects in that template's order.
                if (parinamFormat == 6) {
                    setExcelCellsParinam678(qryParinam, row);
                } else if (parinamFormat == 5) {
                    setExcelCellsParinam5(qryParinam, row);
                } else if (parinamFormat == 4) {
                    setExcelCellsParinam4(qryParinam, row);
                } else if (parinamFormat == 3) {
                    setExcelCellsParinam3(qryParinam, row);
                }
                rowNo++;
            } while (cursor.moveToNext());
            return wb;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes "---" above each subject's fifth-unit column and "160" above each subject total, then
     * the grand maximum. Example for format 5: totals sit in columns 11, 19, 28, 36 and 44 and the
     * grand total in 48, which are exactly the columns setExcelCellsParinam5 writes.
     */
    private void setExcelHeadersParinam(HSSFRow row, int parinamFormat) {
        // Columns 9 to 19 are shared by every format: they hold the unit-5 and total headers of
        // the first two subjects.
        row.getCell(9).setCellValue("---");
        row.getCell(11).setCellValue("160");
        row.getCell(17).setCellValue("---");
        row.getCell(19).setCellValue("160");
        if (parinamFormat == 6) {
            row.getCell(26).setCellValue("---");
            row.getCell(28).setCellValue("160");
            row.getCell(34).setCellValue("---");
            row.getCell(36).setCellValue("160");
            row.getCell(43).setCellValue("---");
            row.getCell(45).setCellValue("160");
            row.getCell(51).setCellValue("---");
            row.getCell(53).setCellValue("160");
            row.getCell(59).setCellValue("---");
            row.getCell(61).setCellValue("160");
            row.getCell(65).setCellValue("1520");
        } else if (parinamFormat == 5) {
            row.getCell(26).setCellValue("---");
            row.getCell(28).setCellValue("160");
            row.getCell(34).setCellValue("---");
            row.getCell(36).setCellValue("160");
            row.getCell(42).setCellValue("---");
            row.getCell(44).setCellValue("160");
            row.getCell(48).setCellValue("1000");
        } else if (parinamFormat == 4) {
            // Format 4 has no fourth or fifth subject block, so columns 30 to 39 get "---" here,
            // just as they do in each of its data rows.
            row.getCell(26).setCellValue("---");
            row.getCell(28).setCellValue("160");
            row.getCell(30).setCellValue("---");
            row.getCell(31).setCellValue("---");
            row.getCell(32).setCellValue("---");
            row.getCell(33).setCellValue("---");
            row.getCell(34).setCellValue("---");
            row.getCell(35).setCellValue("---");
            row.getCell(36).setCellValue("---");
            row.getCell(37).setCellValue("---");
            row.getCell(38).setCellValue("---");
            row.getCell(39).setCellValue("---");
            row.getCell(42).setCellValue("680");
        } else if (parinamFormat ==3) {
            // Format 3 has only three subject blocks and no gap column. Its third subject
            // therefore ends at column 28, and its grand total sits in column 31.
            row.getCell(25).setCellValue("---");
            row.getCell(27).setCellValue("160");
            row.getCell(31).setCellValue("680");
        }
    }

    /**
     * Each subject takes eight columns: units 1 to 4, "---" for the fifth, unit 6, the total, and
     * the grade out of 160. Format 3 packs Gu, Ma and Sc into columns 5 to 28. It then writes pdev
     * in 29 and 30, and the grand total, percentage and grade out of 680 in 31 to 33.
     */
    private void setExcelCellsParinam3(QryParinam qryParinam, HSSFRow row) {
        row.getCell(5).setCellValue(qryParinam.getGu1());
        row.getCell(6).setCellValue(qryParinam.getGu2());
        row.getCell(7).setCellValue(qryParinam.getGu3());
        row.getCell(8).setCellValue(qryParinam.getGu4());
        row.getCell(9).setCellValue("---");
        row.getCell(10).setCellValue(qryParinam.getGu6());
        row.getCell(11).setCellValue(qryParinam.getGuTot());
        row.getCell(12).setCellValue(qryParinam.getGuGrade(160));
        row.getCell(13).setCellValue(qryParinam.getMa1());
        row.getCell(14).setCellValue(qryParinam.getMa2());
        row.getCell(15).setCellValue(qryParinam.getMa3());
        row.getCell(16).setCellValue(qryParinam.getMa4());
        row.getCell(17).setCellValue("---");
        row.getCell(18).setCellValue(qryParinam.getMa6());
        row.getCell(19).setCellValue(qryParinam.getMaTot());
        row.getCell(20).setCellValue(qryParinam.getMaGrade(160));
        row.getCell(21).setCellValue(qryParinam.getSc1());
        row.getCell(22).setCellValue(qryParinam.getSc2());
        row.getCell(23).setCellValue(qryParinam.getSc3());
        row.getCell(24).setCellValue(qryParinam.getSc4());
        row.getCell(25).setCellValue("---");
        row.getCell(26).setCellValue(qryParinam.getSc6());
        row.getCell(27).setCellValue(qryParinam.getScTot());
        row.getCell(28).setCellValue(qryParinam.getScGrade(160));
        row.getCell(29).setCellValue(qryParinam.getAnnualPdev());
        row.getCell(30).setCellValue(qryParinam.getStd345AnnualPdevGrade());
        row.getCell(31).setCellValue(qryParinam.getStd3GrandTot());
        row.getCell(32).setCellValue(qryParinam.getStd3Percentage(680));
        row.getCell(33).setCellValue(qryParinam.getStd3GrandGrade(680));
    }

    /**
     * Writes the subjects in the order Gu, Sc, Ma and leaves column 21 as the template has it. It
     * fills columns 30 to 39 with "---", then writes pdev in 40 and 41 and the grand values out of
     * 680 in 42 to 44.
     */
    private void setExcelCellsParinam4(QryParinam qryParinam, HSSFRow row) {
        row.getCell(5).setCellValue(qryParinam.getGu1());
        row.getCell(6).setCellValue(qryParinam.getGu2());
        row.getCell(7).setCellValue(qryParinam.getGu3());
        row.getCell(8).setCellValue(qryParinam.getGu4());
        row.getCell(9).setCellValue("---");
        row.getCell(10).setCellValue(qryParinam.getGu6());
        row.getCell(11).setCellValue(qryParinam.getGuTot());
        row.getCell(12).setCellValue(qryParinam.getGuGrade(160));
        row.getCell(13).setCellValue(qryParinam.getSc1());
        row.getCell(14).setCellValue(qryParinam.getSc2());
        row.getCell(15).setCellValue(qryParinam.getSc3());
        row.getCell(16).setCellValue(qryParinam.getSc4());
        row.getCell(17).setCellValue("---");
        row.getCell(18).setCellValue(qryParinam.getSc6());
        row.getCell(19).setCellValue(qryParinam.getScTot());
        row.getCell(20).setCellValue(qryParinam.getScGrade(160));
        row.getCell(22).setCellValue(qryParinam.getMa1());
        row.getCell(23).setCellValue(qryParinam.getMa2());
        row.getCell(24).setCellValue(qryParinam.getMa3());
        row.getCell(25).setCellValue(qryParinam.getMa4());
        row.getCell(26).setCellValue("---");
        row.getCell(27).setCellValue(qryParinam.getMa6());
        row.getCell(28).setCellValue(qryParinam.getMaTot());
        row.getCell(29).setCellValue(qryParinam.getMaGrade(160));
        row.getCell(30).setCellValue("---");
        row.getCell(31).setCellValue("---");
        row.getCell(32).setCellValue("---");
        row.getCell(33).setCellValue("---");
        row.getCell(34).setCellValue("---");
        row.getCell(35).setCellValue("---");
        row.getCell(36).setCellValue("---");
        row.getCell(37).setCellValue("---");
        row.getCell(38).setCellValue("---");
        row.getCell(39).setCellValue("---");
        row.getCell(40).setCellValue(qryParinam.getAnnualPdev());
        row.getCell(41).setCellValue(qryParinam.getStd345AnnualPdevGrade());
        row.getCell(42).setCellValue(qryParinam.getStd4GrandTot2020());
        row.getCell(43).setCellValue(qryParinam.getStd4Percentage2020(680));
        row.getCell(44).setCellValue(qryParinam.getStd4GrandGrade2020(680));
    }

    /**
     * Uses the same first three blocks as format 4, then writes Hi in 30 to 37 and En in 38 to 45.
     * pdev goes in 46 and 47, and the grand values out of 1000 in 48 to 50.
     */
    private void setExcelCellsParinam5(QryParinam qryParinam, HSSFRow row) {
        row.getCell(5).setCellValue(qryParinam.getGu1());
        row.getCell(6).setCellValue(qryParinam.getGu2());
        row.getCell(7).setCellValue(qryParinam.getGu3());
        row.getCell(8).setCellValue(qryParinam.getGu4());
        row.getCell(9).setCellValue("---");
        row.getCell(10).setCellValue(qryParinam.getGu6());
        row.getCell(11).setCellValue(qryParinam.getGuTot());
        row.getCell(12).setCellValue(qryParinam.getGuGrade(160));
        row.getCell(13).setCellValue(qryParinam.getSc1());
        row.getCell(14).setCellValue(qryParinam.getSc2());
        row.getCell(15).setCellValue(qryParinam.getSc3());
        row.getCell(16).setCellValue(qryParinam.getSc4());
        row.getCell(17).setCellValue("---");
        row.getCell(18).setCellValue(qryParinam.getSc6());
        row.getCell(19).setCellValue(qryParinam.getScTot());
        row.getCell(20).setCellValue(qryParinam.getScGrade(160));
        row.getCell(22).setCellValue(qryParinam.getMa1());
        row.getCell(23).setCellValue(qryParinam.getMa2());
        row.getCell(24).setCellValue(qryParinam.getMa3());
        row.getCell(25).setCellValue(qryParinam.getMa4());
        row.getCell(26).setCellValue("---");
        row.getCell(27).setCellValue(qryParinam.getMa6());
        row.getCell(28).setCellValue(qryParinam.getMaTot());
        row.getCell(29).setCellValue(qryParinam.getMaGrade(160));
        row.getCell(30).setCellValue(qryParinam.getHi1());
        row.getCell(31).setCellValue(qryParinam.getHi2());
        row.getCell(32).setCellValue(qryParinam.getHi3());
        row.getCell(33).setCellValue(qryParinam.getHi4());
        row.getCell(34).setCellValue("---");
        row.getCell(35).setCellValue(qryParinam.getHi6());
        row.getCell(36).setCellValue(qryParinam.getHiTot());
        row.getCell(37).setCellValue(qryParinam.getHiGrade(160));
        row.getCell(38).setCellValue(qryParinam.getEn1());
        row.getCell(39).setCellValue(qryParinam.getEn2());
        row.getCell(40).setCellValue(qryParinam.getEn3());
        row.getCell(41).setCellValue(qryParinam.getEn4());
        row.getCell(42).setCellValue("---");
        row.getCell(43).setCellValue(qryParinam.getEn6());
        row.getCell(44).setCellValue(qryParinam.getEnTot());
        row.getCell(45).setCellValue(qryParinam.getEnGrade(160));
        row.getCell(46).setCellValue(qryParinam.getAnnualPdev());
        row.getCell(47).setCellValue(qryParinam.getStd345AnnualPdevGrade());
        row.getCell(48).setCellValue(qryParinam.getStd5GrandTot());
        row.getCell(49).setCellValue(qryParinam.getStd5Percentage(1000));
        row.getCell(50).setCellValue(qryParinam.getStd5GrandGrade(1000));
    }

    /**
     * Writes seven subject blocks in the order Gu, Hi, Ss, En, Ma, Sc, Sa, leaving columns 21 and
     * 38 as the template has them. pdev uses getAnnualPdevGrade instead of the version used for
     * formats 3 to 5, and the grand values out of 1520 go in 65 to 67.
     */
    private void setExcelCellsParinam678(QryParinam qryParinam, HSSFRow row) {
        row.getCell(5).setCellValue(qryParinam.getGu1());
        row.getCell(6).setCellValue(qryParinam.getGu2());
        row.getCell(7).setCellValue(qryParinam.getGu3());
        row.getCell(8).setCellValue(qryParinam.getGu4());
        row.getCell(9).setCellValue("---");
        row.getCell(10).setCellValue(qryParinam.getGu6());
        row.getCell(11).setCellValue(qryParinam.getGuTot());
        row.getCell(12).setCellValue(qryParinam.getGuGrade(160));
        row.getCell(13).setCellValue(qryParinam.getHi1());
        row.getCell(14).setCellValue(qryParinam.getHi2());
        row.getCell(15).setCellValue(qryParinam.getHi3());
        row.getCell(16).setCellValue(qryParinam.getHi4());
        row.getCell(17).setCellValue("---");
        row.getCell(18).setCellValue(qryParinam.getHi6());
        row.getCell(19).setCellValue(qryParinam.getHiTot());
        row.getCell(20).setCellValue(qryParinam.getHiGrade(160));
        row.getCell(22).setCellValue(qryParinam.getSs1());
        row.getCell(23).setCellValue(qryParinam.getSs2());
        row.getCell(24).setCellValue(qryParinam.getSs3());
        row.getCell(25).setCellValue(qryParinam.getSs4());
        row.getCell(26).setCellValue("---");
        row.getCell(27).setCellValue(qryParinam.getSs6());
        row.getCell(28).setCellValue(qryParinam.getSsTot());
        row.getCell(29).setCellValue(qryParinam.getSsGrade(160));
        row.getCell(30).setCellValue(qryParinam.getEn1());
        row.getCell(31).setCellValue(qryParinam.getEn2());
        row.getCell(32).setCellValue(qryParinam.getEn3());
        row.getCell(33).setCellValue(qryParinam.getEn4());
        row.getCell(34).setCellValue("---");
        row.getCell(35).setCellValue(qryParinam.getEn6());
        row.getCell(36).setCellValue(qryParinam.getEnTot());
        row.getCell(37).setCellValue(qryParinam.getEnGrade(160));
        row.getCell(39).setCellValue(qryParinam.getMa1());
        row.getCell(40).setCellValue(qryParinam.getMa2());
        row.getCell(41).setCellValue(qryParinam.getMa3());
        row.getCell(42).setCellValue(qryParinam.getMa4());
        row.getCell(43).setCellValue("---");
        row.getCell(44).setCellValue(qryParinam.getMa6());
        row.getCell(45).setCellValue(qryParinam.getMaTot());
        row.getCell(46).setCellValue(qryParinam.getMaGrade(160));
        row.getCell(47).setCellValue(qryParinam.getSc1());
        row.getCell(48).setCellValue(qryParinam.getSc2());
        row.getCell(49).setCellValue(qryParinam.getSc3());
        row.getCell(50).setCellValue(qryParinam.getSc4());
        row.getCell(51).setCellValue("---");
        row.getCell(52).setCellValue(qryParinam.getSc6());
        row.getCell(53).setCellValue(qryParinam.getScTot());
        row.getCell(54).setCellValue(qryParinam.getScGrade(160));
        row.getCell(55).setCellValue(qryParinam.getSa1());
        row.getCell(56).setCellValue(qryParinam.getSa2());
        row.getCell(57).setCellValue(qryParinam.getSa3());
        row.getCell(58).setCellValue(qryParinam.getSa4());
        row.getCell(59).setCellValue("---");
        row.getCell(60).setCellValue(qryParinam.getSa6());
        row.getCell(61).setCellValue(qryParinam.getSaTot());
        row.getCell(62).setCellValue(qryParinam.getSaGrade(160));
        row.getCell(63).setCellValue(qryParinam.getAnnualPdev());
        row.getCell(64).setCellValue(qryParinam.getAnnualPdevGrade());
        row.getCell(65).setCellValue(qryParinam.getGrandTot());
        row.getCell(66).setCellValue(qryParinam.getPercentage(1520));
        row.getCell(67).setCellValue(qryParinam.getGrandGrade(1520));
    }

    private void exportAllPragatipatrakAsPdf(final int sem, final boolean isGradeOnly) {

        // PdfDocument exists only from KitKat on, so older devices get a message and no query
        // runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported), Toast.LENGTH_LONG).show();
            return;
        }
        // A fresh cursor is made for the whole class. The task gets includeAllRecord set to true,
        // so it writes one page per row and closes the cursor afterwards.
        Cursor cursor = queryPatrakRows();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        } else {
            new ExportPragatipatrakAsPdfAsync(cursor, sem, isGradeOnly, true).execute();
        }
    }

    /**
     * Draws progress-report pages on a background thread and opens the file in onPostExecute. With
     * mIncludeAllRecord false, it prints only the cursor's current row and leaves the cursor open,
     * since that cursor belongs to the table.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportPragatipatrakAsPdfAsync extends AsyncTask<Void, Void, File> {
        private final int mSem;
        private final Cursor mCursor;
        private final boolean mIsGradeOnly;
        private final boolean mIncludeAllRecord;

        public ExportPragatipatrakAsPdfAsync(Cursor c, int sem, boolean isGradeOnly, boolean includeAllRecord){
            mCursor = c;
            mSem = sem;
            mIncludeAllRecord = includeAllRecord;
            mIsGradeOnly = isGradeOnly;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected File doInBackground(Void... params) {
            try {
                return processExportPragatipatrakAsPdf(mSem, mIsGradeOnly, mIncludeAllRecord, mCursor);
            } finally {
                // A whole-class export has a cursor of its own; a single one reads the table's.
                if (mIncludeAllRecord) mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);
            if (mDialog.isShowing()) mDialog.dismiss();

            // The file is shared as a content URI from FileProvider under the authority
            // packageName + ".fileprovider". That authority has to match a provider declared for
            // the app, and its paths must cover the export folder.
            if (f != null){
                Uri pdfUri = FileProvider.getUriForFile(
                        getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider",f);
                core.openPdfFile(pdfUri);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Renders one progress-report layout per student onto its own page and writes all the pages to
     * one file. A single-student run draws only the cursor's current row.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private File processExportPragatipatrakAsPdf(int sem, boolean isGradeOnly, boolean includeAllRecord, Cursor cursor) {

        // Example names: class "Std 5-A", semester 2 and a whole-class run give
        // Std5A_pragatipatrak_sem_2_all.pdf. A single student with roll 14 gives
        // Std5A_pragatipatrak_sem_2_14.pdf.
        String fileName = String.format("%1$s_pragatipatrak_sem_%2$s_%3$s.pdf",
                classroom.getClassName().replaceAll("\\W+",""),
                sem,
                includeAllRecord?"all":cursor.getInt(cursor.getColumnIndex("roll")));
        try {
            final File pdfFile = new File(core.getExportFolder(), fileName);
            PdfDocument document = new PdfDocument();
            do {
                QryParinam qryParinam = new QryParinam(this);
                qryParinam.setValueFromCursor(cursor);

                // The grade-only layout is chosen when isGradeOnly is set. Every block guarded by
                // !isGradeOnly below then skips the maximum and total fields.
                int layoutResourceId = R.layout.pdf_pragatipatrak;
                if(isGradeOnly) layoutResourceId = R.layout.pdf_pragatipatrak_grade;

                // Page sizes are in PostScript points, and 595 by 842 is A4. The same numbers size
                // the view further down, so the layout fills the page exactly.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page =  document.startPage(pageInfo);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, the view has no size until it is measured and laid out
                // before drawing.
                View view = inflater.inflate(layoutResourceId, null);
                ((TextView) view.findViewById(R.id.tvSchoolName)).setText(classroom.getSchoolName());
                ((TextView) view.findViewById(R.id.tvSem)).setText((sem==1)?getString(R.string.lblSem1):getString(R.string.lblSem2));
                ((TextView) view.findViewById(R.id.tvName)).setText(qryParinam.getStudentName());
                ((TextView) view.findViewById(R.id.tvStd)).setText(classroom.getClassName());
                ((TextView) view.findViewById(R.id.tvRoll)).setText(qryParinam.getRoll()+"");
                ((TextView) view.findViewById(R.id.tvAttn)).setText(qryParinam.getAnnualAttn()+"");
                ((TextView) view.findViewById(R.id.tvGr)).setText(qryParinam.getGrNo()+"");
                // Same birth-date handling as the Excel sheet: a date that cannot be parsed shows
                // as empty text.
                Date birthdate = DateUtils.getDateFromDbString(this, qryParinam.getBirthdate());
                if (birthdate != null) {
                    ((TextView) view.findViewById(R.id.tvBdt)).setText(DateUtils.getStringFromDate(this, birthdate));
                } else {
                    ((TextView) view.findViewById(R.id.tvBdt)).setText("");
                }

                // A null or empty picture name, or a file that does not exist in
                // Pictures/Hajripatrak, shows the blank avatar. An existing file is loaded through
                // decodeSampledBitmapFromFile with 100 by 100 as the requested size.
                String photo_pic = qryParinam.getProfPict();
                ImageView mImgStudentPhoto = (ImageView) view.findViewById(R.id.imageView3);
                if(photo_pic == null || photo_pic.isEmpty() || photo_pic.equalsIgnoreCase("")){
                    mImgStudentPhoto.setImageResource(R.drawable.blank_avatar);
                }else {
                    // load the photo from the public pictures folder
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hajripatrak");
                    File imgFile = new File(mediaStorageDir.getPath() + File.separator + photo_pic);
                    if(imgFile.exists()){
                        Bitmap myBitmap = ImageUtil.decodeSampledBitmapFromFile(imgFile, 100, 100);
                        mImgStudentPhoto.setImageBitmap(myBitmap);
                    } else {
                        mImgStudentPhoto.setImageResource(R.drawable.blank_avatar);
                    }
                }
                // For semester 1, each subject is shown out of 100 with its first-semester total.
                // For semester 2, it is shown out of 160 with its annual total. pdev is out of 400
                // for format 6 and 200 for the others, the same limits the number dialog uses.
                if (!isGradeOnly) {
                    ((TextView) view.findViewById(R.id.tvMaxGu)).setText((sem == 1) ? "100" : "160");
                    ((TextView) view.findViewById(R.id.tvMaxMa)).setText((sem == 1) ? "100" : "160");
                    ((TextView) view.findViewById(R.id.tvMaxSc)).setText((sem == 1) ? "100" : "160");
                    ((TextView) view.findViewById(R.id.tvMaxPdev)).setText((parinamFormat == 6) ? "400" : "200");
                    ((TextView) view.findViewById(R.id.tvTotGu)).setText((sem == 1) ? (qryParinam.getGuSem1Tot() + "") : (qryParinam.getGuTot() + ""));
                    ((TextView) view.findViewById(R.id.tvTotMa)).setText((sem == 1) ? (qryParinam.getMaSem1Tot() + "") : (qryParinam.getMaTot() + ""));
                    ((TextView) view.findViewById(R.id.tvTotSc)).setText((sem == 1) ? (qryParinam.getScSem1Tot() + "") : (qryParinam.getScTot() + ""));
                    ((TextView) view.findViewById(R.id.tvTotPdev)).setText((sem == 1) ? (qryParinam.getPdev1() + "") : (qryParinam.getAnnualPdev() + ""));
                }
                ((TextView) view.findViewById(R.id.tvGradeGu)).setText((sem == 1) ? qryParinam.getGuSem1Grade() : qryParinam.getGuGrade(160));
                ((TextView) view.findViewById(R.id.tvGradeMa)).setText((sem == 1) ? qryParinam.getMaSem1Grade() : qryParinam.getMaGrade(160));
                ((TextView) view.findViewById(R.id.tvGradeSc)).setText((sem == 1) ? qryParinam.getScSem1Grade() : qryParinam.getScGrade(160));
                // The remaining subjects and the grand values depend on the format. Format 6 fills
                // all seven subjects with a grand maximum of 1100 or 1520. Format 5 adds Hi and En
                // with 700 or 1000. Formats 4 and 3 show "---" for the extra subjects and use 500
                // or 680. The lblSci label text is also switched per format.
                if (parinamFormat == 6) {
                    ((TextView) view.findViewById(R.id.lblSci)).setText(getString(R.string.lblSci));
                    if (!isGradeOnly) {
                        ((TextView) view.findViewById(R.id.tvMaxHi)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvMaxEn)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvMaxSa)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvMaxSs)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvTotHi)).setText((sem == 1) ? (qryParinam.getHiSem1Tot() + "") : (qryParinam.getHiTot() + ""));
                        ((TextView) view.findViewById(R.id.tvTotEn)).setText((sem == 1) ? (qryParinam.getEnSem1Tot() + "") : (qryParinam.getEnTot() + ""));
                        ((TextView) view.findViewById(R.id.tvTotSs)).setText((sem == 1) ? (qryParinam.getSsSem1Tot() + "") : (qryParinam.getSsTot() + ""));
                        ((TextView) view.findViewById(R.id.tvTotSa)).setText((sem == 1) ? (qryParinam.getSaSem1Tot() + "") : (qryParinam.getSaTot() + ""));
                        ((TextView) view.findViewById(R.id.tvMax)).setText((sem == 1) ? "1100" : "1520");
                        ((TextView) view.findViewById(R.id.tvTot)).setText((sem == 1) ? (qryParinam.getSem1GrandTot() + "") : (qryParinam.getGrandTot() + ""));
                    }
                    ((TextView) view.findViewById(R.id.tvGradeSa)).setText((sem == 1) ? qryParinam.getSaSem1Grade() : qryParinam.getSaGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradeSs)).setText((sem == 1) ? qryParinam.getSsSem1Grade() : qryParinam.getSsGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradeHi)).setText((sem == 1) ? qryParinam.getHiSem1Grade() : qryParinam.getHiGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradeEn)).setText((sem == 1) ? qryParinam.getEnSem1Grade() : qryParinam.getEnGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradePdev)).setText((sem == 1) ? qryParinam.getPdev1Grade() : qryParinam.getAnnualPdevGrade());
                    ((TextView) view.findViewById(R.id.tvGrade)).setText((sem == 1) ? qryParinam.getSem1GrandGrade() : qryParinam.getGrandGrade(1520));
                } else if (parinamFormat == 5) {
                    ((TextView) view.findViewById(R.id.lblSci)).setText(getString(R.string.lblSauniAaspaas));
                    // Format 5 has no Sa or Ss, so their maximum, total and grade fields all show
                    // "---".
                    if (!isGradeOnly) {
                        ((TextView) view.findViewById(R.id.tvMaxHi)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvMaxEn)).setText((sem == 1) ? "100" : "160");
                        ((TextView) view.findViewById(R.id.tvMaxSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotHi)).setText((sem == 1) ? (qryParinam.getHiSem1Tot() + "") : (qryParinam.getHiTot() + ""));
                        ((TextView) view.findViewById(R.id.tvTotEn)).setText((sem == 1) ? (qryParinam.getEnSem1Tot() + "") : (qryParinam.getEnTot() + ""));
                        ((TextView) view.findViewById(R.id.tvTotSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMax)).setText((sem == 1) ? "700" : "1000");
                        ((TextView) view.findViewById(R.id.tvTot)).setText((sem == 1) ? (qryParinam.getStd5Sem1GrandTot() + "") : (qryParinam.getStd5GrandTot() + ""));
                    }
                    ((TextView) view.findViewById(R.id.tvGradeSa)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeSs)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeHi)).setText((sem == 1) ? qryParinam.getHiSem1Grade() : qryParinam.getHiGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradeEn)).setText((sem == 1) ? qryParinam.getEnSem1Grade() : qryParinam.getEnGrade(160));
                    ((TextView) view.findViewById(R.id.tvGradePdev)).setText((sem == 1) ? qryParinam.getStd345Pdev1Grade() : qryParinam.getStd345AnnualPdevGrade());
                    ((TextView) view.findViewById(R.id.tvGrade)).setText((sem == 1) ? qryParinam.getStd5Sem1GrandGrade() : qryParinam.getStd5GrandGrade(1000));
                } else if (parinamFormat == 4) {
                    ((TextView) view.findViewById(R.id.lblSci)).setText(getString(R.string.lblAapniAaspaas));
                    // Format 4 and format 3 fill the same fields and differ only in the grand
                    // total and grade methods they call.
                    if(!isGradeOnly) {
                        ((TextView) view.findViewById(R.id.tvMaxHi)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxEn)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotHi)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotEn)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMax)).setText((sem == 1) ? "500" : "680");
                        ((TextView) view.findViewById(R.id.tvTot)).setText((sem == 1) ? (qryParinam.getStd4Sem1GrandTot() + "") : (qryParinam.getStd4GrandTot2020()+ ""));
                    }
                    ((TextView) view.findViewById(R.id.tvGradeHi)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeEn)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeSa)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeSs)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradePdev)).setText((sem == 1) ? qryParinam.getStd345Pdev1Grade() : qryParinam.getStd345AnnualPdevGrade());
                    ((TextView) view.findViewById(R.id.tvGrade)).setText((sem == 1) ? qryParinam.getStd4Sem1GrandGrade() : qryParinam.getStd4GrandGrade2020(680));
                } else if (parinamFormat == 3) {
                    ((TextView) view.findViewById(R.id.lblSci)).setText(getString(R.string.lblAapniAaspaas));
                    if(!isGradeOnly) {
                        ((TextView) view.findViewById(R.id.tvMaxHi)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxEn)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMaxSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotHi)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotEn)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotSs)).setText("---");
                        ((TextView) view.findViewById(R.id.tvTotSa)).setText("---");
                        ((TextView) view.findViewById(R.id.tvMax)).setText((sem == 1) ? "500" : "680");
                        ((TextView) view.findViewById(R.id.tvTot)).setText((sem == 1) ? (qryParinam.getStd3Sem1GrandTot() + "") : (qryParinam.getStd3GrandTot() + ""));
                    }
                    ((TextView) view.findViewById(R.id.tvGradeHi)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeEn)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeSa)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradeSs)).setText("---");
                    ((TextView) view.findViewById(R.id.tvGradePdev)).setText((sem == 1) ? qryParinam.getStd345Pdev1Grade() : qryParinam.getStd345AnnualPdevGrade());
                    ((TextView) view.findViewById(R.id.tvGrade)).setText((sem == 1) ? qryParinam.getStd3Sem1GrandGrade() : qryParinam.getStd3GrandGrade(680));
                }
                // Measuring with EXACTLY and laying out at the origin gives the detached view the
                // page's size, so it draws fully onto the page canvas.
                view.measure(View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(842, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 595, 842);
                view.draw(page.getCanvas());
                // finishPage has to come before the next startPage, because PdfDocument allows one
                // open page at a time. With includeAllRecord false, the && stops before
                // moveToNext, so the table's cursor keeps its position.
                document.finishPage(page);
            } while (includeAllRecord && cursor.moveToNext());

            // try-with-resources closes the stream, and finally closes the document even when
            // writing fails. An IOException makes the method return null, which the task reports
            // as a failed export.
            try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                document.writeTo(out);
            } finally {
                document.close();
            }
            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Whole-class certificates: the same empty check as the other exports, then a task that owns
     * and closes the new cursor.
     */
    private void exportShalantAsPdf() {
        Cursor cursor = queryPatrakRows();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        } else {
            new ExportShalantAsPdfAsync(cursor, true).execute();
        }
    }

    /**
     * Same background and file-sharing flow as the progress-report task, but it draws the
     * certificate layout instead.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportShalantAsPdfAsync extends AsyncTask<Void, Void, File> {
        private final Cursor mCursor;
        private final boolean mIncludeAllRecord;

        public ExportShalantAsPdfAsync(Cursor c, boolean includeAllRecord){
            mCursor = c;
            mIncludeAllRecord = includeAllRecord;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected File doInBackground(Void... params) {
            try {
                return processExportShalantCertiAsPdf(mIncludeAllRecord, mCursor);
            } finally {
                // A whole-class export has a cursor of its own; a single one reads the table's.
                if (mIncludeAllRecord) mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);
            if (mDialog.isShowing()) mDialog.dismiss();

            if (f != null){
                Uri pdfUri = FileProvider.getUriForFile(
                        getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider",f);
                core.openPdfFile(pdfUri);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Draws one 600 by 900 point certificate page per student, or only the current row when
     * includeAllRecord is false. File names follow the same pattern, for example
     * Std5A_shalant_all.pdf, or the roll number in place of "all" for a single student.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private File processExportShalantCertiAsPdf(boolean includeAllRecord, Cursor cursor) {

        String fileName = String.format("%1$s_shalant_%2$s.pdf",
                classroom.getClassName().replaceAll("\\W+",""),
                includeAllRecord?"all":cursor.getInt(cursor.getColumnIndex("roll")));
        try {
            final File pdfFile = new File(core.getExportFolder(), fileName);
            PdfDocument document = new PdfDocument();
            do {
                QryParinam qryParinam = new QryParinam(this);
                qryParinam.setValueFromCursor(cursor);

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(600, 900, 1).create();
                PdfDocument.Page page =  document.startPage(pageInfo);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.pdf_shalant, null);
                ((TextView) view.findViewById(R.id.tvSchoolName)).setText(classroom.getSchoolName());
                // The statement resource is formatted with the student's name and a session label
                // that is a literal in this line. Changing the session therefore means changing
                // this string here.
                String shalant_stat = String.format(getString(R.string.lblShalantStatement2),qryParinam.getStudentName(),"2019-20");
                ((TextView) view.findViewById(R.id.tv_shalant_stat)).setText(shalant_stat);
                ((TextView) view.findViewById(R.id.tvName)).setText(qryParinam.getStudentName()+"");
                ((TextView) view.findViewById(R.id.tvGr)).setText(qryParinam.getGrNo()+"");
                ((TextView) view.findViewById(R.id.tvChildUid)).setText(qryParinam.getChildUid()+"");
                ((TextView) view.findViewById(R.id.tvSchoolName2)).setText(classroom.getSchoolName());
                ((TextView) view.findViewById(R.id.tvSchoolCode)).setText(classroom.getSchoolCode());
                ((TextView) view.findViewById(R.id.tvTaluko)).setText(classroom.getSchoolTaluko());
                ((TextView) view.findViewById(R.id.tvDistrict)).setText(classroom.getSchoolDistrict());

                // Same sizing step as the progress report, using this page's 600 by 900 size.
                view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 600, 900);
                view.draw(page.getCanvas());
                // As in the progress report, a single-student run stops the loop before
                // moveToNext, so the table's cursor is left where it was.
                document.finishPage(page);
            } while (includeAllRecord && cursor.moveToNext());

            try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                document.writeTo(out);
            } finally {
                document.close();
            }
            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the query behind both the table and every whole-class export. It selects all parinam
     * columns for this class, filtered by active status and sorted by roll ascending. As a result,
     * table rows, sheet rows and PDF pages all come out in roll order.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // With nonActiveList true the query selects rows with active_status 1, and with false it
        // selects rows with 0. The flag is read again at every restart.
        String selection = (nonActiveList) ? "class_id = ? AND active_status = 1" : "class_id = ? AND active_status = 0";

        switch(id){
            case ID_LOADER_SCE_PATRAK_C:
                return new HpCursorLoader(this,
                        mQryParinam.getUri(),
                        mQryParinam.getAllColumns(),
                        selection,
                        new String[]{Integer.toString(classroom.getClassId())},
                        "roll ASC");
            default:
                // Only ID_LOADER_SCE_PATRAK_C is ever requested in this activity.
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch(loader.getId()){
            case ID_LOADER_SCE_PATRAK_C:
                // An empty result shows the try-again view, with a message that depends on which
                // list is selected. A non-empty result hides that view.
                int visible = (data.getCount() > 0) ? View.GONE : View.VISIBLE;
                llTryAgain.setVisibility(visible);
                tvEmptyMsg.setText((nonActiveList) ? R.string.msg_empty_list : R.string.msg_empty_class_list);
                // The table takes the new cursor. A whole-class export queries the same rows
                // again, as the loader may close this cursor while the export runs.
                adpParinamTable.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader ) {
    }

    /**
     * Shows a grid of number buttons in which each button's index is the mark. A click saves that
     * mark into column _COL of row prn_id and reloads the table if a row changed.
     */
    private void showMarksInputDialog(final String _COL, final int prn_id){
        // A column name ending in 3 or 6 is limited to 0 to 20. Example: a name ending in 6 wires
        // buttons 0 to 20 and hides the row of buttons 21 to 40, while a name ending in 1 wires
        // all 41 buttons.
        boolean is6Lectures = (_COL.endsWith("3") || _COL.endsWith("6"));
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dlg_input_marks, null);
        Button btn;
        int[] btnIds = new int[]{
                R.id.buttonKeyNum0,
                R.id.buttonKeyNum1,
                R.id.buttonKeyNum2,
                R.id.buttonKeyNum3,
                R.id.buttonKeyNum4,
                R.id.buttonKeyNum5,
                R.id.buttonKeyNum6,
                R.id.buttonKeyNum7,
                R.id.buttonKeyNum8,
                R.id.buttonKeyNum9,
                R.id.buttonKeyNum10,
                R.id.buttonKeyNum11,
                R.id.buttonKeyNum12,
                R.id.buttonKeyNum13,
                R.id.buttonKeyNum14,
                R.id.buttonKeyNum15,
                R.id.buttonKeyNum16,
                R.id.buttonKeyNum17,
                R.id.buttonKeyNum18,
                R.id.buttonKeyNum19,
                R.id.buttonKeyNum20,
                R.id.buttonKeyNum21,
                R.id.buttonKeyNum22,
                R.id.buttonKeyNum23,
                R.id.buttonKeyNum24,
                R.id.buttonKeyNum25,
                R.id.buttonKeyNum26,
                R.id.buttonKeyNum27,
                R.id.buttonKeyNum28,
                R.id.buttonKeyNum29,
                R.id.buttonKeyNum30,
                R.id.buttonKeyNum31,
                R.id.buttonKeyNum32,
                R.id.buttonKeyNum33,
                R.id.buttonKeyNum34,
                R.id.buttonKeyNum35,
                R.id.buttonKeyNum36,
                R.id.buttonKeyNum37,
                R.id.buttonKeyNum38,
                R.id.buttonKeyNum39,
                R.id.buttonKeyNum40};
        for (int i=0; i<btnIds.length; i++){
            // Buttons skipped here get no tag or listener, and the block after the loop hides
            // them.
            if (is6Lectures && i > 20) continue;
            btn = view.findViewById(btnIds[i]);
            // The tag stores the button's index, which is read back on click as the mark. The
            // order of btnIds must therefore match the numbers shown on the buttons.
            btn.setTag(R.id.TAG_NUMBER, i);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    if (btn.getTag(R.id.TAG_NUMBER) != null) {
                        int markAmount = (int) btn.getTag(R.id.TAG_NUMBER);
                        if (saveMarks(markAmount, _COL, prn_id)) {
                            startLoaders();
                        }
                    }
                    // The dialog closes after any click, whether or not the save changed a row.
                    dialog.dismiss();
                }
            });
        }

        if (is6Lectures){
            // hide the buttons above 20
            view.findViewById(R.id.ll_21_40).setVisibility(View.GONE);
        }

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Writes one mark into the column named by _COL for the row with this prn_id, and reports
     * whether any row changed. Callers reload the table only when it returns true. _COL comes from
     * the table's cell click and is used as the column name exactly as given.
     */
    private boolean saveMarks(int _markAmount, String _COL, int prn_id){
        TblParinam tblParinam = new TblParinam();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(_COL, _markAmount);
        int updateCount = cr.update(tblParinam.getUri(),
                values,
                "prn_id=?",
                new String[]{Integer.toString(prn_id)});
        return (updateCount > 0);
    }

    private void showNumberInputDialog(String _COL, int prn_id){
        // The typed mark may go up to 400 for format 6 and 200 otherwise. These match the pdev
        // maximums printed on the progress report.
        int maxMark = (classroom.getParinamFormat() == 6) ? 400 : 200;
        InputNumberDialog dialog = InputNumberDialog.getInstance(this, maxMark, _COL, prn_id);
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onCellClick(String column, int prnId){
        // Only pdev and pdev2, in any letter case, use the typed-number dialog. Every other column
        // uses the button grid, which reaches at most 40.
        if (column.equalsIgnoreCase("pdev") || column.equalsIgnoreCase("pdev2")){
            showNumberInputDialog(column, prnId);
        } else {
            showMarksInputDialog(column, prnId);
        }
    }

    @Override
    public void onFirstCellClick(View view, Cursor _cursor){
        handleFirstCellClick(view, _cursor);
    }

    /**
     * Opens the per-student menu on a row's first cell. The exports read _cursor as it stands when
     * an item is picked. Delete reads prn_id from the cursor at that same moment, before the
     * confirmation dialog opens.
     */
    private void handleFirstCellClick(View v, final Cursor _cursor){
        PopupMenu popup = new PopupMenu(this, v);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.menu_parinam_popup, menu);
        // Set listener for the popup menu
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_pragatipatrak_1:
                        exportSinglePragatipatrakAsPdf(_cursor,1, false);
                        return true;
                    case R.id.action_pdf_sem1_grad_only:
                        exportSinglePragatipatrakAsPdf(_cursor,1, true);
                        return true;
                    case R.id.action_pragatipatrak_2:
                        exportSinglePragatipatrakAsPdf(_cursor,2, false);
                        return true;
                    case R.id.action_pdf_sem2_grad_only:
                        exportSinglePragatipatrakAsPdf(_cursor,2, true);
                        return true;
                    case R.id.action_shalant_certi:
                        exportSingleShalantAsPdf(_cursor);
                        return true;
                    case R.id.action_delete_student:
                        QryParinam qryParinam = new QryParinam(ActScePatrakC2020.this);
                        qryParinam.setValueFromCursor(_cursor);
                        deleteStudent(qryParinam.getPrnId());
                        return true;
                    default:
                        return true;
                }
            }
        });
        popup.show();//showing popup menu
    }

    /**
     * Prints the row the cursor is on. With includeAllRecord false, the task leaves the table's
     * cursor open and unmoved.
     */
    private void exportSingleShalantAsPdf(Cursor cursor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported), Toast.LENGTH_LONG).show();
            return;
        }
        new ExportShalantAsPdfAsync(cursor, false).execute();
    }

    /**
     * Asks for confirmation, then deletes the row with this prn_id and reloads; choosing No does
     * nothing. The id is captured as a final int when the menu item is picked, so the dialog
     * deletes that row even if the table reloads in the meantime.
     */
    private void deleteStudent(final int prn_id){

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(Html.fromHtml(getString(R.string.msg_delete_stu_c_confirm)))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        HpDatabaseHelper.getInstance(ActScePatrakC2020.this);
                        TblParinam tblParinam = new TblParinam();
                        getContentResolver().delete(tblParinam.getUri(), "prn_id=" + prn_id, null);
                        startLoaders();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    { }
                })
                .show();
    }

    /**
     * Single-student version of exportAllPragatipatrakAsPdf. It runs no query and no empty check:
     * the table's cursor is printed at its current row and stays open.
     */
    private void exportSinglePragatipatrakAsPdf(Cursor cursor, int sem, boolean isGradeOnly) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported), Toast.LENGTH_LONG).show();
            return;
        }
        new ExportPragatipatrakAsPdfAsync(cursor, sem, isGradeOnly, false).execute();
    }

    @Override
    public void onFinishedInputAmountDialog(int _markAmount, String _COL, int prn_id) {
        if (saveMarks(_markAmount, _COL, prn_id)) {
            startLoaders();
        }
    }

    private void updatePatrakAMarks(){
    }
}
