/*
 * Shows and edits one classroom's result sheet: a cursor loader reads its parinam rows, filtered
 * by active status and sorted by roll, into a fixed-header table whose adapter reports cell taps
 * back here. A tap opens a keypad or a number dialog, the chosen mark is written to one column by
 * prn_id, and the loader restarts so the table redraws. Menus export the rows as Excel sheets
 * filled into asset templates, or as PDF pages drawn from inflated layouts, in AsyncTasks sharing
 * one progress dialog. The classroom's parinam format (6, 5, 4 or 3) sets titles, templates,
 * columns and maximum marks.
 */
package com.cynovel.hjrp.activities;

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
import com.cynovel.hjrp.adapters.AdapterParinamTable;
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
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The activity is its own loader callback, the adapter's click listener and the receiver of
 * InputNumberDialog results. Every edit path therefore ends in saveMarks followed by startLoaders.
 */
public class ActScePatrakC extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, IParinamTableClickListener, IInputNumberDialogListener {

    /**
     * This is the only loader id the activity uses. onCreateLoader returns null for any other id,
     * and onLoadFinished ignores results from other loaders.
     */
    private static final int ID_LOADER_SCE_PATRAK_C = 0;
    /**
     * Set once from the "Classroom" extra in onCreate. The toolbar, every query, the file names
     * and the template headers read it without a null check, so the activity needs that extra.
     */
    private QryClassrooms classroom;
    /**
     * Used only for the content URI and column list of the loader's query. Each row read elsewhere
     * gets a fresh QryParinam filled from a cursor.
     */
    private QryParinam mQryParinam;
    /**
     * Supplies the export folder, grade codes, workbook writing and PDF opening to every export
     * path.
     */
    private Core core;
    /**
     * One progress dialog shared by all four export tasks. Each task sets its own message before
     * showing it and dismisses it in onPostExecute.
     */
    private ProgressDialog mDialog;
    @BindView(R.id.table)
    TableFixHeaders table;
    /**
     * Copied from the classroom. 6, 5, 4 and 3 are the only values branched on, and the title
     * shows 6 as 6/7/8. Any other value gets no template, no grade and no per-format cells.
     */
    private int parinamFormat;
    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;
    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;
    /**
     * Set by the radio group. When true the loader asks for active_status = 1, otherwise for
     * active_status = 0. The exports reuse the loader's query, so they follow the same filter.
     */
    private boolean nonActiveList = false;
    @BindView(R.id.rgActiveStatus)
    RadioGroup rgActiveStatus;
    /**
     * Created with no cursor. onLoadFinished swaps in each cursor the loader delivers.
     */
    private AdapterParinamTable adpParinamTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sce_patrak_c);
        // Binding comes first because initContentUI hands the bound table its adapter.
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core(this);
        // The classroom must be read before initToolbar and initContentUI, which use its class
        // name and parinam format.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classroom = (QryClassrooms) bundle.getSerializable("Classroom");
            parinamFormat = classroom.getParinamFormat();
        }
        // Built before any loader can start. The first load comes from onResume, which runs after
        // onCreate.
        mQryParinam = new QryParinam(this);
        initToolbar();
        initContentUI();
        showIntAd();
    }

    private void initContentUI() {
        // The export tasks replace this loading message with their own before they show the
        // dialog.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        rgActiveStatus = (RadioGroup) findViewById(R.id.rgActiveStatus);
        // Every change of filter restarts the loader, so the table and any later export use the
        // new active_status.
        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the radioNonActive button turns the flag on; any other checked id turns it
                // off.
                nonActiveList = checkedId == R.id.radioNonActive;
                startLoaders();
            }
        });

        // The adapter starts empty and sends cell taps back through this activity's
        // IParinamTableClickListener methods. It also receives parinamFormat.
        adpParinamTable = new AdapterParinamTable(this, null, parinamFormat, this);
        table.setAdapter(adpParinamTable);
    }


    private void startLoaders() {
        // restartLoader drops the old loader and calls onCreateLoader again, so the current
        // nonActiveList and any rows just written are read anew; initLoader would keep the old
        // query. This is called after each save, insert, delete, filter change and resume.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_SCE_PATRAK_C, null, this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar activityActionBar = getSupportActionBar();
        if (activityActionBar != null) {
            activityActionBar.setDisplayHomeAsUpEnabled(true);
            // The subtitle carries the class name, while the title carries the format through
            // getParinamFormatTitle.
            activityActionBar.setSubtitle(classroom.getClassName());
        }
        setTitle(getParinamFormatTitle(parinamFormat));
    }

    /**
     * Appends the format to the base title. Format 6 gives "<title> - 6/7/8" and format 4 gives
     * "<title> - 4"; any other number is appended as it is.
     */
    private String getParinamFormatTitle(int parinamFormat) {
        String title = getString(R.string.title_patrak_c);
        if (parinamFormat == 6) {
            title = title + " - 6/7/8";
        } else {
            title = title + " - " + parinamFormat;
        }

        return title;
    }

    /**
     * Lets the user add students of this class who have no parinam row yet. The subquery excludes
     * every student_id present anywhere in the parinam table, so a student is offered only until a
     * row for them exists. Nothing is shown when the query finds no one.
     */
    @OnClick(R.id.btnShowStudentListForAdding)
    public void showStudentListForAdding() {
        TblStudents table = new TblStudents();
        ContentResolver contentResolver = CynoVelApplication.getContext().getContentResolver();
        // The application context's resolver runs this query, and the same resolver later performs
        // the bulk insert from the Add handler.
        Cursor cursor = contentResolver.query(table.getUri(),
                new String[]{"student_id", "name"},
                "class_id= ? AND student_id NOT IN (SELECT student_id FROM parinam)",
                new String[]{Integer.toString(classroom.getClassId())},
                null);
        if (cursor != null && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            // Names and ids are kept in two lists at the same index, so dialog item i maps back to
            // ids.get(i).
            final ArrayList<String> list = new ArrayList<String>();
            final ArrayList<Integer> ids = new ArrayList<Integer>();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
                ids.add(cursor.getInt(cursor.getColumnIndex("student_id")));
                cursor.moveToNext();
            }
            // The cursor is closed before the dialog opens, since the two lists already hold
            // everything the dialog needs.
            cursor.close();

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Names");

            // The per-item listener does nothing. The checked items are read from the dialog's
            // ListView only when Add is pressed.
            builder.setMultiChoiceItems(list.toArray(new String[list.size()]), null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListView lw = ((AlertDialog) dialog).getListView();
                    // The list was built from a non-empty cursor. With an empty ListView only a
                    // toast is shown and nothing is inserted.
                    if (lw.getCount() == 0) {
                        Toasty.info(getBaseContext(), "Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        TblParinam tblParinam = new TblParinam();
                        List<ContentValues> batchCVs = new ArrayList<>();
                        // Each checked position becomes one row holding only student_id. No other
                        // column is given a value here.
                        for (int i = 0; i < lw.getCount(); i++) {
                            boolean checked = lw.isItemChecked(i);
                            if (checked) {
                                int studentId = ids.get(i);

                                ContentValues contentValues = new ContentValues();
                                contentValues.put("student_id", studentId);
                                batchCVs.add(contentValues);
                            }
                        }
                        // One bulkInsert covers all checked students. The loader restarts only
                        // when the provider reports at least one inserted row.
                        int count = contentResolver.bulkInsert(tblParinam.getUri(), batchCVs.toArray(new ContentValues[0]));
                        if (count > 0) {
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
    public void onResume() {
        super.onResume();
        startLoaders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export_prinam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each menu id maps to one export: the full or front Excel sheet, the progress report for
        // semester 1 or 2 with marks or grades only, or the certificates. Home closes the
        // activity.
        switch (id) {
            case R.id.action_excel:
                exportPatrakCAsExcel();
                return true;
            case R.id.action_c_front:
                exportPatrakCFrontAsExcel();
                return true;

            case R.id.action_pdf_sem1:
                exportAllPragatipatrakAsPdf(1, false);
                return true;
            case R.id.action_pdf_sem2:
                exportAllPragatipatrakAsPdf(2, false);
                return true;

            case R.id.action_pdf_sem1_grad_only:
                exportAllPragatipatrakAsPdf(1, true);
                return true;
            case R.id.action_pdf_sem2_grad_only:
                exportAllPragatipatrakAsPdf(2, true);
                return true;
            case R.id.action_pdf_shalant:
                exportShalantAsPdf();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The rows of the list, read anew through the loader's query: the exports run while the loader
     * may close the list's own cursor, so each reads and closes rows of its own.
     */
    private Cursor queryPatrakRows() {
        // Builds the same HpCursorLoader that onCreateLoader makes for the table, with the current
        // nonActiveList filter and roll order. It runs its query at once on the calling thread.
        // The caller owns the returned cursor and must close it.
        return ((HpCursorLoader) onCreateLoader(ID_LOADER_SCE_PATRAK_C, null)).loadInBackground();
    }

    /**
     * Exports the class summary sheet and needs at least one row. The cursor is handed to the
     * task, which closes it, or it is closed here when the list is empty.
     */
    private void exportPatrakCFrontAsExcel() {
        Cursor cursor = queryPatrakRows();
        if (cursor != null && cursor.moveToFirst()) {
            // \\W+ removes every run of non-word characters, so the class name "Std 5-A" gives
            // "Std5A_parinam_front.xls" in the export folder. Exporting the same class again
            // reuses that name.
            String filename = classroom.getClassName().replaceAll("\\W+", "") +
                    "_parinam_front" +
                    ".xls";
            String templateName = "patrak_c_front_template_v01.xls";
            File excelFile = new File(core.getExportFolder(), filename);
            new ExportParinamFrontAsExcelAsync(cursor, excelFile, templateName).execute();
        } else {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the first sheet of an asset template with school details and counts of students per
     * gender, category and grade. The cursor must already sit on its first row, as both callers
     * ensure with moveToFirst. Any failure, such as a missing template, a missing cell or an
     * out-of-range index, is caught and yields null, which the task reports as a failed export.
     */
    private HSSFWorkbook processExportParinamFrontAsExcel(Cursor cursor, String templateName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(templateName);
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);

            HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);
            HSSFSheet sheet = workbook.getSheetAt(0);
            //row index  0-based - 2, 14, 15, 16
            sheet.getRow(2).getCell(1).setCellValue(classroom.getSchoolAdminName());
            sheet.getRow(14).getCell(6).setCellValue(classroom.getSchoolName());
            sheet.getRow(15).getCell(6).setCellValue(classroom.getClassName());
            sheet.getRow(16).getCell(6).setCellValue(classroom.getClassTeacherName());
            // getRow and getCell only find rows and cells that exist in the template. A missing
            // one returns null, the next call throws, and the export fails.
            sheet.getRow(15).getCell(17).setCellValue(classroom.getDMYToDt(this));
            //counts per [gender][category][grade code]; index 5 holds the total
            int[][][] array = {{{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},
                    {{0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0},
                            {0, 0, 0, 0, 0, 0}}};

            // Gender must be 0 or 1, category 0 to 3 and the grade code 0 to 4; a value outside
            // these throws, and the whole export returns null. Each student adds one to their
            // grade slot and one to slot 5. For example, gender 1, category 2 and grade code 0
            // raise array[1][2][0] and array[1][2][5].
            do {
                QryParinam qry = new QryParinam(this);
                qry.setValueFromCursor(cursor);
                int category = qry.getCategory();
                int gender = qry.getGender();
                String grade = "";
                // The grand grade is taken out of the format's full marks: 1800 for format 6, 1200
                // for 5, 1000 for 4 and 800 for 3. Other formats pass an empty grade string to
                // getGradeCode.
                if (parinamFormat == 6) {
                    grade = qry.getGrandGrade(1800);
                } else if (parinamFormat == 5) {
                    grade = qry.getStd5GrandGrade(1200);
                } else if (parinamFormat == 4) {
                    grade = qry.getStd4GrandGrade(1000);
                } else if (parinamFormat == 3) {
                    grade = qry.getStd3GrandGrade(800);
                }

                int gradeCode = core.getGradeCode(grade);
                array[gender][category][gradeCode] = array[gender][category][gradeCode] + 1;
                array[gender][category][5] = array[gender][category][5] + 1;

            } while (cursor.moveToNext());
            //setting up cells values in excel against each cell.
            setTarijCell(sheet, array, 3, 5);
            // The call above puts the totals (slot 5) in columns 3 to 5. Grade codes 0 to 4 then
            // fill groups of three columns starting at 6, 9, 12, 15 and 18.
            setTarijCell(sheet, array, 6, 0);
            setTarijCell(sheet, array, 9, 1);
            setTarijCell(sheet, array, 12, 2);
            setTarijCell(sheet, array, 15, 3);
            setTarijCell(sheet, array, 18, 4);

            return workbook;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes one grade's block. Rows 23 to 26 hold categories 0 to 3 and row 27 their sum; column
     * base is gender 0, base + 1 is gender 1 and base + 2 is both. With array[0][*][0] = {2,1,0,3}
     * and array[1][*][0] = {1,1,1,0}, a call with base 6 and grade 0 writes 6, 3 and 9 in row 27.
     */
    private void setTarijCell(HSSFSheet sheet, int[][][] array, int base, int gradeIndex) {

        sheet.getRow(23).getCell(base).setCellValue(array[0][0][gradeIndex]);
        sheet.getRow(24).getCell(base).setCellValue(array[0][1][gradeIndex]);
        sheet.getRow(25).getCell(base).setCellValue(array[0][2][gradeIndex]);
        sheet.getRow(26).getCell(base).setCellValue(array[0][3][gradeIndex]);
        sheet.getRow(27).getCell(base).setCellValue(array[0][0][gradeIndex] + array[0][1][gradeIndex] + array[0][2][gradeIndex] + array[0][3][gradeIndex]);

        sheet.getRow(23).getCell(base + 1).setCellValue(array[1][0][gradeIndex]);
        sheet.getRow(24).getCell(base + 1).setCellValue(array[1][1][gradeIndex]);
        sheet.getRow(25).getCell(base + 1).setCellValue(array[1][2][gradeIndex]);
        sheet.getRow(26).getCell(base + 1).setCellValue(array[1][3][gradeIndex]);
        sheet.getRow(27).getCell(base + 1).setCellValue(array[1][0][gradeIndex] + array[1][1][gradeIndex] + array[1][2][gradeIndex] + array[1][3][gradeIndex]);

        sheet.getRow(23).getCell(base + 2).setCellValue(array[0][0][gradeIndex] + array[1][0][gradeIndex]);
        sheet.getRow(24).getCell(base + 2).setCellValue(array[0][1][gradeIndex] + array[1][1][gradeIndex]);
        sheet.getRow(25).getCell(base + 2).setCellValue(array[0][2][gradeIndex] + array[1][2][gradeIndex]);
        sheet.getRow(26).getCell(base + 2).setCellValue(array[0][3][gradeIndex] + array[1][3][gradeIndex]);
        sheet.getRow(27).getCell(base + 2).setCellValue(array[0][0][gradeIndex] + array[0][1][gradeIndex] + array[0][2][gradeIndex] + array[0][3][gradeIndex]
                + array[1][0][gradeIndex] + array[1][1][gradeIndex] + array[1][2][gradeIndex] + array[1][3][gradeIndex]);
    }

    /**
     * Exports the full mark sheet, using one template per format. An unknown format leaves the
     * template name empty, so opening the asset fails and the task reports a failed export.
     */
    private void exportPatrakCAsExcel() {

        Cursor cursor = queryPatrakRows();
        if (cursor != null && cursor.moveToFirst()) {
            String templateName = "";
            if (parinamFormat == 6) {
                templateName = "parinam678_template_v01.xls";
            } else if (parinamFormat == 5) {
                templateName = "parinam5_template_v01.xls";
            } else if (parinamFormat == 4) {
                templateName = "parinam4_template_v01.xls";
            } else if (parinamFormat == 3) {
                templateName = "parinam3_template_v01.xls";
            }

            // The name is built as for the summary sheet, e.g. "Std5A_parinam.xls", so the two
            // exports never overwrite each other.
            String filename = classroom.getClassName().replaceAll("\\W+", "") +
                    "_parinam" +
                    ".xls";
            File excelFile = new File(core.getExportFolder(), filename);
            new ExportParinamAsExcelAsync(cursor, excelFile, templateName).execute();
        } else {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies each row of the cursor, starting at its first row, into the template's first sheet.
     * The class name goes to column 16 for format 3 and column 23 for the others. The template
     * must already hold a row for every student; past them getRow returns null, and the caught
     * exception turns the export into null.
     */
    private HSSFWorkbook processExportParinamAsExcel(Cursor cursor, String templateName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(templateName);
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);

            HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);
            HSSFSheet sheet = workbook.getSheetAt(0);

            sheet.getRow(0).getCell(3).setCellValue(classroom.getSchoolName());
            if (parinamFormat == 3) {
                sheet.getRow(0).getCell(16).setCellValue(classroom.getClassName());
            } else {
                sheet.getRow(0).getCell(23).setCellValue(classroom.getClassName());
            }
            int i = 0;
            do {
                QryParinam qry = new QryParinam(this);
                qry.setValueFromCursor(cursor);
                //0-begin as index zero
                HSSFRow row = sheet.getRow(i + 5);
                row.getCell(0).setCellValue(qry.getRoll());
                row.getCell(1).setCellValue(qry.getStudentName());
                //gr no
                row.getCell(2).setCellValue(qry.getGrNo());
                // When the stored birthdate cannot be turned into a Date, the cell is set to an
                // empty string instead.
                Date date = DateUtils.getDateFromDbString(this, qry.getBirthdate());
                if (date != null) {
                    row.getCell(3).setCellValue(DateUtils.getStringFromDate(this, date));
                } else {
                    row.getCell(3).setCellValue("");
                }
                row.getCell(4).setCellValue(qry.getAnnualAttn());

                // Columns from 5 onward depend on the format, and each writer lays out its own
                // subjects. An unknown format fills only columns 0 to 4.
                if (parinamFormat == 6) {
                    setExcelCellsParinam678(qry, row);
                } else if (parinamFormat == 5) {
                    setExcelCellsParinam5(qry, row);
                } else if (parinamFormat == 4) {
                    setExcelCellsParinam4(qry, row);
                } else if (parinamFormat == 3) {
                    setExcelCellsParinam3(qry, row);
                }

                i++;
            } while (cursor.moveToNext());
            return workbook;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Format 3 has three subjects (gu, ma, sc), each with six parts in adjacent columns plus a
     * total and a grade out of 200. Pdev and the grand total, percentage and grade follow, out of
     * 800, which is 3 × 200 plus 200 for pdev.
     */
    private void setExcelCellsParinam3(QryParinam qry, HSSFRow row) {
        row.getCell(5).setCellValue(qry.getGu1());
        row.getCell(6).setCellValue(qry.getGu2());
        row.getCell(7).setCellValue(qry.getGu3());
        row.getCell(8).setCellValue(qry.getGu4());
        row.getCell(9).setCellValue(qry.getGu5());
        row.getCell(10).setCellValue(qry.getGu6());
        row.getCell(11).setCellValue(qry.getGuTot());
        row.getCell(12).setCellValue(qry.getGuGrade(200));

        row.getCell(13).setCellValue(qry.getMa1());
        row.getCell(14).setCellValue(qry.getMa2());
        row.getCell(15).setCellValue(qry.getMa3());
        row.getCell(16).setCellValue(qry.getMa4());
        row.getCell(17).setCellValue(qry.getMa5());
        row.getCell(18).setCellValue(qry.getMa6());
        row.getCell(19).setCellValue(qry.getMaTot());
        row.getCell(20).setCellValue(qry.getMaGrade(200));

        row.getCell(21).setCellValue(qry.getSc1());
        row.getCell(22).setCellValue(qry.getSc2());
        row.getCell(23).setCellValue(qry.getSc3());
        row.getCell(24).setCellValue(qry.getSc4());
        row.getCell(25).setCellValue(qry.getSc5());
        row.getCell(26).setCellValue(qry.getSc6());
        row.getCell(27).setCellValue(qry.getScTot());
        row.getCell(28).setCellValue(qry.getScGrade(200));

        row.getCell(29).setCellValue(qry.getAnnualPdev());
        row.getCell(30).setCellValue(qry.getStd345AnnualPdevGrade());

        //grand-total
        row.getCell(31).setCellValue(qry.getStd3GrandTot());
        row.getCell(32).setCellValue(qry.getStd3Percentage(800));
        row.getCell(33).setCellValue(qry.getStd3GrandGrade(800));
    }

    /**
     * Format 4 lays out gu, sc and ma as in format 3 but leaves column 21 unwritten. Hindi and
     * English use parts 4 to 6 only, with their std-4 totals and grades, followed by pdev and the
     * grand figures out of 1000.
     */
    private void setExcelCellsParinam4(QryParinam qry, HSSFRow row) {
        row.getCell(5).setCellValue(qry.getGu1());
        row.getCell(6).setCellValue(qry.getGu2());
        row.getCell(7).setCellValue(qry.getGu3());
        row.getCell(8).setCellValue(qry.getGu4());
        row.getCell(9).setCellValue(qry.getGu5());
        row.getCell(10).setCellValue(qry.getGu6());
        row.getCell(11).setCellValue(qry.getGuTot());
        row.getCell(12).setCellValue(qry.getGuGrade(200));

        //sci
        row.getCell(13).setCellValue(qry.getSc1());
        row.getCell(14).setCellValue(qry.getSc2());
        row.getCell(15).setCellValue(qry.getSc3());
        row.getCell(16).setCellValue(qry.getSc4());
        row.getCell(17).setCellValue(qry.getSc5());
        row.getCell(18).setCellValue(qry.getSc6());
        row.getCell(19).setCellValue(qry.getScTot());
        row.getCell(20).setCellValue(qry.getScGrade(200));

        row.getCell(22).setCellValue(qry.getMa1());
        row.getCell(23).setCellValue(qry.getMa2());
        row.getCell(24).setCellValue(qry.getMa3());
        row.getCell(25).setCellValue(qry.getMa4());
        row.getCell(26).setCellValue(qry.getMa5());
        row.getCell(27).setCellValue(qry.getMa6());
        row.getCell(28).setCellValue(qry.getMaTot());
        row.getCell(29).setCellValue(qry.getMaGrade(200));

        //hindi
        row.getCell(30).setCellValue(qry.getHi4());
        row.getCell(31).setCellValue(qry.getHi5());
        row.getCell(32).setCellValue(qry.getHi6());
        row.getCell(33).setCellValue(qry.getHiStd4Tot());
        row.getCell(34).setCellValue(qry.getHiStd4Grade());

        //english
        row.getCell(35).setCellValue(qry.getEn4());
        row.getCell(36).setCellValue(qry.getEn5());
        row.getCell(37).setCellValue(qry.getEn6());
        row.getCell(38).setCellValue(qry.getEnStd4Tot());
        row.getCell(39).setCellValue(qry.getEnStd4Grade());

        row.getCell(40).setCellValue(qry.getAnnualPdev());
        row.getCell(41).setCellValue(qry.getStd345AnnualPdevGrade());

        //grand-total
        row.getCell(42).setCellValue(qry.getStd4GrandTot());
        row.getCell(43).setCellValue(qry.getStd4Percentage(1000));
        row.getCell(44).setCellValue(qry.getStd4GrandGrade(1000));
    }

    /**
     * Format 5 has five subjects of six parts each, graded out of 200, in the order gu, sc, ma,
     * hi, en, with column 21 unwritten. The grand figures are out of 1200, which is five times 200
     * plus 200 for pdev.
     */
    private void setExcelCellsParinam5(QryParinam qry, HSSFRow row) {
        row.getCell(5).setCellValue(qry.getGu1());
        row.getCell(6).setCellValue(qry.getGu2());
        row.getCell(7).setCellValue(qry.getGu3());
        row.getCell(8).setCellValue(qry.getGu4());
        row.getCell(9).setCellValue(qry.getGu5());
        row.getCell(10).setCellValue(qry.getGu6());
        row.getCell(11).setCellValue(qry.getGuTot());
        row.getCell(12).setCellValue(qry.getGuGrade(200));

        //sci
        row.getCell(13).setCellValue(qry.getSc1());
        row.getCell(14).setCellValue(qry.getSc2());
        row.getCell(15).setCellValue(qry.getSc3());
        row.getCell(16).setCellValue(qry.getSc4());
        row.getCell(17).setCellValue(qry.getSc5());
        row.getCell(18).setCellValue(qry.getSc6());
        row.getCell(19).setCellValue(qry.getScTot());
        row.getCell(20).setCellValue(qry.getScGrade(200));

        row.getCell(22).setCellValue(qry.getMa1());
        row.getCell(23).setCellValue(qry.getMa2());
        row.getCell(24).setCellValue(qry.getMa3());
        row.getCell(25).setCellValue(qry.getMa4());
        row.getCell(26).setCellValue(qry.getMa5());
        row.getCell(27).setCellValue(qry.getMa6());
        row.getCell(28).setCellValue(qry.getMaTot());
        row.getCell(29).setCellValue(qry.getMaGrade(200));

        //hindi
        row.getCell(30).setCellValue(qry.getHi1());
        row.getCell(31).setCellValue(qry.getHi2());
        row.getCell(32).setCellValue(qry.getHi3());
        row.getCell(33).setCellValue(qry.getHi4());
        row.getCell(34).setCellValue(qry.getHi5());
        row.getCell(35).setCellValue(qry.getHi6());
        row.getCell(36).setCellValue(qry.getHiTot());
        row.getCell(37).setCellValue(qry.getHiGrade(200));

        //english
        row.getCell(38).setCellValue(qry.getEn1());
        row.getCell(39).setCellValue(qry.getEn2());
        row.getCell(40).setCellValue(qry.getEn3());
        row.getCell(41).setCellValue(qry.getEn4());
        row.getCell(42).setCellValue(qry.getEn5());
        row.getCell(43).setCellValue(qry.getEn6());
        row.getCell(44).setCellValue(qry.getEnTot());
        row.getCell(45).setCellValue(qry.getEnGrade(200));

        row.getCell(46).setCellValue(qry.getAnnualPdev());
        row.getCell(47).setCellValue(qry.getStd345AnnualPdevGrade());

        //grand-total
        row.getCell(48).setCellValue(qry.getStd5GrandTot());
        row.getCell(49).setCellValue(qry.getStd5Percentage(1200));
        row.getCell(50).setCellValue(qry.getStd5GrandGrade(1200));
    }


    /**
     * Format 6 has seven subjects of six parts, each totalled and graded out of 200, and leaves
     * columns 21 and 38 unwritten. Pdev uses the non-std345 getters. The grand figures are out of
     * 1800, seven times 200 plus 400 for pdev, matching the pdev dialog's 400 limit.
     */
    private void setExcelCellsParinam678(QryParinam qry, HSSFRow row) {
        row.getCell(5).setCellValue(qry.getGu1());
        row.getCell(6).setCellValue(qry.getGu2());
        row.getCell(7).setCellValue(qry.getGu3());
        row.getCell(8).setCellValue(qry.getGu4());
        row.getCell(9).setCellValue(qry.getGu5());
        row.getCell(10).setCellValue(qry.getGu6());
        row.getCell(11).setCellValue(qry.getGuTot());
        row.getCell(12).setCellValue(qry.getGuGrade(200));

        // HINDI
        row.getCell(13).setCellValue(qry.getHi1());
        row.getCell(14).setCellValue(qry.getHi2());
        row.getCell(15).setCellValue(qry.getHi3());
        row.getCell(16).setCellValue(qry.getHi4());
        row.getCell(17).setCellValue(qry.getHi5());
        row.getCell(18).setCellValue(qry.getHi6());
        row.getCell(19).setCellValue(qry.getHiTot());
        row.getCell(20).setCellValue(qry.getHiGrade(200));

        //sanskrit
        row.getCell(22).setCellValue(qry.getSs1());
        row.getCell(23).setCellValue(qry.getSs2());
        row.getCell(24).setCellValue(qry.getSs3());
        row.getCell(25).setCellValue(qry.getSs4());
        row.getCell(26).setCellValue(qry.getSs5());
        row.getCell(27).setCellValue(qry.getSs6());
        row.getCell(28).setCellValue(qry.getSsTot());
        row.getCell(29).setCellValue(qry.getSsGrade(200));

        //english
        row.getCell(30).setCellValue(qry.getEn1());
        row.getCell(31).setCellValue(qry.getEn2());
        row.getCell(32).setCellValue(qry.getEn3());
        row.getCell(33).setCellValue(qry.getEn4());
        row.getCell(34).setCellValue(qry.getEn5());
        row.getCell(35).setCellValue(qry.getEn6());
        row.getCell(36).setCellValue(qry.getEnTot());
        row.getCell(37).setCellValue(qry.getEnGrade(200));

        //math
        row.getCell(39).setCellValue(qry.getMa1());
        row.getCell(40).setCellValue(qry.getMa2());
        row.getCell(41).setCellValue(qry.getMa3());
        row.getCell(42).setCellValue(qry.getMa4());
        row.getCell(43).setCellValue(qry.getMa5());
        row.getCell(44).setCellValue(qry.getMa6());
        row.getCell(45).setCellValue(qry.getMaTot());
        row.getCell(46).setCellValue(qry.getMaGrade(200));

        //sci
        row.getCell(47).setCellValue(qry.getSc1());
        row.getCell(48).setCellValue(qry.getSc2());
        row.getCell(49).setCellValue(qry.getSc3());
        row.getCell(50).setCellValue(qry.getSc4());
        row.getCell(51).setCellValue(qry.getSc5());
        row.getCell(52).setCellValue(qry.getSc6());
        row.getCell(53).setCellValue(qry.getScTot());
        row.getCell(54).setCellValue(qry.getScGrade(200));

        //socialai
        row.getCell(55).setCellValue(qry.getSa1());
        row.getCell(56).setCellValue(qry.getSa2());
        row.getCell(57).setCellValue(qry.getSa3());
        row.getCell(58).setCellValue(qry.getSa4());
        row.getCell(59).setCellValue(qry.getSa5());
        row.getCell(60).setCellValue(qry.getSa6());
        row.getCell(61).setCellValue(qry.getSaTot());
        row.getCell(62).setCellValue(qry.getSaGrade(200));

        row.getCell(63).setCellValue(qry.getAnnualPdev());
        row.getCell(64).setCellValue(qry.getAnnualPdevGrade());

        //grand-total
        row.getCell(65).setCellValue(qry.getGrandTot());
        row.getCell(66).setCellValue(qry.getPercentage(1800));
        row.getCell(67).setCellValue(qry.getGrandGrade(1800));

    }

    /**
     * Builds the whole-class progress report PDF for semester 1 or 2. PdfDocument exists only from
     * API 19, so older devices get a toast instead. The fresh cursor is owned by the task, which
     * closes it after drawing.
     */
    private void exportAllPragatipatrakAsPdf(int sem, boolean isGradeOnly) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported),
                    Toast.LENGTH_LONG).show();
        } else {
            Cursor cursor = queryPatrakRows();
            if (cursor != null && cursor.moveToFirst()) {
                new ExportPragatipatrakAsPdfAsync(cursor, sem, isGradeOnly, true).execute();
            } else {
                if (cursor != null) cursor.close();
                Toasty.error(this, getString(R.string.msg_no_record_found),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Draws progress report pages off the UI thread and then opens the result. When
     * includeAllRecord is true, it draws one page per row of a cursor the task closes. When false,
     * it draws one page for the row the given cursor points to and leaves that cursor open.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportPragatipatrakAsPdfAsync extends AsyncTask<Void, Void, File> {
        private final Cursor mCursor;
        private final int mSem;
        /**
         * True for whole-class exports. It selects all rows, the "all" file name suffix and
         * closing of the cursor.
         */
        private final boolean mIncludeAllRecord;
        private final boolean mIsGradeOnly;

        public ExportPragatipatrakAsPdfAsync(Cursor cursor, int sem, boolean isGradeOnly, boolean includeAllRecord) {
            this.mCursor = cursor;
            this.mSem = sem;
            this.mIncludeAllRecord = includeAllRecord;
            this.mIsGradeOnly = isGradeOnly;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The message is set every time because
            // the dialog is shared with the other tasks.
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected File doInBackground(Void... voids) {
            try {
                return processExportPragatipatrakAsPdf(mSem, mIsGradeOnly, mIncludeAllRecord, mCursor);
            } finally {
                // A whole-class export has a cursor of its own; a single one reads the table's.
                if (mIncludeAllRecord) mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // getUriForFile throws unless the file lies in a path declared for the provider whose
            // authority is the package name plus ".fileprovider". A null file means the drawing
            // method caught an IOException.
            if (file != null) {
                Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".fileprovider", file);
                core.openPdfFile(uriForFile);
            } else {
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Renders one certificate page per student from the pdf_shalant layout into a single PDF. The
     * file name ends in "all" for a whole class or in the current row's roll; class "Std 5-A" with
     * roll 12 gives "Std5A_shalant_12.pdf". Only an IOException is caught, which yields null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private File processExportShalantCertiAsPdf(boolean includeAllRecord, Cursor cursor) {
        String filename = String.format("%1$s_shalant_%2$s.pdf",
                classroom.getClassName().replaceAll("\\W+", ""),
                includeAllRecord ? "all" : cursor.getInt(cursor.getColumnIndex("roll")));
        try {
            File file = new File(core.getExportFolder(), filename);
            PdfDocument document = new PdfDocument();
            // The loop moves to the next row only for a whole-class export. A single export
            // therefore draws just the row the cursor already points to.
            do {
                QryParinam qry = new QryParinam(this);
                qry.setValueFromCursor(cursor);
                // create a page description
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        600, 900, 1).create();
                // start a page
                PdfDocument.Page page = document.startPage(pageInfo);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The view is inflated with no parent, so it has no size until the measure and
                // layout calls below give it the page's 600 × 900.
                View view = inflater.inflate(R.layout.pdf_shalant, null);
                TextView textView = view.findViewById(R.id.tvSchoolName);
                textView.setText(classroom.getSchoolName());
                // The statement resource is formatted with the student's name and a fixed second
                // argument.
                String statement = String.format(getString(R.string.lblShalantStatement2), qry.getStudentName(), "2019-20");
                TextView textView1 = view.findViewById(R.id.tv_shalant_stat);
                textView1.setText(statement);
                textView = view.findViewById(R.id.tvName);
                // Appending "" hands setText a String whatever the getter returns; an int passed
                // directly would be read as a string resource id.
                textView.setText(qry.getStudentName() + "");
                textView = view.findViewById(R.id.tvGr);
                textView.setText(qry.getGrNo() + "");
                textView = view.findViewById(R.id.tvChildUid);
                textView.setText(qry.getChildUid() + "");
                textView = view.findViewById(R.id.tvSchoolName2);
                textView.setText(classroom.getSchoolName());
                textView = view.findViewById(R.id.tvSchoolCode);
                textView.setText(classroom.getSchoolCode());
                textView = view.findViewById(R.id.tvTaluko);
                textView.setText(classroom.getSchoolTaluko());
                textView = view.findViewById(R.id.tvDistrict);
                textView.setText(classroom.getSchoolDistrict());

                // measure and layout.
                view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
                // layout then pins the view to the page bounds, which are in PostScript points.
                view.layout(0, 0, 600, 900);
                // draw view on document page.
                view.draw(page.getCanvas());
                // finish the page
                document.finishPage(page);
            } while (includeAllRecord && cursor.moveToNext());

            //write document content
            try (FileOutputStream out = new FileOutputStream(file)) {
                // try-with-resources closes the stream even when writeTo fails, and the finally
                // block closes the document in both cases.
                document.writeTo(out);
            } finally {
                //close document
                document.close();
            }
            // Reached only after a successful write. An IOException while opening or writing the
            // file skips to the catch, and null is returned.
            return file;
        } catch (IOException io) {
            io.printStackTrace();
        }
        return null;
    }

    /**
     * Renders one report card page per student on A4 (595 × 842 points) into a single PDF. The
     * file name follows the certificate pattern, e.g. "Std5A_pragatipatrak_sem_2_all.pdf" for a
     * whole class. Row advance, closing and failure handling match processExportShalantCertiAsPdf.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private File processExportPragatipatrakAsPdf(int sem, boolean isGradeOnly, boolean includeAllRecord, Cursor cursor) {
        String filename = String.format("%1$s_pragatipatrak_sem_%2$s_%3$s.pdf",
                classroom.getClassName().replaceAll("\\W+", ""),
                sem,
                includeAllRecord ? "all" : cursor.getInt(cursor.getColumnIndex("roll")));
        try {
            File file = new File(core.getExportFolder(), filename);
            PdfDocument document = new PdfDocument();
            do {
                QryParinam qry = new QryParinam(this);
                qry.setValueFromCursor(cursor);
                // Grade-only reports use their own layout. Every max and total field below is
                // filled only for the full layout.
                int layoutId = isGradeOnly ? R.layout.pdf_pragatipatrak_grade : R.layout.pdf_pragatipatrak;
                // create an A4 sized page description
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        595, 842, 1).create();
                // start a page
                PdfDocument.Page page = document.startPage(pageInfo);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(layoutId, null);

                TextView textView = view.findViewById(R.id.tvSchoolName);
                textView.setText(classroom.getSchoolName());
                textView = view.findViewById(R.id.tvSem);
                textView.setText((sem == 1 ? getString(R.string.lblSem1) : getString(R.string.lblSem2)));
                textView = view.findViewById(R.id.tvName);
                textView.setText(qry.getStudentName());
                textView = view.findViewById(R.id.tvStd);
                textView.setText(classroom.getClassName());
                textView = view.findViewById(R.id.tvRoll);
                textView.setText(qry.getRoll() + "");
                textView = view.findViewById(R.id.tvAttn);
                textView.setText(qry.getAnnualAttn() + "");
                textView = view.findViewById(R.id.tvGr);
                textView.setText(qry.getGrNo() + "");
                // A birthdate that cannot be turned into a Date leaves the field empty.
                Date date = DateUtils.getDateFromDbString(this, qry.getBirthdate());
                if (date != null) {
                    textView = view.findViewById(R.id.tvBdt);
                    textView.setText(DateUtils.getStringFromDate(this, date));
                } else {
                    textView = view.findViewById(R.id.tvBdt);
                    textView.setText("");
                }

                String profPicture = qry.getProfPict();
                ImageView imgView = view.findViewById(R.id.imageView3);

                // A named picture is looked up in a fixed folder under the public Pictures
                // directory and decoded at a sampled size for 100 × 100. With no name or no such
                // file, the blank avatar is used.
                if (profPicture != null && !profPicture.isEmpty() && !profPicture.equalsIgnoreCase("")) {
                    File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "Hajripatrak");
                    File image = new File(storageDir.getPath() + File.separator + profPicture);

                    if (image.exists()) {
                        imgView.setImageBitmap(ImageUtil.decodeSampledBitmapFromFile(image, 100, 100));
                    } else {
                        imgView.setImageResource(R.drawable.blank_avatar);
                    }
                } else {
                    imgView.setImageResource(R.drawable.blank_avatar);
                }

                // Semester 1 shows each subject out of 100 with the semester-1 totals, and
                // semester 2 shows it out of 200 with the year totals. Pdev is out of 400 for
                // format 6 and 200 otherwise, in both semesters.
                if (!isGradeOnly) {
                    textView = view.findViewById(R.id.tvMaxGu);
                    textView.setText(sem == 1 ? "100" : "200");
                    textView = view.findViewById(R.id.tvMaxMa);
                    textView.setText(sem == 1 ? "100" : "200");
                    textView = view.findViewById(R.id.tvMaxSc);
                    textView.setText(sem == 1 ? "100" : "200");
                    textView = view.findViewById(R.id.tvMaxPdev);
                    textView.setText(parinamFormat == 6 ? "400" : "200");
                    textView = view.findViewById(R.id.tvTotGu);
                    textView.setText(sem == 1 ? qry.getGuSem1Tot() + "" : qry.getGuTot() + "");
                    textView = view.findViewById(R.id.tvTotMa);
                    textView.setText(sem == 1 ? qry.getMaSem1Tot() + "" : qry.getMaTot() + "");
                    textView = view.findViewById(R.id.tvTotSc);
                    textView.setText(sem == 1 ? qry.getScSem1Tot() + "" : qry.getScTot() + "");
                    textView = view.findViewById(R.id.tvTotPdev);
                    textView.setText(sem == 1 ? qry.getPdev1() + "" : qry.getAnnualPdev() + "");
                }

                // Gu, ma and sc grades appear in every format; the remaining subjects depend on
                // the branch below.
                textView = view.findViewById(R.id.tvGradeGu);
                textView.setText(sem == 1 ? qry.getGuSem1Grade() : qry.getGuGrade(200));
                textView = view.findViewById(R.id.tvGradeMa);
                textView.setText(sem == 1 ? qry.getMaSem1Grade() : qry.getMaGrade(200));
                textView = view.findViewById(R.id.tvGradeSc);
                textView.setText(sem == 1 ? qry.getScSem1Grade() : qry.getScGrade(200));

                // Each format relabels the sci row and fills the other subjects; the grand maximum
                // is the subject maxima plus pdev. Format 6 has seven subjects, giving 7 × 100 +
                // 400 = 1100 for semester 1 and 7 × 200 + 400 = 1800 for semester 2.
                if (parinamFormat == 6) {
                    textView = view.findViewById(R.id.lblSci);
                    textView.setText(getString(R.string.lblSci));
                    if (!isGradeOnly) {
                        textView = view.findViewById(R.id.tvMaxHi);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvMaxEn);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvMaxSa);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvMaxSs);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvTotHi);
                        textView.setText(sem == 1 ? qry.getHiSem1Tot() + "" : qry.getHiTot() + "");
                        textView = view.findViewById(R.id.tvTotEn);
                        textView.setText(sem == 1 ? qry.getEnSem1Tot() + "" : qry.getEnTot() + "");
                        textView = view.findViewById(R.id.tvTotSs);
                        textView.setText(sem == 1 ? qry.getSsSem1Tot() + "" : qry.getSsTot() + "");
                        textView = view.findViewById(R.id.tvTotSa);
                        textView.setText(sem == 1 ? qry.getSaSem1Tot() + "" : qry.getSaTot() + "");
                        textView = view.findViewById(R.id.tvMax);
                        textView.setText(sem == 1 ? "1100" : "1800");
                        textView = view.findViewById(R.id.tvTot);
                        textView.setText(sem == 1 ? qry.getSem1GrandTot() + "" : qry.getGrandTot() + "");
                    }
                    textView = view.findViewById(R.id.tvGradeSa);
                    textView.setText(sem == 1 ? qry.getSaSem1Grade() : qry.getSaGrade(200));
                    textView = view.findViewById(R.id.tvGradeSs);
                    textView.setText(sem == 1 ? qry.getSsSem1Grade() : qry.getSsGrade(200));
                    textView = view.findViewById(R.id.tvGradeHi);
                    textView.setText(sem == 1 ? qry.getHiSem1Grade() : qry.getHiGrade(200));
                    textView = view.findViewById(R.id.tvGradeEn);
                    textView.setText(sem == 1 ? qry.getEnSem1Grade() : qry.getEnGrade(200));
                    textView = view.findViewById(R.id.tvGradePdev);
                    textView.setText(sem == 1 ? qry.getPdev1Grade() : qry.getAnnualPdevGrade());
                    textView = view.findViewById(R.id.tvGrade);
                    textView.setText(sem == 1 ? qry.getSem1GrandGrade() : qry.getGrandGrade(1800));

                } else if (parinamFormat == 5) {
                    // Format 5 has five subjects, so sa and ss show "---". The maxima are 5 × 100
                    // + 200 = 700 and 5 × 200 + 200 = 1200.
                    textView = view.findViewById(R.id.lblSci);
                    textView.setText(getString(R.string.lblSauniAaspaas));
                    if (!isGradeOnly) {
                        textView = view.findViewById(R.id.tvMaxHi);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvMaxEn);
                        textView.setText(sem == 1 ? "100" : "200");
                        textView = view.findViewById(R.id.tvMaxSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMaxSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotHi);
                        textView.setText(sem == 1 ? qry.getHiSem1Tot() + "" : qry.getHiTot() + "");
                        textView = view.findViewById(R.id.tvTotEn);
                        textView.setText(sem == 1 ? qry.getEnSem1Tot() + "" : qry.getEnTot() + "");
                        textView = view.findViewById(R.id.tvTotSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMax);
                        textView.setText(sem == 1 ? "700" : "1200");
                        textView = view.findViewById(R.id.tvTot);
                        textView.setText(sem == 1 ? qry.getStd5Sem1GrandTot() + "" : qry.getStd5GrandTot() + "");
                    }
                    textView = view.findViewById(R.id.tvGradeHi);
                    textView.setText(sem == 1 ? qry.getHiSem1Grade() : qry.getHiGrade(200));
                    textView = view.findViewById(R.id.tvGradeEn);
                    textView.setText(sem == 1 ? qry.getEnSem1Grade() : qry.getEnGrade(200));
                    textView = view.findViewById(R.id.tvGradeSa);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradeSs);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradePdev);
                    textView.setText(sem == 1 ? qry.getStd345Pdev1Grade() : qry.getStd345AnnualPdevGrade());
                    textView = view.findViewById(R.id.tvGrade);
                    textView.setText(sem == 1 ? qry.getStd5Sem1GrandGrade() : qry.getStd5GrandGrade(1200));

                } else if (parinamFormat == 4) {
                    // Format 4 shows Hindi and English only in semester 2, out of 100 each.
                    // Semester 1 is 3 × 100 + 200 = 500, and semester 2 is 3 × 200 + 2 × 100 + 200
                    // = 1000.
                    textView = view.findViewById(R.id.lblSci);
                    textView.setText(getString(R.string.lblAapniAaspaas));
                    if (!isGradeOnly) {
                        textView = view.findViewById(R.id.tvMaxHi);
                        textView.setText(sem == 1 ? "---" : "100");
                        textView = view.findViewById(R.id.tvMaxEn);
                        textView.setText(sem == 1 ? "---" : "100");
                        textView = view.findViewById(R.id.tvMaxSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMaxSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotHi);
                        textView.setText(sem == 1 ? "---" : qry.getHiStd4Tot() + "");
                        textView = view.findViewById(R.id.tvTotEn);
                        textView.setText(sem == 1 ? "---" : qry.getEnStd4Tot() + "");
                        textView = view.findViewById(R.id.tvTotSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMax);
                        textView.setText(sem == 1 ? "500" : "1000");
                        textView = view.findViewById(R.id.tvTot);
                        textView.setText(sem == 1 ? qry.getStd4Sem1GrandTot() + "" : qry.getStd4GrandTot() + "");
                    }
                    textView = view.findViewById(R.id.tvGradeHi);
                    textView.setText(sem == 1 ? "---" : qry.getHiStd4Grade());
                    textView = view.findViewById(R.id.tvGradeEn);
                    textView.setText(sem == 1 ? "---" : qry.getEnStd4Grade());
                    textView = view.findViewById(R.id.tvGradeSa);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradeSs);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradePdev);
                    textView.setText(sem == 1 ? qry.getStd345Pdev1Grade() : qry.getStd345AnnualPdevGrade());
                    textView = view.findViewById(R.id.tvGrade);
                    textView.setText(sem == 1 ? qry.getStd4Sem1GrandGrade() : qry.getStd4GrandGrade(1000));
                } else if (parinamFormat == 3) {
                    // Format 3 has only gu, ma and sc, so every other subject shows "---". The
                    // maxima are 3 × 100 + 200 = 500 and 3 × 200 + 200 = 800.
                    textView = view.findViewById(R.id.lblSci);
                    textView.setText(getString(R.string.lblAapniAaspaas));
                    if (!isGradeOnly) {
                        textView = view.findViewById(R.id.tvMaxHi);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMaxEn);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMaxSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMaxSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotHi);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotEn);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotSs);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvTotSa);
                        textView.setText("---");
                        textView = view.findViewById(R.id.tvMax);
                        textView.setText(sem == 1 ? "500" : "800");
                        textView = view.findViewById(R.id.tvTot);
                        textView.setText(sem == 1 ? qry.getStd3Sem1GrandTot() + "" : qry.getStd3GrandTot() + "");
                    }
                    textView = view.findViewById(R.id.tvGradeHi);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradeEn);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradeSa);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradeSs);
                    textView.setText("---");
                    textView = view.findViewById(R.id.tvGradePdev);
                    textView.setText(sem == 1 ? qry.getStd345Pdev1Grade() : qry.getStd345AnnualPdevGrade());
                    textView = view.findViewById(R.id.tvGrade);
                    textView.setText(sem == 1 ? qry.getStd3Sem1GrandGrade() : qry.getStd3GrandGrade(800));
                }
                // measure and layout.
                view.measure(View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(842, View.MeasureSpec.EXACTLY));
                // Layout pins the measured view to the whole A4 page, so draw fills the full
                // canvas rather than a zero-sized area.
                view.layout(0, 0, 595, 842);
                // draw view on document page.
                view.draw(page.getCanvas());
                // finish the page
                document.finishPage(page);
            } while (includeAllRecord && cursor.moveToNext());

            //write document content
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            } finally {
                //close document
                document.close();
            }
            return file;
        } catch (IOException io) {
            io.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the table's query: parinam rows of this class with the chosen active_status, sorted
     * by roll ascending. That order also sets the Excel row order and the PDF page order.
     * queryPatrakRows calls this method directly too, so the exports see the same filter.
     */
    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String whereClause;
        // nonActiveList true selects active_status = 1, and false selects 0.
        if (nonActiveList) {
            whereClause = "class_id = ? AND active_status = 1";
        } else {
            whereClause = "class_id = ? AND active_status = 0";
        }
        switch (id) {
            case ID_LOADER_SCE_PATRAK_C:
                // Returns a new parinam loader
                return new HpCursorLoader(this, mQryParinam.getUri(),
                        mQryParinam.getAllColumns(),
                        whereClause,
                        new String[]{Integer.toString(classroom.getClassId())}, "roll ASC");
            default:
                // An invalid id was passed in
                return null;

        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The empty panel shows when no row is loaded, with a message chosen by the current
        // filter.
        int loaderId = loader.getId();
        if (loaderId == ID_LOADER_SCE_PATRAK_C) {
            llTryAgain.setVisibility((data.getCount() > 0) ? View.GONE : View.VISIBLE);
            tvEmptyMsg.setText((nonActiveList) ? R.string.msg_empty_list : R.string.msg_empty_class_list);
            // swapCursor hands the new cursor to the adapter. A whole-class export queries the
            // same rows again, as the loader may close this cursor while the export runs.
            adpParinamTable.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Shows a keypad of numbered buttons in a title-less dialog. Pressing a number saves it as the
     * mark for this column and row and restarts the loader when a row changed. The dialog closes
     * either way.
     */
    private void showMarksInputDialog(final String dbColumn, final int prnId) {

        // columns ending in 3 or 6 only accept marks from 0 to 20
        int numberRange = (dbColumn.endsWith("3") || dbColumn.endsWith("6")) ? 1 : 0;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dlg_input_marks, null);
        // Index i of this array is the button for mark i, from 0 to 40. The tag set below carries
        // that index to the click handler.
        int[] buttonResIds = {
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
                R.id.buttonKeyNum40
        };


        for (int i = 0; i < buttonResIds.length; i++) {
            // With the 0–20 range the loop stops after button 20, so buttons 21 to 40 get no tag
            // or listener, and their group is hidden below. Column "gu3" wires 21 buttons, while
            // "gu2" wires all 41.
            if (numberRange == 1 && i > 20)
                break;
            Button btnKeyNum = view.findViewById(buttonResIds[i]);
            btnKeyNum.setTag(R.id.TAG_NUMBER, i);
            btnKeyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    if (btn.getTag(R.id.TAG_NUMBER) != null) {
                        int pressedNumber = ((int) btn.getTag(R.id.TAG_NUMBER));
                        // The loader restarts only when the update changed a row.
                        if (saveMarks(pressedNumber, dbColumn, prnId)) {
                            startLoaders();
                        }
                    }
                    dialog.dismiss();
                }
            });

        }
        // Hides the 21–40 group so only the wired buttons are visible.
        if (numberRange == 1) {
            LinearLayout layout = view.findViewById(R.id.ll_21_40);
            layout.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Writes one mark into the given column of the parinam row with this prn_id. dbColumn becomes
     * the ContentValues key, so it must be a real column name; it comes from the adapter's cell
     * tap. Returns true when the provider reports at least one updated row.
     */
    private boolean saveMarks(int pressedNumber, String dbColumn, int prnId) {

        TblParinam table = new TblParinam();
        ContentResolver contentResolver = CynoVelApplication.getContext().getContentResolver();
        String selection = "prn_id=?";

        ContentValues contentValues = new ContentValues();
        contentValues.put(dbColumn, pressedNumber);
        int result = contentResolver.update(table.getUri(), contentValues, selection, new String[]{Integer.toString(prnId)});

        return result > 0;
    }


    /**
     * Free number entry for the pdev columns, whose range goes past the keypad: up to 400 for
     * format 6 and 200 for other formats. The dialog reports back through
     * onFinishedInputAmountDialog.
     */
    private void showNumberInputDialog(String dbColumn, int prnId) {

        int maxNumber = (classroom.getParinamFormat() == 6) ? 400 : 200;
        InputNumberDialog instance = InputNumberDialog.getInstance(this, maxNumber, dbColumn, prnId);
        instance.show(getSupportFragmentManager(), instance.getClass().getSimpleName());
    }

    @Override
    public void onCellClick(String dbColumn, int prnId) {
        // The comparison ignores case, so "PDEV" also goes to the number dialog. Every other
        // column uses the keypad.
        if (dbColumn.equalsIgnoreCase("pdev") || dbColumn.equalsIgnoreCase("pdev2")) {
            showNumberInputDialog(dbColumn, prnId);
        } else {
            showMarksInputDialog(dbColumn, prnId);
        }
    }

    @Override
    public void onFirstCellClick(View view, Cursor cursor) {
        handleFirstCellClick(view, cursor);
    }

    /**
     * The adapter's cursor is used as given, so each action reads the row it points to when the
     * action runs. The single exports keep using this cursor in the background and do not close
     * it.
     */
    private void handleFirstCellClick(View view, final Cursor cursor) {
        PopupMenu menu = new PopupMenu(this, view);
        Menu menuWrapper = menu.getMenu();
        menu.getMenuInflater().inflate(R.menu.menu_parinam_popup,
                menuWrapper);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete_student:
                        QryParinam qry = new QryParinam(ActScePatrakC.this);
                        qry.setValueFromCursor(cursor);
                        // Only prn_id is needed for the delete; the row values are read into a
                        // fresh QryParinam to get it.
                        deleteStudent(qry.getPrnId());
                        break;
                    case R.id.action_pragatipatrak_1:
                        exportSinglePragatipatrakAsPdf(cursor, 1, false);
                        break;
                    case R.id.action_pragatipatrak_2:
                        exportSinglePragatipatrakAsPdf(cursor, 2, false);
                        break;

                    case R.id.action_pdf_sem1_grad_only:
                        exportSinglePragatipatrakAsPdf(cursor, 1, true);
                        break;
                    case R.id.action_pdf_sem2_grad_only:
                        exportSinglePragatipatrakAsPdf(cursor, 2, true);
                        break;
                    case R.id.action_shalant_certi:
                        exportSingleShalantAsPdf(cursor);
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Produces certificates for the whole class, one page per row, with a cursor the task closes.
     * An empty list closes the cursor here and shows a toast.
     */
    private void exportShalantAsPdf() {
        Cursor cursor = queryPatrakRows();
        if (cursor != null && cursor.moveToFirst()) {
            new ExportShalantAsPdfAsync(cursor, true).execute();
        } else {
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Produces the certificate for the row under the popup. The adapter's cursor is passed on, and
     * the task leaves it open.
     */
    private void exportSingleShalantAsPdf(Cursor cursor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported),
                    Toast.LENGTH_LONG).show();
        } else {
            new ExportShalantAsPdfAsync(cursor, false).execute();
        }
    }

    /**
     * Follows the same flow as ExportPragatipatrakAsPdfAsync, for the certificate layout. It shows
     * the shared dialog, draws on a background thread, then opens the PDF through the FileProvider
     * or reports failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportShalantAsPdfAsync extends AsyncTask<Void, Void, File> {

        private final Cursor mCursor;
        private final boolean mIncludeAllRecord;

        public ExportShalantAsPdfAsync(Cursor cursor, boolean includeAllRecord) {
            this.mCursor = cursor;
            this.mIncludeAllRecord = includeAllRecord;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected File doInBackground(Void... voids) {
            try {
                return processExportShalantCertiAsPdf(mIncludeAllRecord, mCursor);
            } finally {
                // A whole-class export has a cursor of its own; a single one reads the table's.
                if (mIncludeAllRecord) mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (mDialog.isShowing())
                mDialog.dismiss();
            if (file != null) {
                Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".fileprovider", file);
                core.openPdfFile(uriForFile);
            } else {
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the parinam row with this prn_id, which takes the
     * student off this sheet. The students table is not touched, so the student appears again in
     * the Add Names list. The loader then restarts to redraw.
     */
    private void deleteStudent(final int prnId) {

        // The confirmation text is passed through Html.fromHtml, so markup in the string resource
        // is rendered.
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.msg_delete_stu_c_confirm)))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HpDatabaseHelper.getInstance(ActScePatrakC.this);
                        getContentResolver().delete(new TblParinam().getUri(), "prn_id=" + prnId, null);
                        startLoaders();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Produces the progress report for the row under the popup. With includeAllRecord false, the
     * task names the file by roll and leaves the cursor open.
     */
    private void exportSinglePragatipatrakAsPdf(Cursor cursor, int sem, boolean isGradeOnly) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported),
                    Toast.LENGTH_LONG).show();
        } else {
            new ExportPragatipatrakAsPdfAsync(cursor, sem, isGradeOnly, false).execute();
        }
    }

    /**
     * Fills the mark sheet template in the background, closing the cursor it was given. Back on
     * the UI thread it writes the workbook to the file through core.writeIntoFile; a null workbook
     * means the fill failed.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportParinamAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final Cursor mCursor;
        private final File mExcelFile;
        private final String mTemplateName;

        public ExportParinamAsExcelAsync(Cursor cursor, File excelFile, String templateName) {
            this.mCursor = cursor;
            this.mExcelFile = excelFile;
            this.mTemplateName = templateName;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... voids) {
            try {
                return processExportParinamAsExcel(mCursor, mTemplateName);
            } finally {
                // The cursor always comes from queryPatrakRows, so the task owns it and closes it
                // even if filling throws.
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook workbook) {
            super.onPostExecute(workbook);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (workbook != null) {
                // The file is written only after the progress dialog has been dismissed.
                core.writeIntoFile(workbook, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Follows the same flow as ExportParinamAsExcelAsync, for the class summary sheet built by
     * processExportParinamFrontAsExcel.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportParinamFrontAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final Cursor mCursor;
        private final File mExcelFile;
        private final String mTemplateName;

        public ExportParinamFrontAsExcelAsync(Cursor cursor, File excelFile, String templateName) {
            this.mCursor = cursor;
            this.mExcelFile = excelFile;
            this.mTemplateName = templateName;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... voids) {
            try {
                return processExportParinamFrontAsExcel(mCursor, mTemplateName);
            } finally {
                // This cursor also comes from queryPatrakRows, so it is closed here whatever the
                // fill does.
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook workbook) {
            super.onPostExecute(workbook);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (workbook != null) {
                core.writeIntoFile(workbook, mExcelFile);
            } else {
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Receives the result of the pdev number dialog and saves and reloads it exactly as a keypad
     * choice is.
     */
    @Override
    public void onFinishedInputAmountDialog(int number, String dbColumn, int prnId) {
        if (saveMarks(number, dbColumn, prnId)) {
            startLoaders();
        }
    }

    private void updatePatrakAMarks() {

    }
}
