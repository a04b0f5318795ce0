/*
 * Lists the subjects of one classroom for the chosen semester and lets the user add, delete and
 * open them, and set each subject's total hetu. The classroom arrives as an intent extra in
 * onCreate. A single cursor loader queries subjects by semester and class and feeds them to the
 * RecyclerView adapter; startLoaders restarts it after every write, on resume and on each semester
 * change. The semester field is shared state: it filters the query, picks which subject list is
 * offered for adding and is stored on new rows. Saving a hetu also recomputes scores from that
 * subject's Patrak A rows and writes them into each student's parinam row.
 */
package com.cynovel.hjrp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.cynovel.hjrp.adapters.AdapterSubjectsList;
import com.cynovel.hjrp.adapters.MoreSubjectOptionClickListener;
import com.cynovel.hjrp.adapters.SubjectClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.QryPatrakA;
import com.cynovel.hjrp.database.QrySubjects;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakA;
import com.cynovel.hjrp.database.TblSubjects;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActScePatrakASubjects extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id checked in onCreateLoader and onLoadFinished so the callbacks only act for this
     * loader.
     */
    private static final int ID_LOADER_SUBJECTS = 1000;
    /**
     * Supplies the content URI and column list for the subject query.
     */
    private QrySubjects qrySubjects;

    /**
     * Set from the "Classroom" extra. Its class id filters the query and is written to new
     * subjects, its name becomes the subtitle, and its parinam format picks the subject lists, so
     * initToolbar, the loader and the add dialog all depend on it being present.
     */
    private QryClassrooms classroom;

    private AdapterSubjectsList subjectsAdaptor;
    private Core core;
    /**
     * Either 1 or 2, following the radio group; starts at 1 until the user switches.
     */
    private int semester = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;

    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;

    @BindView(R.id.rgSemester)
    RadioGroup rgSemester;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sce_patrak_a_subjects);

        // Binding must come after setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);

        loadAdBanner();

        core = new Core(this);
        qrySubjects = new QrySubjects(this);

        //get parse data
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Callers must put the classroom under the key "Classroom"; it is read here before
            // initToolbar and initContent use it.
            classroom = (QryClassrooms) data.getSerializable("Classroom");
        }

        initToolbar();
        initContent();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarting here rather than only in onCreate refreshes the list each time the screen
        // returns, for example after working in ActScePatrakA.
        startLoaders();
    }

    /**
     * Asks for confirmation, then deletes the subject's Patrak A rows and the subject row itself,
     * and reloads the list; "No" just closes the dialog.
     */
    private void deleteSubject(final int sbjId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml(getString(R.string.msg_delete_subject_confirm)))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HpDatabaseHelper.getInstance(ActScePatrakASubjects.this);
                        ContentResolver cr = getContentResolver();
                        // Both deletes filter on the same sbj_id, so the subject's Patrak A
                        // entries go with it.
                        cr.delete(new TblPatrakA().getUri(), "sbj_id=" + sbjId, null);
                        cr.delete(new TblSubjects().getUri(), "sbj_id=" + sbjId, null);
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
     * Opening a subject starts ActScePatrakA with both the classroom and the tapped subject as
     * serializable extras.
     */
    private SubjectClickListener subjectClickListener = new SubjectClickListener() {
        @Override
        public void onClick(View view, QrySubjects sbj) {

            Intent i = new Intent(ActScePatrakASubjects.this, ActScePatrakA.class);
            Bundle data = new Bundle();
            data.putSerializable("Classroom", classroom);
            data.putSerializable("Subject", sbj);
            i.putExtras(data);
            startActivity(i);
        }
    };

    /**
     * Shows the per-row overflow menu with delete and edit-hetu actions for the tapped subject.
     */
    private MoreSubjectOptionClickListener moreSubjectClickListener = new MoreSubjectOptionClickListener() {
        @Override
        public void onClick(View view, final QrySubjects subject) {
            PopupMenu popup = new PopupMenu(ActScePatrakASubjects.this, view);

            // Uses reflection to find the popup's internal "mPopup" helper and call
            // setForceShowIcon(true) on it so menu icons are drawn; any failure is only printed,
            // and the menu still shows without icons.
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.getMenuInflater().inflate(R.menu.menu_subject_more_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.action_delete_subject) {
                        deleteSubject(subject.getSbjId());
                    } else if (itemId == R.id.action_edit_hetu) {
                        showHetuEditDialog(subject);
                    }
                    // Returns true for every item, marking the click as handled even for ids not
                    // matched above.
                    return true;
                }
            });

            popup.show();
        }
    };

    /**
     * Opens a title-less number pad whose keys pick the total hetu; tapping any key saves that
     * value and closes the dialog.
     */
    private void showHetuEditDialog(final QrySubjects sbj) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_input_marks, null);

        // Position in this array is the value: the button at index 7 (buttonKeyNum7) stores 7, so
        // the order must match the key labels.
        int[] colButtonIds = new int[]{
                R.id.buttonKeyNum0, R.id.buttonKeyNum1, R.id.buttonKeyNum2,
                R.id.buttonKeyNum3, R.id.buttonKeyNum4, R.id.buttonKeyNum5, R.id.buttonKeyNum6,
                R.id.buttonKeyNum7, R.id.buttonKeyNum8, R.id.buttonKeyNum9, R.id.buttonKeyNum10,
                R.id.buttonKeyNum11, R.id.buttonKeyNum12, R.id.buttonKeyNum13, R.id.buttonKeyNum14,
                R.id.buttonKeyNum15, R.id.buttonKeyNum16, R.id.buttonKeyNum17, R.id.buttonKeyNum18,
                R.id.buttonKeyNum19, R.id.buttonKeyNum20
        };

        for (int index = 0; index < colButtonIds.length; index++) {
            Button btnKey = dialogView.findViewById(colButtonIds[index]);
            // The value travels on the view's tag so the shared listener code can read it back on
            // click.
            btnKey.setTag(R.id.TAG_NUMBER, index);
            btnKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button aButton = (Button) view;
                    if (aButton.getTag(R.id.TAG_NUMBER) != null) {
                        int mark = (int) aButton.getTag(R.id.TAG_NUMBER);
                        // The list reloads only when the update touched at least one row; the
                        // dialog is dismissed either way.
                        if (saveTotalHetu(mark, sbj)) {
                            startLoaders();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        // Hides the 21–40 row of the shared marks layout, leaving only keys 0 to 20.
        LinearLayout ll_21_40 = (LinearLayout) dialogView.findViewById(R.id.ll_21_40);
        ll_21_40.setVisibility(View.GONE);

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Writes total_hetu for the subject and returns whether any row changed. Only on success does
     * it update the in-memory subject and, for each Patrak A row of that subject, compute a score
     * against the new total and store it in that student's parinam row.
     */
    private boolean saveTotalHetu(int hetu, QrySubjects sbj) {


        TblSubjects tbl = new TblSubjects();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        ContentValues cv = new ContentValues();

        cv.put("total_hetu", hetu);
        int rowsAffected = cr.update(tbl.getUri(), cv, "sbj_id=?", new String[]{Integer.toString(sbj.getSbjId())});

        boolean allGood = rowsAffected > 0;

        if (allGood) {

            sbj.setTotalHetu(hetu);

            //calls for calculate score and update parinam data table
            QryPatrakA qryPatrakA = new QryPatrakA(ActScePatrakASubjects.this);
            // The subject id is passed as a bound argument; the cursor is closed below whether or
            // not it had rows.
            Cursor c = cr.query(qryPatrakA.getUri(), qryPatrakA.getAllColumns(), "sbj_id= ?", new String[]{Integer.toString(sbj.getSbjId())}, null);


            if (c != null && c.moveToFirst()) {

                do {
                    qryPatrakA.setValueFromCursor(c);

                    //update parinam
                    TblParinam tblParinam = new TblParinam();
                    ContentValues cvParinam = new ContentValues();

                    // The score uses the row just read from the cursor and the total hetu that was
                    // set on sbj above.
                    int score = qryPatrakA.getScore(sbj.getTotalHetu());

                    // The parinam column is the subject code followed by 1 for semester 1 or 4
                    // otherwise; a subject coded "ab" in semester 2 writes to column "ab4".
                    int sem = sbj.getSbjSemester() == 1 ? 1 : 4;
                    String field = sbj.getSbjCode() + sem;
                    cvParinam.put(field, score);

                    // One update per Patrak A row, keyed by that row's student id.
                    cr.update(tblParinam.getUri(), cvParinam, "student_id=?",
                            new String[]{Integer.toString(qryPatrakA.getStudentId())});
                }
                while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
        }

        return allGood;
    }

    private void initContent() {

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no cursor; onLoadFinished swaps data in later.
        subjectsAdaptor = new AdapterSubjectsList(this, null, moreSubjectClickListener, subjectClickListener);
        recyclerView.setAdapter(subjectsAdaptor);

        rgSemester.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than radioSem1 counts as semester 2; the reload then
                // filters by the new value.
                semester = (i == R.id.radioSem1) ? 1 : 2;
                startLoaders();
            }
        });
    }

    /**
     * Bound to the add button. Shows the subject names for the classroom's format and the current
     * semester as a multi-choice list and bulk-inserts the ticked ones under the current classroom
     * and semester.
     */
    @OnClick(R.id.btnAddSubjects)
    public void showSubjectListForAdding() {

        final String[] items = getSubjects();
        final String[] itemsCodes = getSubjectCodes();

        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Subjects");
        // The per-tick listener does nothing; checked state is read from the dialog's list view
        // when "Add" is pressed.
        builder.setMultiChoiceItems(items, null,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which, boolean isChecked) {

                    }
                });

        builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alert = (AlertDialog) dialog;
                ListView checkedItems = alert.getListView();

                if (checkedItems.getCount() == 0) {
                    Toasty.info(getBaseContext(), "Cancelled", Toast.LENGTH_LONG).show();
                } else {

                    TblSubjects tbl = new TblSubjects();
                    List<ContentValues> lstCv = new ArrayList<>();

                    // Rows map to items and itemsCodes by position, so both arrays must list
                    // subjects in the same order and length.
                    for (int index = 0; index < checkedItems.getCount(); index++) {

                        if (checkedItems.isItemChecked(index)) {

                            ContentValues cv = new ContentValues();

                            cv.put("class_id", classroom.getClassId());
                            cv.put("sbj_name", items[index]);
                            cv.put("sbj_code", itemsCodes[index]);
                            cv.put("sbj_sem", semester);

                            lstCv.add(cv);
                        }
                    }

                    int inserted = cr.bulkInsert(tbl.getUri(), lstCv.toArray(new ContentValues[0]));

                    // Reloads only if the provider reports inserted rows.
                    if (inserted > 0) {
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
    }

    /**
     * Chooses the name list from the parinam format and semester. Format 5, or format 4 in
     * semester 2, gives the 45 set; format 3, or format 4 in semester 1, gives the 34 set; any
     * other format gives the default set. For example, format 4 with semester 1 returns
     * subjects_labels_34.
     */
    private String[] getSubjects() {

        int parinamFormat = classroom.getParinamFormat();

        if (parinamFormat == 5 || (parinamFormat == 4 && semester == 2)) {
            return getResources().getStringArray(R.array.subjects_labels_45);
        } else if (parinamFormat == 3 || (parinamFormat == 4 && semester == 1)) {
            return getResources().getStringArray(R.array.subjects_labels_34);
        }

        return getResources().getStringArray(R.array.subjects_labels);
    }

    /**
     * Must follow the same branches as getSubjects so each name lines up with its code at the same
     * index.
     */
    private String[] getSubjectCodes() {
        int parinamFormat = classroom.getParinamFormat();

        if (parinamFormat == 5 || (parinamFormat == 4 && semester == 2)) {
            return getResources().getStringArray(R.array.subjects_codes_45);
        } else if (parinamFormat == 3 || (parinamFormat == 4 && semester == 1)) {
            return getResources().getStringArray(R.array.subjects_codes_34);
        }

        return getResources().getStringArray(R.array.subjects_codes);
    }

    /**
     * restartLoader drops the previous query and runs a new one with the current semester and
     * class, so writes and semester changes show up in the list.
     */
    private void startLoaders() {
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_SUBJECTS, null, this);
    }


    private void initToolbar() {

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The subtitle shows which classroom the subjects belong to.
            actionBar.setSubtitle(classroom.getClassName());
        }

        setTitle(R.string.title_patrak_a);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        // Filters subjects by the current semester and classroom id, both passed as bound string
        // arguments.
        if (id == ID_LOADER_SUBJECTS) {
            return new HpCursorLoader(this,
                    qrySubjects.getUri(),
                    qrySubjects.getAllColumns(),
                    "sbj_sem=? AND class_id=?",
                    new String[]{Integer.toString(semester), Integer.toString(classroom.getClassId())},
                    null);
        }

        // Any other id has no loader here.
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == ID_LOADER_SUBJECTS) {
            // Shows the empty-state block only when the cursor has no rows.
            llTryAgain.setVisibility(data.getCount() > 0 ? View.GONE : View.VISIBLE);
            tvEmptyMsg.setText(R.string.msg_empty_subject_list);

            // Hands the new cursor to the adapter for display.
            subjectsAdaptor.swapCursor(data);
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

}
