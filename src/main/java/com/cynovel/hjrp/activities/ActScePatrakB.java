/*
 * Shows one class's patrak B rows in a fixed-header table for the selected semester and edits them
 * in place. Rows come from a cursor loader filtered by class id, and that loader restarts after
 * every write: on resume, after adding students, saving a mark, pasting a row or deleting one. A
 * cell click opens a numeric keypad that writes a mark into the clicked column, then pushes the
 * row's semester score into the parinam table for the same student. A click on the first cell
 * offers copy, paste and delete for a whole row; the copied row is held in the application
 * instance so it can be pasted into the other semester. The menu exports every row into an .xls
 * template on a background task, or pushes every loaded row's score into parinam. The shared
 * semester field, set by the radio group, decides which half of the 80 stat columns these actions
 * read and write.
 */
package com.cynovel.hjrp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.cynovel.hjrp.adapters.AdapterPatrakBTable;
import com.cynovel.hjrp.adapters.IPatrakBTableClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.QryPatrakB;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakB;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.tablefixheaders.TableFixHeaders;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Serves as the callback for its single loader and as the table adapter's click listener, so cell
 * and first-cell clicks come back to onCellClick and onFirstCellClick.
 */
public class ActScePatrakB extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, IPatrakBTableClickListener {

    /**
     * The table's loader uses this id, and the export also passes it to onCreateLoader to build a
     * one-off loader of its own.
     */
    private static final int ID_LOADER_PATRAK_B = 5600;
    @BindView(R.id.table) TableFixHeaders table;
    @BindView(R.id.tvEmptyMsg) TextView tvEmptyMsg;
    /**
     * Shown only when the loaded cursor has no rows, hidden otherwise; onLoadFinished sets it on
     * every load.
     */
    @BindView(R.id.llTryAgain) LinearLayout llTryAgain;
    /**
     * Checking radioSem1 selects semester 1; any other checked button selects semester 2.
     */
    @BindView(R.id.rgSemester) RadioGroup rgSemester;

