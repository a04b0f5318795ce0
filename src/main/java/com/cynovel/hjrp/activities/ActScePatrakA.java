/*
 * Shows and edits the per-subject mark sheet ("patrak A") of one classroom in a fixed-header
 * table, one row per student, and exports it to an .xls template. A cursor loader queries the
 * patrak_a rows of the subject, filtered by active_status through a radio group, and
 * onLoadFinished swaps each result into AdapterPatrakATable. Cell taps come back through
 * IPatrakATableClickListener and open keypad dialogs or a row popup, whose writes go through the
 * ContentResolver and usually end by restarting the loader. Every mark change also recomputes the
 * student's score and writes it into a parinam column named from the subject code and semester.
 * The classroom and subject read from the intent in onCreate are used by almost every other
 * method, so they must be set before the toolbar and table are built.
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
import com.cynovel.hjrp.adapters.AdapterPatrakATable;
import com.cynovel.hjrp.adapters.IPatrakATableClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.QryPatrakA;
import com.cynovel.hjrp.database.QrySubjects;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakA;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.database.TblSubjects;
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
 * Acts both as the loader callback for the table's cursor and as the adapter's click listener, so
 * the adapter hands tapped rows back here as cursors.
 */
public class ActScePatrakA extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>
        , IPatrakATableClickListener {

    /**
     * The one loader id, used both by restartLoader and by the export, which calls onCreateLoader
     * with it directly.
     */
    private static final int ID_LOADER_SCE_PATRAK_A = 5000;

    private CynoVelApplication appInstance;
    /**
     * Taken from the "Classroom" intent extra; supplies the class id for the student query, the
     * toolbar subtitle and the export header and file name.
     */
    private QryClassrooms classroom;
    /**
     * Taken from the "Subject" intent extra; its id filters every query here, and its total hetu,
     * code and semester feed the score and the parinam column name.
     */
    private QrySubjects subject;

    @BindView(R.id.table)
    TableFixHeaders table;

    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;

    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;

    @BindView(R.id.rgActiveStatus)
    RadioGroup rgActiveStatus;

    /**
     * Used only for its uri and column list (loader and paste-all queries); row data is always
     * read into fresh QryPatrakA objects.
     */
    private QryPatrakA mQryPatrakA;
    /**
     * One progress dialog shared with the export task, which swaps in the exporting message before
     * showing it.
     */
    private ProgressDialog mDialog;
    private Core core;
    private AdapterPatrakATable adpPatrakATable;
    private int parinamFormat;

    /**
     * Chooses which rows the loader selects: true gives active_status = 1, false gives
     * active_status = 0.
     */
    private boolean nonActiveList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sce_patrak_a);
        // Binding must happen before initContentUI, which uses the bound radio group and table.
        ButterKnife.bind(this);

        // Load Ad Banner
        loadAdBanner();

        core = new Core(this);

        appInstance = CynoVelApplication.getInstance();

        // Get data from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
            subject = (QrySubjects) extras.getSerializable("Subject");
        }

        // Created before the loader can run, since onCreateLoader reads its uri and columns and
        // the first load starts in onResume.
        mQryPatrakA = new QryPatrakA(this);

        // Both read classroom and subject, so they run after the extras are unpacked.
        initToolbar();
        initContentUI();

        // Show Ad popup
        showIntAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on every resume re-queries the sheet, so changes made while the screen was
        // hidden show up on return.
        startLoaders();
    }

    private void startLoaders() {
        // restartLoader, unlike initLoader, drops the previous loader and builds a new one through
        // onCreateLoader, so the current nonActiveList value takes effect on each call.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_SCE_PATRAK_A, null, this);
    }

    private void initContentUI() {
        // Progress Dialog for export task -----------------------
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // -------------------------------------------------------

        rgActiveStatus.setOnCheckedChangeListener((radioGroup, selectedId) -> {
            // Flip the filter first, then restart, because the new selection is only read when
            // onCreateLoader builds the next loader.
            nonActiveList = selectedId == R.id.radioNonActive;
            startLoaders(); // refresh the list data
        });

        // Custom Adapter
        adpPatrakATable = new AdapterPatrakATable(this, null, subject.getTotalHetu(), this);
        table.setAdapter(adpPatrakATable);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(classroom.getClassName());
        }

        setTitle(getString(R.string.patrak_a) + " (" + subject.getSbjName() + ")");
    }

    @OnClick(R.id.fabAddStudents)
    public void showStudentListForAdding() {
        final TblStudents tblStudents = new TblStudents();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor cursor = cr.query(tblStudents.getUri()
                , new String[]{"student_id", "name"}
                , "class_id= ? AND student_id NOT IN (SELECT student_id FROM patrak_a WHERE sbj_id="
                        + subject.getSbjId() + ")"
                , new String[]{Integer.toString(classroom.getClassId())}
                , null);

        // With no candidates the dialog is not shown and the cursor is just closed.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            final List<String> names = new ArrayList<>();
            final List<Integer> ids = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
                ids.add(cursor.getInt(cursor.getColumnIndex("student_id")));
                cursor.moveToNext();
            }
            cursor.close();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Names");
            // The listener does nothing; ticked state is read from the dialog's ListView when Add
            // is pressed.
            builder.setMultiChoiceItems(names.toArray(new String[names.size()]), null,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        }
                    });

            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListView list = ((AlertDialog) dialog).getListView();
                    // This checks the number of items, not the ticked ones; if nothing is ticked
                    // the loop below leaves cvList empty.
                    if (list.getCount() == 0) {
                        Toasty.info(getBaseContext(), "Cancelled", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        TblPatrakA tblPatrakA = new TblPatrakA();
                        List<ContentValues> cvList = new ArrayList<>();
                        for (int i = 0; i < list.getCount(); i++) {
                            if (list.isItemChecked(i)) {
                                // Index i of the dialog list matches index i of ids, e.g. ticking
                                // the third name inserts ids.get(2).
                                int studentId = ids.get(i);
                                ContentValues cv = new ContentValues();
                                cv.put("student_id", studentId);
                                cv.put("sbj_id", subject.getSbjId());
                                cvList.add(cv);
                            }
                        }

                        int rowsInserted = cr.bulkInsert(
                                tblPatrakA.getUri()
                                , cvList.toArray(new ContentValues[0])
                        );

                        // The table is refreshed only when the provider reports inserted rows.
                        if (rowsInserted > 0)
                            startLoaders(); // refresh the list data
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
     * Keypad dialog for one mark cell: pressing a button stores its value into column paColumn of
     * the given row, refreshes the table on success and closes the dialog after any press.
     */
    private void showSignInputDialog(String paColumn, final QryPatrakA qryPatrakA) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dlg_input_signs, null);

        int[] digitButtonIDs = new int[]{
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
                R.id.buttonKeyNum10};

        for (int i = 0; i < digitButtonIDs.length; i++) {
            final Button button = (Button) view.findViewById(digitButtonIDs[i]);
            // The tag is the button's position in digitButtonIDs, so buttonKeyNum7 stores 7; the
            // order of the array defines the value of each key (0 to 10).
            button.setTag(R.id.TAG_NUMBER, i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button btn = (Button) view;
                    if (btn.getTag(R.id.TAG_NUMBER) != null) {
                        int mark = (int) btn.getTag(R.id.TAG_NUMBER);
                        if (saveMarks(mark, paColumn, qryPatrakA))
                            startLoaders(); // refresh the list data
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Writes mark into a single column of the patrak_a row matched by pa_id and returns true when
     * at least one row changed.
     */
    private boolean saveMarks(int mark, String columnName, QryPatrakA qryPatrakA) {
        // Save marks
        final TblPatrakA tblPatrakA = new TblPatrakA();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        boolean transactionSuccess = false;

        ContentValues cv = new ContentValues();
        cv.put(columnName, mark);

        int rowsAffected = cr.update(tblPatrakA.getUri()
                , cv
                , "pa_id=?"
                , new String[]{Integer.toString(qryPatrakA.getPaId())});

        if (rowsAffected > 0) transactionSuccess = true;

        // Update parinam value for these marks
        updateInPatrakC(qryPatrakA);

        return transactionSuccess;
    }

    /**
     * Keypad dialog for the subject's total hetu (0 to 20): saves the chosen count to the subject,
     * updates the adapter at once, recomputes every displayed student's score and reloads the
     * table.
     */
    private void showHetuEditDialog(final int sbjId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dlg_input_marks, null);

        int[] digitButtonIDs = new int[]{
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
                R.id.buttonKeyNum20
        };

        for (int i = 0; i < digitButtonIDs.length; i++) {
            final Button button = (Button) view.findViewById(digitButtonIDs[i]);
            // As in the sign dialog, the value stored is the button's index, here 0 to 20.
            button.setTag(R.id.TAG_NUMBER, i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button btn = (Button) view;
                    if (btn.getTag(R.id.TAG_NUMBER) != null) {
                        int totalMark = (int) btn.getTag(R.id.TAG_NUMBER);
                        if (saveTotalHetu(totalMark, sbjId)) {
                            // The in-memory subject changes only when the database update
                            // succeeded, while the adapter below gets the new count either way.
                            subject.setTotalHetu(totalMark);
                        }

                        // Immediately refresh the ui
                        adpPatrakATable.setTotHetu(totalMark);

                        // Update results and re run the loader
                        updateInPatrakC();
                        startLoaders();
                    }
                    dialog.dismiss();
                }
            });
        }

        // Hide 21 to 40 hetu options
        LinearLayout container = view.findViewById(R.id.ll_21_40);
        // Hiding the container leaves the 0 to 20 keys, wired above, as the only choices.
        container.setVisibility(View.GONE);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Recomputes one student's score. The passed object was filled from an older cursor, so the
     * row is re-read by pa_id first; its score for the current total hetu is then written into the
     * student's parinam row. If the row is not found nothing is written.
     */
    private void updateInPatrakC(QryPatrakA qryPatrakA) {
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        Cursor cursor = cr.query(qryPatrakA.getUri()
                , qryPatrakA.getAllColumns()
                , "pa_id= ?"
                , new String[]{Integer.toString(qryPatrakA.getPaId())}
                , null);

        if (cursor != null && cursor.moveToFirst()) {
            qryPatrakA.setValueFromCursor(cursor);
            cursor.close();

            TblParinam tblParinam = new TblParinam();
            ContentValues cv = new ContentValues();

            // Parinam column: subject code followed by 1 for the first semester, 4 otherwise
            String columnName = subject.getSbjCode()
                    + ((subject.getSbjSemester() == 1) ? 1 : 4);
            cv.put(columnName, qryPatrakA.getScore(subject.getTotalHetu()));

            cr.update(tblParinam.getUri()
                    , cv
                    , "student_id=?"
                    , new String[]{Integer.toString(qryPatrakA.getStudentId())});
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Recomputes scores for every row in the adapter's current cursor, i.e. only the active or
     * only the non-active rows, whichever the table shows. One QryPatrakA and one ContentValues
     * are reused: each put overwrites the same key, so each update carries only that student's
     * score. The cursor belongs to the adapter and is not closed here.
     */
    private void updateInPatrakC() {
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();

        ContentValues cv = new ContentValues();
        TblParinam tblParinam = new TblParinam();

        Cursor cursor = adpPatrakATable.getCursor();
        QryPatrakA qryPatrakA = new QryPatrakA(this);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                qryPatrakA.setValueFromCursor(cursor);

                String columnName = subject.getSbjCode()
                        + ((subject.getSbjSemester() == 1) ? 1 : 4);
                cv.put(columnName, qryPatrakA.getScore(subject.getTotalHetu()));

                cr.update(tblParinam.getUri()
                        , cv
                        , "student_id=?"
                        , new String[]{Integer.toString(qryPatrakA.getStudentId())});
            } while (cursor.moveToNext());
        }
    }

    /**
     * Stores totalHetu in the subject's total_hetu column and returns true when a subject row was
     * updated.
     */
    private boolean saveTotalHetu(int totalHetu, int sbjId) {
        // Save total hetu
        final TblSubjects tblSubjects = new TblSubjects();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();

        ContentValues cv = new ContentValues();
        cv.put("total_hetu", totalHetu);

        int rowsAffected = cr.update(tblSubjects.getUri()
                , cv
                , "sbj_id=?"
                , new String[]{Integer.toString(sbjId)});

        return rowsAffected > 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_patrak_a, menu);
        // Paste-all is offered only while the application holds a copied subject.
        menu.findItem(R.id.action_paste_all_data).setVisible(
                appInstance.isPatrakASet()); // make visible after copying
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_edit_hetu:
                showHetuEditDialog(subject.getSbjId());
                return true;
            case R.id.action_paste_all_data:
                pasteAllData();
                return true;
            case R.id.action_copy_all_data:
                // Only the source subject id is kept; pasteAllData reads that subject's rows when
                // pasting, so it gets the marks as they are at paste time.
                appInstance.setCopiedPatrakA(subject.getSbjId());
                return true;
            case R.id.action_update_c:
                // Recomputes the parinam scores of the displayed rows without changing any mark.
                updateInPatrakC();
                return true;
            case R.id.action_excel:
                exportPatrakAAsExcel();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Export Patrak A
    // ------------------------------------------------------------------------
    private void exportPatrakAAsExcel() {
        // The export reads rows of its own, as the loader may close the table's cursor meanwhile.
        Cursor cursor = ((HpCursorLoader) onCreateLoader(ID_LOADER_SCE_PATRAK_A, null)).loadInBackground();
        if (cursor != null && cursor.moveToFirst()) {
            // Non-word characters are stripped from the class name, e.g. class "10-A", code "ENG",
            // semester 2 gives "10A_ENG_2_patrak_a.xls".
            String excelFileName = classroom.getClassName()
                    .replaceAll("\\W+", "") + "_"
                    + subject.getSbjCode() + "_"
                    + subject.getSbjSemester() + "_patrak_a.xls";

            File excelFile = new File(core.getExportFolder(), excelFileName);

            new ExportPatrakAAsExcelAsync(cursor, excelFile, "patrak_a_template_v01.xls")
                    .execute();
        } else {
            // No task is started on this branch, so the cursor is closed here.
            if (cursor != null) cursor.close();
            Toasty.error(this, getString(R.string.msg_no_record_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ExportPatrakAAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {

        /**
         * The export's own cursor, read on the background thread and closed when done.
         */
        private final Cursor mCursor;
        private final File mExcelFile;
        private final String mTemplateName;

        public ExportPatrakAAsExcelAsync(Cursor cursor, File excelFile, String templateName) {
            mCursor = cursor;
            mExcelFile = excelFile;
            mTemplateName = templateName;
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
                return processExportPatrakAAsExcel(mCursor, mTemplateName);
            } finally {
                // The cursor is closed whether or not filling the sheet throws.
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook hssfWorkbook) {
            super.onPostExecute(hssfWorkbook);

            if (mDialog.isShowing()) mDialog.dismiss();

            // processExportPatrakAAsExcel returns null on any exception, which lands on the
            // failure toast here.
            if (hssfWorkbook != null) {
                // The file is written in onPostExecute, on the UI thread, into the path chosen
                // before the task started.
                core.writeIntoFile(hssfWorkbook, mExcelFile);
            } else {
                Toasty.error(getApplicationContext()
                        , getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset template into an HSSFWorkbook, fills fixed header cells, then writes one
     * sheet row per cursor row. The do-while reads the current row before moving, so the caller
     * must have positioned the cursor on the first row. Every row and cell written must already
     * exist in the template; a missing one comes back null from getRow or getCell, and the
     * resulting exception makes the whole method return null.
     */
    private HSSFWorkbook processExportPatrakAAsExcel(Cursor cursor, String templateName) {
        HSSFWorkbook resultWorkbook = null;
        try {
            AssetManager assetManager = getAssets();

            InputStream inputStream = assetManager.open(templateName);
            POIFSFileSystem fs = new POIFSFileSystem(inputStream);
            HSSFWorkbook workbook = new HSSFWorkbook(fs);

            HSSFSheet sheet = workbook.getSheetAt(0);

            // Setup the header values
            String semester = (subject.getSbjSemester() == 1) ?
                    getString(R.string.lblSemester1) :
                    getString(R.string.lblSemester2);
            // Header cells are fixed positions: semester at row 1 cell 13, class name at row 2
            // cell 1, subject name at row 2 cell 7, total hetu at row 2 cell 24 (all zero-based).
            sheet.getRow(1).getCell(13).setCellValue(semester);
            sheet.getRow(2).getCell(1).setCellValue(classroom.getClassName());
            sheet.getRow(2).getCell(7).setCellValue(subject.getSbjName());
            sheet.getRow(2).getCell(24).setCellValue(subject.getTotalHetu());

            HSSFRow row;
            QryPatrakA qryPatrakA;
            int i = 0;
            do {
                qryPatrakA = new QryPatrakA(this);
                qryPatrakA.setValueFromCursor(cursor);

                // Student rows start at sheet row 6, so the third cursor row (i = 2) goes to row
                // 8.
                row = sheet.getRow(i + 6);
                row.getCell(0).setCellValue(qryPatrakA.getRollNo());
                row.getCell(1).setCellValue(qryPatrakA.getStudentName());

                // Cells 2 to 21 hold hetu01 to hetu20 as converted by Core.getSign rather than the
                // raw stored numbers.
                row.getCell(2).setCellValue(Core.getSign(qryPatrakA.getHetu01()));
                row.getCell(3).setCellValue(Core.getSign(qryPatrakA.getHetu02()));
                row.getCell(4).setCellValue(Core.getSign(qryPatrakA.getHetu03()));
                row.getCell(5).setCellValue(Core.getSign(qryPatrakA.getHetu04()));
                row.getCell(6).setCellValue(Core.getSign(qryPatrakA.getHetu05()));

                row.getCell(7).setCellValue(Core.getSign(qryPatrakA.getHetu06()));
                row.getCell(8).setCellValue(Core.getSign(qryPatrakA.getHetu07()));
                row.getCell(9).setCellValue(Core.getSign(qryPatrakA.getHetu08()));
                row.getCell(10).setCellValue(Core.getSign(qryPatrakA.getHetu09()));
                row.getCell(11).setCellValue(Core.getSign(qryPatrakA.getHetu10()));

                row.getCell(12).setCellValue(Core.getSign(qryPatrakA.getHetu11()));
                row.getCell(13).setCellValue(Core.getSign(qryPatrakA.getHetu12()));
                row.getCell(14).setCellValue(Core.getSign(qryPatrakA.getHetu13()));
                row.getCell(15).setCellValue(Core.getSign(qryPatrakA.getHetu14()));
                row.getCell(16).setCellValue(Core.getSign(qryPatrakA.getHetu15()));

                row.getCell(17).setCellValue(Core.getSign(qryPatrakA.getHetu16()));
                row.getCell(18).setCellValue(Core.getSign(qryPatrakA.getHetu17()));
                row.getCell(19).setCellValue(Core.getSign(qryPatrakA.getHetu18()));
                row.getCell(20).setCellValue(Core.getSign(qryPatrakA.getHetu19()));
                row.getCell(21).setCellValue(Core.getSign(qryPatrakA.getHetu20()));

                // Cells 22 to 24 take the three totals and cell 25 the score for the subject's
                // current total hetu.
                row.getCell(22).setCellValue(qryPatrakA.getTot1());
                row.getCell(23).setCellValue(qryPatrakA.getTot2());
                row.getCell(24).setCellValue(qryPatrakA.getTot3());
                row.getCell(25).setCellValue(qryPatrakA.getScore(subject.getTotalHetu()));

                i++;
            } while (cursor.moveToNext());

            resultWorkbook = workbook;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultWorkbook;
    }
    // ------------------------------------------------------------------------

    @Override
    public void onCellClick(String columnName, Cursor cursor) {
        // The adapter's cursor sits on the tapped row; its values are copied out now so the dialog
        // keeps this row's pa_id whatever the cursor does later.
        QryPatrakA qryPatrakA = new QryPatrakA(this);
        qryPatrakA.setValueFromCursor(cursor);
        showSignInputDialog(columnName, qryPatrakA);
    }

    @Override
    public void onFirstCellClick(View anchor, final Cursor cursor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_patrak_b_popup, menu);
        menu.findItem(R.id.action_paste).setVisible(appInstance.isPatrakARowSet());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final QryPatrakA qryPatrakA = new QryPatrakA(ActScePatrakA.this);
                qryPatrakA.setValueFromCursor(cursor);

                switch (item.getItemId()) {
                    case R.id.action_delete_student:
                        // Confirm delete action
                        deleteStudent(qryPatrakA.getPaId());
                        break;
                    case R.id.action_copy:
                        // Keep in AppInstance
                        appInstance.setCopiedPatrakARow(cursor);
                        break;
                    case R.id.action_paste:
                        if (pasteRow(qryPatrakA)) {
                            // After the hetu columns are replaced, the score is recomputed from
                            // the re-read row before the table reloads.
                            updateInPatrakC(qryPatrakA);
                            Toasty.success(getBaseContext(),
                                    getString(R.string.record_copy_success), Toast.LENGTH_LONG).show();
                            // Refresh data
                            startLoaders();
                        } else {
                            Toasty.error(getBaseContext(),
                                    getString(R.string.record_copy_failed), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Copies the active rows of the copied source subject into this subject: for each source row
     * it builds an insert with the same student and hetu01 to hetu20 and this subject's id, then
     * inserts them all in one bulkInsert.
     */
    private void pasteAllData() {
        final TblPatrakA tblPatrakA = new TblPatrakA();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();

        int copiedFromSubjectId = appInstance.getCopiedPatrakA();

        // Get rows to copy
        Cursor cursor = cr.query(mQryPatrakA.getUri()
                , mQryPatrakA.getAllColumns()
                , "sbj_id = ? AND active_status = 0"
                , new String[]{Integer.toString(copiedFromSubjectId)}
                , null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            List<ContentValues> cvList = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                ContentValues cv = new ContentValues();
                QryPatrakA qryRow = new QryPatrakA(this);
                qryRow.setValueFromCursor(cursor);

                cv.put("student_id", qryRow.getStudentId());
                cv.put("sbj_id", subject.getSbjId());
                cv.put("hetu01", qryRow.getHetu01());
                cv.put("hetu02", qryRow.getHetu02());
                cv.put("hetu03", qryRow.getHetu03());
                cv.put("hetu04", qryRow.getHetu04());
                cv.put("hetu05", qryRow.getHetu05());
                cv.put("hetu06", qryRow.getHetu06());
                cv.put("hetu07", qryRow.getHetu07());
                cv.put("hetu08", qryRow.getHetu08());
                cv.put("hetu09", qryRow.getHetu09());
                cv.put("hetu10", qryRow.getHetu10());
                cv.put("hetu11", qryRow.getHetu11());
                cv.put("hetu12", qryRow.getHetu12());
                cv.put("hetu13", qryRow.getHetu13());
                cv.put("hetu14", qryRow.getHetu14());
                cv.put("hetu15", qryRow.getHetu15());
                cv.put("hetu16", qryRow.getHetu16());
                cv.put("hetu17", qryRow.getHetu17());
                cv.put("hetu18", qryRow.getHetu18());
                cv.put("hetu19", qryRow.getHetu19());
                cv.put("hetu20", qryRow.getHetu20());

                cvList.add(cv);

                // Save result for each student
                updateInPatrakC(qryRow);

                cursor.moveToNext();
            }

            // Insert into patrakA (do not check already inserted or not)
            int rowsInserted = cr.bulkInsert(
                    tblPatrakA.getUri()
                    , cvList.toArray(new ContentValues[0])
            );

            cursor.close();

            if (rowsInserted > 0)
                startLoaders(); // refresh the list data
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Replaces only hetu01 to hetu20 of the target row with the copied row's marks; student,
     * subject and ids stay as they are. Returns true when the pa_id matched a row.
     */
    private boolean pasteRow(final QryPatrakA qryPatrakA) {
        final TblPatrakA tblPatrakA = new TblPatrakA();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        boolean transactionSuccess = false;

        ContentValues cv = new ContentValues();

        final QryPatrakA copiedRow = appInstance.getCopiedPatrakARow();

        cv.put("hetu01", copiedRow.getHetu01());
        cv.put("hetu02", copiedRow.getHetu02());
        cv.put("hetu03", copiedRow.getHetu03());
        cv.put("hetu04", copiedRow.getHetu04());
        cv.put("hetu05", copiedRow.getHetu05());
        cv.put("hetu06", copiedRow.getHetu06());
        cv.put("hetu07", copiedRow.getHetu07());
        cv.put("hetu08", copiedRow.getHetu08());
        cv.put("hetu09", copiedRow.getHetu09());
        cv.put("hetu10", copiedRow.getHetu10());
        cv.put("hetu11", copiedRow.getHetu11());
        cv.put("hetu12", copiedRow.getHetu12());
        cv.put("hetu13", copiedRow.getHetu13());
        cv.put("hetu14", copiedRow.getHetu14());
        cv.put("hetu15", copiedRow.getHetu15());
        cv.put("hetu16", copiedRow.getHetu16());
        cv.put("hetu17", copiedRow.getHetu17());
        cv.put("hetu18", copiedRow.getHetu18());
        cv.put("hetu19", copiedRow.getHetu19());
        cv.put("hetu20", copiedRow.getHetu20());

        int rowsAffected = cr.update(tblPatrakA.getUri()
                , cv
                , "pa_id=?"
                , new String[]{Integer.toString(qryPatrakA.getPaId())});

        if (rowsAffected > 0) transactionSuccess = true;

        return transactionSuccess;
    }

    /**
     * Asks for confirmation, then deletes only the patrak_a row with this pa_id; the student
     * record is not touched here. The loader restarts after the delete whatever its count.
     */
    private void deleteStudent(final int paId) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.msg_delete_stu_a_confirm)))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HpDatabaseHelper.getInstance(ActScePatrakA.this);
                        final TblPatrakA tblPatrakA = new TblPatrakA();

                        getContentResolver().delete(tblPatrakA.getUri()
                                , "pa_id=" + paId
                                , null);
                        startLoaders(); // refresh the list data
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String selection = nonActiveList
                ? "sbj_id = ? AND active_status = 1"
                : "sbj_id = ? AND active_status = 0";

        switch (id) {
            case ID_LOADER_SCE_PATRAK_A:
                return new HpCursorLoader(this,
                        mQryPatrakA.getUri(),
                        mQryPatrakA.getAllColumns(),
                        selection, // active or non active students
                        new String[]{Integer.toString(subject.getSbjId())}, // selection arguments
                        "roll ASC" // sort order
                );

            default:
                // An invalid id was passed in
                return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case ID_LOADER_SCE_PATRAK_A:
                // With zero rows the try-again layout with the empty-list message is shown in
                // place of the table.
                llTryAgain.setVisibility(data.getCount() > 0
                        ? View.GONE : View.VISIBLE);

                tvEmptyMsg.setText(R.string.msg_empty_list);
                // swapCursor hands the fresh cursor to the adapter, which redraws the table from
                // it.
                adpPatrakATable.swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