    /**
     * Created in initContentUI but never shown there; the export task shows it and dismisses it.
     */
    private ProgressDialog mDialog;
    private AdapterPatrakBTable adpPatrakBTable;
    /**
     * Used only for its URI and column list when onCreateLoader builds the loader; it must exist
     * before the first loader starts in onResume.
     */
    private QryPatrakB mQryPatrakB;
    private Core core;
    private CynoVelApplication appInstance;
    /**
     * Read from the "Classroom" extra. The toolbar, loader, add dialog, mark dialog and export all
     * read it, so the activity needs that extra to be present.
     */
    private QryClassrooms classroom;
    /**
     * Either 1 or 2, starting at 1. New rows, pastes and parinam score updates all use it.
     */
    private int semester = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sce_patrak_b);

        // Binding must happen before initContentUI, which uses rgSemester and table.
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core(this);
        appInstance = CynoVelApplication.getInstance();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classroom = (QryClassrooms) bundle.getSerializable("Classroom");
        }

        // Built before initToolbar and initContentUI. No loader starts until onResume runs after
        // onCreate, so it is ready by then.
        mQryPatrakB = new QryPatrakB(this);
        // initToolbar reads classroom for its subtitle, so it runs after the extras are read.
        initToolbar();
        initContentUI();
        showIntAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoaders();
    }

    /**
     * restartLoader discards the previous load and queries again; the new cursor reaches the
     * adapter through onLoadFinished.
     */
    private void startLoaders() {
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_PATRAK_B, null, this);
    }

    private void initContentUI() {
        // Starts with the loading message; the export task replaces that message before showing
        // the dialog.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        rgSemester.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the adapter learns the new semester; no reload happens, and the rows
                // already loaded are shown for that semester.
                semester = (i == R.id.radioSem1) ? 1 : 2;
                adpPatrakBTable.setSemester(semester);
            }
        });

        // The adapter starts with no cursor until the first onLoadFinished swaps data in; passing
        // this makes the activity its click listener.
        adpPatrakBTable = new AdapterPatrakBTable(this, null, semester, this);
        table.setAdapter(adpPatrakBTable);
    }

    /**
     * Offers the students of this class who have no patrak B row yet (a row holds both semesters),
     * and inserts one row per checked name.
     */
    @OnClick(R.id.fab)
    public void showStudentListForAdding() {

        TblStudents tbl = new TblStudents();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        // The class id is bound twice, once for the outer students filter and once for the
        // subquery. The subquery excludes students who already have a patrak_b row.
        Cursor cursor = cr.query(tbl.getUri(), new String[]{"student_id", "name"},
                "class_id = ? AND student_id  NOT IN " +
                        "( SELECT p.[student_id] FROM patrak_b p LEFT JOIN students s ON p.[student_id] = s.[student_id] " +
                        "WHERE s.[class_id] = ?)",
                new String[]{Integer.toString(classroom.getClassId()), Integer.toString(classroom.getClassId())}, null);
        // When every student of the class already has a row, nothing is shown; the cursor is
        // closed in both branches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            List<String> names = new ArrayList<>();
            List<Integer> ids = new ArrayList<Integer>();
            // names and ids are filled in the same order, so list position i in the dialog maps to
            // ids.get(i).
            while (!cursor.isAfterLast()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
                ids.add(cursor.getInt(cursor.getColumnIndex("student_id")));
                cursor.moveToNext();
            }
            // The cursor is closed before the dialog opens because the two lists already hold what
            // the dialog needs.
            cursor.close();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Names");
            // This listener does nothing; the checked state is read from the dialog's ListView
            // when Add is pressed.
            builder.setMultiChoiceItems(names.toArray(new String[names.size()]), null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                }
            });

            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alert = (AlertDialog) dialog;
                    ListView list = alert.getListView();
                    if (list.getCount() == 0) {
                        Toasty.info(getBaseContext(), "Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        TblPatrakB tbl = new TblPatrakB();
                        List<ContentValues> valuesList = new ArrayList<ContentValues>();
                        // Example: with names A, B and C offered and B and C checked, positions 1
                        // and 2 give two ContentValues holding ids.get(1) and ids.get(2).
                        for (int i = 0; i < list.getCount(); i++) {
                            if (list.isItemChecked(i)) {
                                int id = ids.get(i);
                                ContentValues values = new ContentValues();
                                values.put("student_id", id);
                                // The new row's sem column takes whichever semester is selected
                                // when Add is pressed.
                                values.put("sem", semester);
                                valuesList.add(values);
                            }
                        }

                        // If no box is checked the array is empty. The table reloads only when the
                        // returned count is above zero.
                        int noOfInsert = cr.bulkInsert(tbl.getUri(), valuesList.toArray(new ContentValues[0]));
                        if (noOfInsert > 0) {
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

    /**
     * Builds a keypad dialog for one cell: pressing a key writes that number into columnName of
     * the given row, reloads on success and always closes the dialog.
     */
    private void showMarkInputDialog(String columnName, final QryPatrakB qryPatrakB) {

        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // using null as a root is acceptable if we immediately inflate with this
        @SuppressLint("InflateParams")
        View dialogContent = inflater.inflate(R.layout.dlg_input_marks, null);

        // A key's position in this array is the mark it writes: buttonKeyNum0 writes 0 and
        // buttonKeyNum10 writes 10.
        final int[] keyNumbers = {R.id.buttonKeyNum0, R.id.buttonKeyNum1, R.id.buttonKeyNum2, R.id.buttonKeyNum3,
                R.id.buttonKeyNum4, R.id.buttonKeyNum5, R.id.buttonKeyNum6, R.id.buttonKeyNum7,
                R.id.buttonKeyNum8, R.id.buttonKeyNum9, R.id.buttonKeyNum10};

        for (int i = 0; i < keyNumbers.length; i++) {
            Button button = (Button) dialogContent.findViewById(keyNumbers[i]);
            // The mark is stored as a tag so the shared click handler can read it back from
            // whichever button was pressed.
            button.setTag(R.id.TAG_NUMBER, i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    // Any key press dismisses the dialog below, whether or not the save changed a
                    // row.
                    if (b.getTag(R.id.TAG_NUMBER) != null) {
                        int mark = (Integer) b.getTag(R.id.TAG_NUMBER);
                        // The reload happens only when the update matched a row.
                        if (saveMarks(mark, columnName, qryPatrakB)) {
                            startLoaders();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        // hide 40 to 21 marks buttons
        dialogContent.findViewById(R.id.ll_21_40).setVisibility(View.GONE);
        // hide 20 to 16 marks buttons
        dialogContent.findViewById(R.id.ll_16_20).setVisibility(View.GONE);
        // hide 15 to 11 marks buttons
        dialogContent.findViewById(R.id.ll_11_15).setVisibility(View.GONE);
        // hide 10 to 6 marks buttons
        if (classroom.getParinamFormat() != 6)
            dialogContent.findViewById(R.id.ll_6_10).setVisibility(View.GONE);

        // Only the keypad rows not hidden above remain visible; the 6 to 10 row stays only for
        // parinam format 6.
        dialog.setContentView(dialogContent);
        dialog.show();
    }

    /**
     * Writes one mark into one column of the row with this pb_id, then refreshes the parinam score
     * whether or not the write matched. Returns true only when the update changed at least one
     * row.
     */
    private boolean saveMarks(int marks, String columnName, QryPatrakB qryPatrakB) {

        TblPatrakB tblPatrakB = new TblPatrakB();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(columnName, marks);
        // columnName comes straight from the adapter's click, so the adapter's column names must
        // match the patrak_b columns.
        int rows = cr.update(tblPatrakB.getUri(), values, "pb_id=?",
                new String[]{Integer.toString(qryPatrakB.getPbId())});
        boolean isUpdateSuccess = rows > 0;

        // UPDATE IN PATRAK C
        updateInPatrakC(qryPatrakB);
        // The result reflects only the patrak_b update; the parinam update's outcome is not
        // reported.
        return isUpdateSuccess;
    }

    /**
     * Re-reads the row by pb_id after a write, so the score fields hold values that include the
     * latest mark rather than those captured at click time. It then stores the selected semester's
     * score in the student's parinam row.
     */
    private void updateInPatrakC(QryPatrakB qryPatrakB) {
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor cursor = cr.query(qryPatrakB.getUri(), qryPatrakB.getAllColumns(), "pb_id= ?", new String[]{Integer.toString(qryPatrakB.getPbId())}, null);
        if (cursor != null && cursor.moveToFirst()) {
            qryPatrakB.setValueFromCursor(cursor);
            cursor.close();

            TblParinam parinam = new TblParinam();
            ContentValues values = new ContentValues();
            // Semester 1 writes column "pdev" and semester 2 writes "pdev2".
            String columnName = "pdev" + ((semester == 1) ? "" : "2");
            values.put(columnName, (semester == 1) ? qryPatrakB.getSem1Score() : qryPatrakB.getSem2Score());

            // Matched by student_id. The count of updated rows is ignored, and nothing is written
            // when the re-query finds no row.
            cr.update(parinam.getUri(), values, "student_id=?",
                    new String[]{Integer.toString(qryPatrakB.getStudentId())});
        }
    }


    /**
     * Walks the adapter's current cursor and writes each row's score for the selected semester
     * into its student's parinam row; used by the "update C" menu item.
     */
    private boolean updateInPatrakC() {

        boolean isUpdateSuccess = false;
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        QryPatrakB qryPatrakB = new QryPatrakB(this);
        TblParinam parinam = new TblParinam();
        // This reuses the table's own cursor, so it covers exactly the rows of the last load.
        Cursor cursor = adpPatrakBTable.getCursor();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // One QryPatrakB is refilled for each row instead of creating a new one per
                    // row.
                    qryPatrakB.setValueFromCursor(cursor);

                    ContentValues values = new ContentValues();
                    String columnName = "pdev" + ((semester == 1) ? "" : "2");
                    values.put(columnName, (semester == 1) ? qryPatrakB.getSem1Score() : qryPatrakB.getSem2Score());

                    int rows = cr.update(parinam.getUri(), values, "student_id=?",
                            new String[]{Integer.toString(qryPatrakB.getStudentId())});
                    // Each pass overwrites the flag, so only the last row decides the result.
                    // Three rows updating 1, 0 and 1 rows give true; 1, 1 and 0 give false.
                    isUpdateSuccess = rows > 0;
                } while (cursor.moveToNext());
            }
        }
        // false when the adapter has no cursor or the cursor is empty.
        return isUpdateSuccess;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled as finish() in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(classroom.getClassName());
        }
        // The title comes from a string resource; the subtitle above names the class.
        setTitle(getString(R.string.title_patrak_b));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export_patrak_b, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, the Excel item starts an export, and the "update C" item pushes
        // every loaded row's score into parinam.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_excel:
                exportPatrakBAsExcel();
                return true;
            case R.id.action_update_c:
                boolean isSuccess = updateInPatrakC();
                // A false result shows no message at all.
                if (isSuccess)
                    Toasty.success(getBaseContext(), getString(R.string.record_update_success), Toast.LENGTH_LONG).show();
                return true;
            default:

        }
        // Unhandled items fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exports every row of the class (the rows the table loads) to an .xls file in the export
     * folder, built from a template asset. Does nothing but show an error when there are no rows.
     */
    private void exportPatrakBAsExcel() {
        // The export reads rows of its own, as the loader may close the table's cursor meanwhile.
        Cursor cursor = ((HpCursorLoader) onCreateLoader(ID_LOADER_PATRAK_B, null)).loadInBackground();
        // moveToFirst also matters to the export: its do-while reads the current row before
        // moving, so the cursor must already sit on row 0.
        if (cursor != null && cursor.moveToFirst()) {
            // Runs of non-word characters are removed from the class name, so "Class 5-A" becomes
            // "Class5A_patrak_b.xls".
            String excelName = classroom.getClassName().replaceAll("\\W+", "") + "_patrak_b.xls";
            File excelFile = new File(core.getExportFolder(), excelName);
            // The task now owns the cursor and closes it after the workbook is built.
            new ExportPatrakBAsExcelAsync(cursor, excelFile, "patrak_b_template_v01.xls").execute();
        } else {
            // With a non-null but empty cursor, the cursor is closed here because no task will
            // take it.
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the template asset, fills its first sheet from the cursor starting at the current row,
     * and returns the workbook. Any exception, including a template row or cell that does not
     * exist, yields null, and the task reports that as a failed export.
     */
    private HSSFWorkbook processExportPatrakBAsExcel(Cursor cursor, String templateFileName) {

        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open(templateFileName);
            POIFSFileSystem fs = new POIFSFileSystem(is);

            HSSFWorkbook wb = new HSSFWorkbook(fs);
            HSSFSheet sheet1 = wb.getSheetAt(0);
            // Row index 1 is the header row: cell 18 gets the class name and cell 2 the school
            // name.
            HSSFRow headerRow = sheet1.getRow(1);

            int rowNumber = 0;
            HSSFRow row;
            // Columns 0 and 1 hold roll number and name, so stat values start at column 3.
            int cellStartingColumn = 3;

            headerRow.getCell(18).setCellValue(classroom.getClassName());
            headerRow.getCell(2).setCellValue(classroom.getSchoolName());

            do {
                QryPatrakB qryPatrakB = new QryPatrakB(this);
                qryPatrakB.setValueFromCursor(cursor);
                // Each student takes two sheet rows starting at row 7: student 0 uses rows 7 and
                // 8, student 1 rows 9 and 10, student n rows 2n+7 and 2n+8.
                int x = rowNumber * 2;

                // getRow returns null for a row the template lacks, so the template must already
                // contain two rows per student.
                row = sheet1.getRow(x + 7);
                row.getCell(0).setCellValue(qryPatrakB.getRollNo());
                row.getCell(1).setCellValue(qryPatrakB.getStudentName());

                // On the first row, stats 01 to 40 fill columns 3 to 42.
                row.getCell(cellStartingColumn).setCellValue(qryPatrakB.getStat01());
                row.getCell(cellStartingColumn + 1).setCellValue(qryPatrakB.getStat02());
                row.getCell(cellStartingColumn + 2).setCellValue(qryPatrakB.getStat03());
                row.getCell(cellStartingColumn + 3).setCellValue(qryPatrakB.getStat04());
                row.getCell(cellStartingColumn + 4).setCellValue(qryPatrakB.getStat05());
                row.getCell(cellStartingColumn + 5).setCellValue(qryPatrakB.getStat06());
                row.getCell(cellStartingColumn + 6).setCellValue(qryPatrakB.getStat07());
                row.getCell(cellStartingColumn + 7).setCellValue(qryPatrakB.getStat08());
                row.getCell(cellStartingColumn + 8).setCellValue(qryPatrakB.getStat09());
                row.getCell(cellStartingColumn + 9).setCellValue(qryPatrakB.getStat10());

                row.getCell(cellStartingColumn + 10).setCellValue(qryPatrakB.getStat11());
                row.getCell(cellStartingColumn + 11).setCellValue(qryPatrakB.getStat12());
                row.getCell(cellStartingColumn + 12).setCellValue(qryPatrakB.getStat13());
                row.getCell(cellStartingColumn + 13).setCellValue(qryPatrakB.getStat14());
                row.getCell(cellStartingColumn + 14).setCellValue(qryPatrakB.getStat15());
                row.getCell(cellStartingColumn + 15).setCellValue(qryPatrakB.getStat16());
                row.getCell(cellStartingColumn + 16).setCellValue(qryPatrakB.getStat17());
                row.getCell(cellStartingColumn + 17).setCellValue(qryPatrakB.getStat18());
                row.getCell(cellStartingColumn + 18).setCellValue(qryPatrakB.getStat19());
                row.getCell(cellStartingColumn + 19).setCellValue(qryPatrakB.getStat20());

                row.getCell(cellStartingColumn + 20).setCellValue(qryPatrakB.getStat21());
                row.getCell(cellStartingColumn + 21).setCellValue(qryPatrakB.getStat22());
                row.getCell(cellStartingColumn + 22).setCellValue(qryPatrakB.getStat23());
                row.getCell(cellStartingColumn + 23).setCellValue(qryPatrakB.getStat24());
                row.getCell(cellStartingColumn + 24).setCellValue(qryPatrakB.getStat25());
                row.getCell(cellStartingColumn + 25).setCellValue(qryPatrakB.getStat26());
                row.getCell(cellStartingColumn + 26).setCellValue(qryPatrakB.getStat27());
                row.getCell(cellStartingColumn + 27).setCellValue(qryPatrakB.getStat28());
                row.getCell(cellStartingColumn + 28).setCellValue(qryPatrakB.getStat29());
                row.getCell(cellStartingColumn + 29).setCellValue(qryPatrakB.getStat30());

                row.getCell(cellStartingColumn + 30).setCellValue(qryPatrakB.getStat31());
                row.getCell(cellStartingColumn + 31).setCellValue(qryPatrakB.getStat32());
                row.getCell(cellStartingColumn + 32).setCellValue(qryPatrakB.getStat33());
                row.getCell(cellStartingColumn + 33).setCellValue(qryPatrakB.getStat34());
                row.getCell(cellStartingColumn + 34).setCellValue(qryPatrakB.getStat35());
                row.getCell(cellStartingColumn + 35).setCellValue(qryPatrakB.getStat36());
                row.getCell(cellStartingColumn + 36).setCellValue(qryPatrakB.getStat37());
                row.getCell(cellStartingColumn + 37).setCellValue(qryPatrakB.getStat38());
                row.getCell(cellStartingColumn + 38).setCellValue(qryPatrakB.getStat39());
                row.getCell(cellStartingColumn + 39).setCellValue(qryPatrakB.getStat40());
                // Column 43 (3 + 40) holds the semester 1 score.
                row.getCell(cellStartingColumn + 40).setCellValue(qryPatrakB.getSem1Score());

                // On the second row, stats 41 to 80 fill the same columns 3 to 42 and the semester
                // 2 score goes in column 43.
                row = sheet1.getRow(x + 8);			// for next row

                row.getCell(cellStartingColumn).setCellValue(qryPatrakB.getStat41());
                row.getCell(cellStartingColumn + 1).setCellValue(qryPatrakB.getStat42());
                row.getCell(cellStartingColumn + 2).setCellValue(qryPatrakB.getStat43());
                row.getCell(cellStartingColumn + 3).setCellValue(qryPatrakB.getStat44());
                row.getCell(cellStartingColumn + 4).setCellValue(qryPatrakB.getStat45());
                row.getCell(cellStartingColumn + 5).setCellValue(qryPatrakB.getStat46());
                row.getCell(cellStartingColumn + 6).setCellValue(qryPatrakB.getStat47());
                row.getCell(cellStartingColumn + 7).setCellValue(qryPatrakB.getStat48());
                row.getCell(cellStartingColumn + 8).setCellValue(qryPatrakB.getStat49());
                row.getCell(cellStartingColumn + 9).setCellValue(qryPatrakB.getStat50());

                row.getCell(cellStartingColumn + 10).setCellValue(qryPatrakB.getStat51());
                row.getCell(cellStartingColumn + 11).setCellValue(qryPatrakB.getStat52());
                row.getCell(cellStartingColumn + 12).setCellValue(qryPatrakB.getStat53());
                row.getCell(cellStartingColumn + 13).setCellValue(qryPatrakB.getStat54());
                row.getCell(cellStartingColumn + 14).setCellValue(qryPatrakB.getStat55());
                row.getCell(cellStartingColumn + 15).setCellValue(qryPatrakB.getStat56());
                row.getCell(cellStartingColumn + 16).setCellValue(qryPatrakB.getStat57());
                row.getCell(cellStartingColumn + 17).setCellValue(qryPatrakB.getStat58());
                row.getCell(cellStartingColumn + 18).setCellValue(qryPatrakB.getStat59());
                row.getCell(cellStartingColumn + 19).setCellValue(qryPatrakB.getStat60());

                row.getCell(cellStartingColumn + 20).setCellValue(qryPatrakB.getStat61());
                row.getCell(cellStartingColumn + 21).setCellValue(qryPatrakB.getStat62());
                row.getCell(cellStartingColumn + 22).setCellValue(qryPatrakB.getStat63());
                row.getCell(cellStartingColumn + 23).setCellValue(qryPatrakB.getStat64());
                row.getCell(cellStartingColumn + 24).setCellValue(qryPatrakB.getStat65());
                row.getCell(cellStartingColumn + 25).setCellValue(qryPatrakB.getStat66());
                row.getCell(cellStartingColumn + 26).setCellValue(qryPatrakB.getStat67());
                row.getCell(cellStartingColumn + 27).setCellValue(qryPatrakB.getStat68());
                row.getCell(cellStartingColumn + 28).setCellValue(qryPatrakB.getStat69());
                row.getCell(cellStartingColumn + 29).setCellValue(qryPatrakB.getStat70());

                row.getCell(cellStartingColumn + 30).setCellValue(qryPatrakB.getStat71());
                row.getCell(cellStartingColumn + 31).setCellValue(qryPatrakB.getStat72());
                row.getCell(cellStartingColumn + 32).setCellValue(qryPatrakB.getStat73());
                row.getCell(cellStartingColumn + 33).setCellValue(qryPatrakB.getStat74());
                row.getCell(cellStartingColumn + 34).setCellValue(qryPatrakB.getStat75());
                row.getCell(cellStartingColumn + 35).setCellValue(qryPatrakB.getStat76());
                row.getCell(cellStartingColumn + 36).setCellValue(qryPatrakB.getStat77());
                row.getCell(cellStartingColumn + 37).setCellValue(qryPatrakB.getStat78());
                row.getCell(cellStartingColumn + 38).setCellValue(qryPatrakB.getStat79());
                row.getCell(cellStartingColumn + 39).setCellValue(qryPatrakB.getStat80());
                row.getCell(cellStartingColumn + 40).setCellValue(qryPatrakB.getSem2Score());

                // The overall score goes back on the first row, in column 44 (3 + 41), after both
                // semester scores.
                row = sheet1.getRow(x + 7);		// again for first row
                row.getCell(cellStartingColumn + 41).setCellValue(qryPatrakB.getScore());

                // rowNumber counts students, not sheet rows; the doubling is done in x.
                rowNumber++;
            } while (cursor.moveToNext());

            return wb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The query asks for every QryPatrakB column of the rows whose class_id is the current
        // class. The export also calls this method directly and runs the loader's background load
        // itself.
        if (id == ID_LOADER_PATRAK_B) {
            return new HpCursorLoader(this, mQryPatrakB.getUri(), mQryPatrakB.getAllColumns(),
                    "class_id=?", new String[]{Integer.toString(classroom.getClassId())}, null);
        }
        // Any other id gets null; only ID_LOADER_PATRAK_B is ever requested here.
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == ID_LOADER_PATRAK_B) {
            // The try-again layout is visible only when the load returned zero rows.
            llTryAgain.setVisibility((data.getCount() > 0) ? View.GONE : View.VISIBLE);
            tvEmptyMsg.setText(R.string.msg_empty_list);

            // The adapter takes the new cursor along with the current semester, so a semester
            // picked before the reload is kept.
            adpPatrakBTable.swapCursor(data, semester);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onCellClick(String columnName, Cursor cursor) {
        QryPatrakB qryPatrakB = new QryPatrakB(this);
        qryPatrakB.setValueFromCursor(cursor);
        showMarkInputDialog(columnName, qryPatrakB);
    }

    @Override
    public void onFirstCellClick(View view, final Cursor cursor) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_patrak_b_popup, menu);
        // Paste is shown only after a row has been copied into the application instance.
        menu.findItem(R.id.action_paste).setVisible(appInstance.isPatrakBRowSet());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The row is read from the cursor when a menu item is picked, not when the popup
                // was built.
                QryPatrakB qryPatrakB = new QryPatrakB(ActScePatrakB.this);
                qryPatrakB.setValueFromCursor(cursor);
                switch (item.getItemId()) {
                    case R.id.action_copy:
                        // The copy keeps the semester it was taken in, so pasteRow can decide
                        // which half of the columns to read.
                        appInstance.setCopiedPatrakBRow(cursor, semester);
                        return true;
                    case R.id.action_paste:
                        // After a successful paste, the parinam score is refreshed from the
                        // re-read row and the table reloads; a failed paste only shows an error.
                        if (pasteRow(cursor)) {
                            updateInPatrakC(qryPatrakB);
                            Toasty.success(getBaseContext(), getString(R.string.record_copy_success), Toast.LENGTH_LONG).show();
                            startLoaders();
                        } else {
                            Toasty.error(getBaseContext(), getString(R.string.record_copy_failed), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    case R.id.action_delete_student:
                        // Deletion happens only after the confirmation dialog in deleteStudent.
                        deleteStudent(qryPatrakB.getPbId());
                        return true;
                    default:
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * After confirmation, removes the patrak_b row with this pb_id and reloads. Only the patrak_b
     * row goes, so the student is offered again by the add dialog, whose subquery skips only
     * students who still have a row.
     */
    private void deleteStudent(final int rowId) {

        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.msg_delete_stu_b_confirm)))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HpDatabaseHelper.getInstance(ActScePatrakB.this);
                        // The row is selected by pb_id, taken from the clicked row.
                        ActScePatrakB.this.getContentResolver().delete(new TblPatrakB().getUri(), "pb_id=" + rowId, null);
                        startLoaders();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // No does nothing more; the AlertDialog closes itself when a button is
                    // pressed.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Overwrites only the selected semester's 40 stat columns of the target row with values from
     * the copied row; the other semester's half is left as it was. Returns true when the update
     * changed a row.
     */
    private boolean pasteRow(Cursor cursor) {
        boolean isSuccess = false;

        TblPatrakB tblPatrakB = new TblPatrakB();
        QryPatrakB qryPatrakB = new QryPatrakB(this);
        qryPatrakB.setValueFromCursor(cursor);
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        ContentValues values = new ContentValues();

        QryPatrakB copiedRow = appInstance.getCopiedPatrakBRow();
        int sem = appInstance.getCopiedPatrakBSemester();
        // stat01 to stat40 belong to semester 1 and stat41 to stat80 to semester 2, as the export
        // layout also shows. When the copy came from the other semester, the halves are swapped.
        if (sem != semester) {
            // Copied in semester 2 and pasted in semester 1: the copy's stat41 goes into stat01,
            // and so on up to stat80 into stat40.
            if (semester == 1) {
                values.put("stat01", copiedRow.getStat41());
                values.put("stat02", copiedRow.getStat42());
                values.put("stat03", copiedRow.getStat43());
                values.put("stat04", copiedRow.getStat44());
                values.put("stat05", copiedRow.getStat45());
                values.put("stat06", copiedRow.getStat46());
                values.put("stat07", copiedRow.getStat47());
                values.put("stat08", copiedRow.getStat48());
                values.put("stat09", copiedRow.getStat49());
                values.put("stat10", copiedRow.getStat50());

                values.put("stat11", copiedRow.getStat51());
                values.put("stat12", copiedRow.getStat52());
                values.put("stat13", copiedRow.getStat53());
                values.put("stat14", copiedRow.getStat54());
                values.put("stat15", copiedRow.getStat55());
                values.put("stat16", copiedRow.getStat56());
                values.put("stat17", copiedRow.getStat57());
                values.put("stat18", copiedRow.getStat58());
                values.put("stat19", copiedRow.getStat59());
                values.put("stat20", copiedRow.getStat60());

                values.put("stat21", copiedRow.getStat61());
                values.put("stat22", copiedRow.getStat62());
                values.put("stat23", copiedRow.getStat63());
                values.put("stat24", copiedRow.getStat64());
                values.put("stat25", copiedRow.getStat65());
                values.put("stat26", copiedRow.getStat66());
                values.put("stat27", copiedRow.getStat67());
                values.put("stat28", copiedRow.getStat68());
                values.put("stat29", copiedRow.getStat69());
                values.put("stat30", copiedRow.getStat70());

                values.put("stat31", copiedRow.getStat71());
                values.put("stat32", copiedRow.getStat72());
                values.put("stat33", copiedRow.getStat73());
                values.put("stat34", copiedRow.getStat74());
                values.put("stat35", copiedRow.getStat75());
                values.put("stat36", copiedRow.getStat76());
                values.put("stat37", copiedRow.getStat77());
                values.put("stat38", copiedRow.getStat78());
                values.put("stat39", copiedRow.getStat79());
                values.put("stat40", copiedRow.getStat80());
            } else {
                // Copied in semester 1 and pasted in semester 2: the copy's stat01 goes into
                // stat41, and so on up to stat40 into stat80.
                values.put("stat41", copiedRow.getStat01());
                values.put("stat42", copiedRow.getStat02());
                values.put("stat43", copiedRow.getStat03());
                values.put("stat44", copiedRow.getStat04());
                values.put("stat45", copiedRow.getStat05());
                values.put("stat46", copiedRow.getStat06());
                values.put("stat47", copiedRow.getStat07());
                values.put("stat48", copiedRow.getStat08());
                values.put("stat49", copiedRow.getStat09());
                values.put("stat50", copiedRow.getStat10());

                values.put("stat51", copiedRow.getStat11());
                values.put("stat52", copiedRow.getStat12());
                values.put("stat53", copiedRow.getStat13());
                values.put("stat54", copiedRow.getStat14());
                values.put("stat55", copiedRow.getStat15());
                values.put("stat56", copiedRow.getStat16());
                values.put("stat57", copiedRow.getStat17());
                values.put("stat58", copiedRow.getStat18());
                values.put("stat59", copiedRow.getStat19());
                values.put("stat60", copiedRow.getStat20());

                values.put("stat61", copiedRow.getStat21());
                values.put("stat62", copiedRow.getStat22());
                values.put("stat63", copiedRow.getStat23());
                values.put("stat64", copiedRow.getStat24());
                values.put("stat65", copiedRow.getStat25());
                values.put("stat66", copiedRow.getStat26());
                values.put("stat67", copiedRow.getStat27());
                values.put("stat68", copiedRow.getStat28());
                values.put("stat69", copiedRow.getStat29());
                values.put("stat70", copiedRow.getStat30());

                values.put("stat71", copiedRow.getStat31());
                values.put("stat72", copiedRow.getStat32());
                values.put("stat73", copiedRow.getStat33());
                values.put("stat74", copiedRow.getStat34());
                values.put("stat75", copiedRow.getStat35());
                values.put("stat76", copiedRow.getStat36());
                values.put("stat77", copiedRow.getStat37());
                values.put("stat78", copiedRow.getStat38());
                values.put("stat79", copiedRow.getStat39());
                values.put("stat80", copiedRow.getStat40());
            }
        } else {
            // Same semester on both sides: each column copies to the same column, stat01 to stat01
            // or stat41 to stat41.
            if (semester == 1) {
                values.put("stat01", copiedRow.getStat01());
                values.put("stat02", copiedRow.getStat02());
                values.put("stat03", copiedRow.getStat03());
                values.put("stat04", copiedRow.getStat04());
                values.put("stat05", copiedRow.getStat05());
                values.put("stat06", copiedRow.getStat06());
                values.put("stat07", copiedRow.getStat07());
                values.put("stat08", copiedRow.getStat08());
                values.put("stat09", copiedRow.getStat09());
                values.put("stat10", copiedRow.getStat10());

                values.put("stat11", copiedRow.getStat11());
                values.put("stat12", copiedRow.getStat12());
                values.put("stat13", copiedRow.getStat13());
                values.put("stat14", copiedRow.getStat14());
                values.put("stat15", copiedRow.getStat15());
                values.put("stat16", copiedRow.getStat16());
                values.put("stat17", copiedRow.getStat17());
                values.put("stat18", copiedRow.getStat18());
                values.put("stat19", copiedRow.getStat19());
                values.put("stat20", copiedRow.getStat20());

                values.put("stat21", copiedRow.getStat21());
                values.put("stat22", copiedRow.getStat22());
                values.put("stat23", copiedRow.getStat23());
                values.put("stat24", copiedRow.getStat24());
                values.put("stat25", copiedRow.getStat25());
                values.put("stat26", copiedRow.getStat26());
                values.put("stat27", copiedRow.getStat27());
                values.put("stat28", copiedRow.getStat28());
                values.put("stat29", copiedRow.getStat29());
                values.put("stat30", copiedRow.getStat30());

                values.put("stat31", copiedRow.getStat31());
                values.put("stat32", copiedRow.getStat32());
                values.put("stat33", copiedRow.getStat33());
                values.put("stat34", copiedRow.getStat34());
                values.put("stat35", copiedRow.getStat35());
                values.put("stat36", copiedRow.getStat36());
                values.put("stat37", copiedRow.getStat37());
                values.put("stat38", copiedRow.getStat38());
                values.put("stat39", copiedRow.getStat39());
                values.put("stat40", copiedRow.getStat40());
            } else {
                values.put("stat41", copiedRow.getStat41());
                values.put("stat42", copiedRow.getStat42());
                values.put("stat43", copiedRow.getStat43());
                values.put("stat44", copiedRow.getStat44());
                values.put("stat45", copiedRow.getStat45());
                values.put("stat46", copiedRow.getStat46());
                values.put("stat47", copiedRow.getStat47());
                values.put("stat48", copiedRow.getStat48());
                values.put("stat49", copiedRow.getStat49());
                values.put("stat50", copiedRow.getStat50());

                values.put("stat51", copiedRow.getStat51());
                values.put("stat52", copiedRow.getStat52());
                values.put("stat53", copiedRow.getStat53());
                values.put("stat54", copiedRow.getStat54());
                values.put("stat55", copiedRow.getStat55());
                values.put("stat56", copiedRow.getStat56());
                values.put("stat57", copiedRow.getStat57());
                values.put("stat58", copiedRow.getStat58());
                values.put("stat59", copiedRow.getStat59());
                values.put("stat60", copiedRow.getStat60());

                values.put("stat61", copiedRow.getStat61());
                values.put("stat62", copiedRow.getStat62());
                values.put("stat63", copiedRow.getStat63());
                values.put("stat64", copiedRow.getStat64());
                values.put("stat65", copiedRow.getStat65());
                values.put("stat66", copiedRow.getStat66());
                values.put("stat67", copiedRow.getStat67());
                values.put("stat68", copiedRow.getStat68());
                values.put("stat69", copiedRow.getStat69());
                values.put("stat70", copiedRow.getStat70());

                values.put("stat71", copiedRow.getStat71());
                values.put("stat72", copiedRow.getStat72());
                values.put("stat73", copiedRow.getStat73());
                values.put("stat74", copiedRow.getStat74());
                values.put("stat75", copiedRow.getStat75());
                values.put("stat76", copiedRow.getStat76());
                values.put("stat77", copiedRow.getStat77());
                values.put("stat78", copiedRow.getStat78());
                values.put("stat79", copiedRow.getStat79());
                values.put("stat80", copiedRow.getStat80());
            }
        }

        // The update targets the clicked row's pb_id, never the row the copy came from.
        int rows = cr.update(tblPatrakB.getUri(), values, "pb_id=?",
                new String[]{Integer.toString(qryPatrakB.getPbId())});
        if (rows > 0)
            isSuccess = true;

        return isSuccess;
    }

    /**
     * Shows the progress dialog, builds the workbook on a background thread from the cursor it
     * owns, then writes the file or reports failure on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportPatrakBAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {

        /**
         * Owned by the task from construction on and closed in doInBackground.
         */
        private final Cursor mCursor;
        private final File mExcelFile;
        private final String mTemplateName;

        public ExportPatrakBAsExcelAsync(Cursor cursor, File excelFile, String templateName) {
            this.mCursor = cursor;
            this.mExcelFile = excelFile;
            this.mTemplateName = templateName;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog's loading text with the export message before showing it.
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... voids) {
            // Reads the export's own cursor on the background thread, then closes it.
            try {
                return processExportPatrakBAsExcel(mCursor, mTemplateName);
            } finally {
                // The finally block closes the cursor even when building the workbook throws.
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook workbook) {
            super.onPostExecute(workbook);
            // The dialog is dismissed only when it is still showing.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (workbook != null) {
                // The file is written on the main thread through Core, into the export folder
                // chosen in exportPatrakBAsExcel.
                core.writeIntoFile(workbook, mExcelFile);
            } else {
                // A null workbook means processExportPatrakBAsExcel caught an exception.
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
