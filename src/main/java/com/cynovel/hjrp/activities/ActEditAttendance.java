/*
 * Lets the user edit one class's attendance for one day. A loader queries attendance rows by
 * day_id and class_id into aAttnData, which backs the RecyclerView adapter. Taps change a row's
 * status in memory through a single-choice dialog. Long taps delete a row from the database. Menu
 * actions mark everyone present, add students who have no row for the day, or build SMS messages
 * for the send screen. Adding and deleting write to the database at once and restart the loader so
 * the list reloads. Status edits are written only when the confirm button bulk-inserts every row
 * and the activity finishes.
 */
package com.cynovel.hjrp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterAttnStudentList;
import com.cynovel.hjrp.adapters.ItemClickListener;
import com.cynovel.hjrp.adapters.ItemLongClickListener;
import com.cynovel.hjrp.adapters.MoreClassOptionClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.QryAttendance;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblAttendance;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.model.ObjSms;
import com.cynovel.hjrp.util.DateUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActEditAttendance extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Id of the only loader; onCreateLoader and onLoadFinished switch on it, so any other id gets
     * a null loader and is ignored.
     */
    private static final int ID_LOADER_STUDENTS = 0x64;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fabOk)
    FloatingActionButton fabOk;
    private QryClassrooms classroom;
    private Core core;
    private QryAttendance attendance;
    /**
     * Day shown in the title and the edit dialog; onCreate overwrites its time from the "Date"
     * extra, and a missing extra gives -1 ms, one millisecond before the epoch.
     */
    private Date date = new Date();
    /**
     * day_id used in the loader query, in the add-student exclusion subquery and in every inserted
     * row; Bundle.getInt returns 0 when the extra is absent.
     */
    private int dayId;
    /**
     * In-memory rows for the list; edits change these objects, and nothing reaches the database
     * until updateAttendance runs.
     */
    private ArrayList<QryAttendance> aAttnData = new ArrayList<>();
    private AdapterAttnStudentList attnAdapter;
    /**
     * Codes treated as absent; onCheckStateAll turns any of them into "P".
     */
    private String[] absentStatus;
    /**
     * Codes that set present to 1 when chosen in the status dialog; choosing any other code gives
     * present 0.
     */
    private String[] presentStatus;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onClick(View view, final int position) {
            final QryAttendance attn = aAttnData.get(position);
            String attnStatus = attn.getAttnStatus();
            // mAttnStatusValues and mAttnStatusItems are parallel arrays, so the value's index
            // also selects its label; a status missing from the values gives -1, which leaves no
            // item checked.
            int checkedIdx = Arrays.asList(mAttnStatusValues).indexOf(attnStatus);
            AlertDialog.Builder builder = new AlertDialog.Builder(ActEditAttendance.this);
            builder.setTitle(attn.getStudentName() + " - " +
                    DateUtils.getStringFromDate(getApplicationContext(), date));
            builder.setSingleChoiceItems(mAttnStatusItems, checkedIdx, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListView listView = ((AlertDialog) dialog).getListView();
                    int selectedPosition = listView.getCheckedItemPosition();
                    String selStatus = mAttnStatusValues[selectedPosition];
                    final boolean isPresent = Arrays.asList(presentStatus).contains(selStatus);
                    attn.setAttnStatus(selStatus);
                    attn.setPresent(isPresent ? 1 : 0);
                    attnAdapter.notifyDataSetChanged();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    };
    /**
     * A long tap goes to deleteAttn, which asks for confirmation before removing the row from the
     * database.
     */
    private ItemLongClickListener itemLongClickListener = new ItemLongClickListener() {
        @Override
        public void onLongClick(View view, int position) {
            QryAttendance attn = aAttnData.get(position);
            deleteAttn(attn);
        }
    };
    private MoreClassOptionClickListener moreClassOptionClickListener;
    /**
     * Labels and stored codes, loaded in initContent from resource arrays; position i in one
     * matches position i in the other.
     */
    private String[] mAttnStatusItems;
    private String[] mAttnStatusValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_attn);
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core(this);
        attendance = new QryAttendance(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            classroom = (QryClassrooms) bundle.getSerializable("Classroom");
            date.setTime(bundle.getLong("Date", -1));
            dayId = bundle.getInt("DayId");
        }
        // The status groups are fixed here; a code in neither array counts as not present in the
        // dialog and is left unchanged by select-all.
        absentStatus = new String[] { "H", "I", "C", "A" };
        presentStatus = new String[] { "P", "L", "E", "B" };
        initToolbar();
        initContent();
        // On first creation, restartLoader forces a fresh query. After recreation, initLoader
        // reattaches to the existing loader and its last result instead of querying again.
        if (savedInstanceState == null) {
            startLoaders();
        } else {
            LoaderManager.getInstance(this).initLoader(ID_LOADER_STUDENTS, null, this);
        }
        showIntAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startLoaders() {
        // restartLoader drops the previous loader's data and queries again, so callers use it
        // after inserts or deletes to show the new database state.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_STUDENTS, null, this);
    }

    private void initContent() {
        Resources res = getResources();
        mAttnStatusItems = res.getStringArray(R.array.attn_status_labels);
        mAttnStatusValues = res.getStringArray(R.array.attn_status_values);

        if (date != null) {
            this.setTitle(DateUtils.getStringFromDate(this, date));
        } else {
            this.setTitle("");
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the aAttnData list and both listeners; onLoadFinished refills that
        // same list object rather than replacing it.
        this.attnAdapter = new AdapterAttnStudentList(ActEditAttendance.this,
                aAttnData, itemLongClickListener, itemClickListener);
        recyclerView.setAdapter(attnAdapter);
    }

    /**
     * Sets present to 1 on every in-memory row but rewrites the status only for absent codes: "A"
     * becomes "P", while "L" stays "L" with present 1.
     */
    private void onCheckStateAll() {
        for (int i = 0; i < aAttnData.size(); i++) {
            QryAttendance attn = aAttnData.get(i);
            attn.setPresent(1);
            String attnStatus = attn.getAttnStatus();
            if (Arrays.asList(absentStatus).contains(attnStatus)) {
                attn.setAttnStatus("P");
            }
        }
        attnAdapter.notifyDataSetChanged();
    }

    /**
     * Offers the class's students who have no attendance row for this day_id as a multi-choice
     * list, then bulk-inserts the checked ones as new rows.
     */
    private void addMoreStudentsIfAvailable() {
        final int aClassId = classroom.getClassId();
        TblStudents student = new TblStudents();
        final ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        final String[] projection = new String[] {
                "student_id",
                "name"
        };
        // The subquery leaves out students already recorded for this day, so after the reload a
        // student added once does not appear in this list again.
        String selection = "class_id= ? AND student_id NOT IN " +
                "(SELECT student_id FROM attendance WHERE day_id= ?)";
        String[] selectionArgs = new String[] {
                Integer.toString(aClassId), Integer.toString(dayId)
        };
        Cursor cursor = cr.query(student.getUri(), projection, selection,
                selectionArgs, null);
        // A null or empty result skips the dialog, closes the cursor if there is one and shows the
        // no-names toast.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ArrayList<String> arrayList = new ArrayList<>();
            // Every entry starts false, so the dialog opens with no names checked.
            boolean[] listCheckArr = new boolean[cursor.getCount()];
            final ArrayList<Integer> studentIds = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                arrayList.add(cursor.getString(cursor.getColumnIndex("name")));
                // studentIds stores ids at the same index as the names, so list position i maps to
                // studentIds.get(i) when adding.
                studentIds.add(cursor.getInt(cursor.getColumnIndex("student_id")));
                cursor.moveToNext();
            }
            // The cursor is closed once names and ids are in the lists, before the dialog opens.
            cursor.close();

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.add_student);
            builder.setMultiChoiceItems(arrayList.toArray(new String[arrayList.size()]),
                    listCheckArr,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        // Left empty because the checked state is read from the ListView when Add
                        // is pressed.
                        public void onClick(DialogInterface dialog, int which,
                                            boolean isChecked) {
                        }
                    }
            );
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ListView lv = ((android.app.AlertDialog) dialog).getListView();
                    // Reached only if the list has no rows, and the dialog is built only when the
                    // query returned names.
                    if (lv.getCount() == 0) {
                        Toasty.info(getBaseContext(), "Cancelled",
                                Toast.LENGTH_LONG).show();
                    } else {
                        TblAttendance aTblAttendance = new TblAttendance();
                        List<ContentValues> allAttns = new ArrayList<>();
                        // Position i in the ListView matches index i in the names list, and so
                        // index i in studentIds.
                        for (int i = 0; i < lv.getCount(); i++) {
                            boolean checked = lv.isItemChecked(i);
                            if (checked) {
                                int studentId = studentIds.get(i);
                                ContentValues attnVals = new ContentValues();
                                attnVals.put("day_id", dayId);
                                attnVals.put("student_id", studentId);
                                // New rows start as absent: present 0 with status "A".
                                attnVals.put("present", 0);
                                attnVals.put("attn_status", "A");
                                allAttns.add(attnVals);
                            }
                        }

                        // If nothing was checked, an empty array is sent; the list reloads only
                        // when the provider reports at least one inserted row.
                        int iRes = cr.bulkInsert(
                                aTblAttendance.getUri(),
                                allAttns.toArray(new ContentValues[0]));
                        if (iRes > 0) {
                            startLoaders();
                        }
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else {
            if (cursor != null) {
                cursor.close();
            }
            Toasty.info(this, this.getString(R.string.no_names),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation, deletes the row by its attn_id, and reloads the list if the provider
     * reports a deleted row; No does nothing.
     */
    private void deleteAttn(final QryAttendance attn) {
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.msg_delete_stu_confirm),
                        attn.getStudentName()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HpDatabaseHelper.getInstance(ActEditAttendance.this);
                        int iRes = ActEditAttendance.this.
                                getContentResolver().delete(
                                        new TblAttendance().getUri(),
                                        "attn_id=" + attn.getAttnId(),
                                        null);
                        if (iRes > 0) {
                            startLoaders();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Reads classroom, so onCreate must have received a "Classroom" extra, or this throws a
        // NullPointerException.
        toolbar.setSubtitle(classroom.getClassName());
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarStandardAction(Toolbar aToolbar) {
        setToolbarStandardAction(aToolbar,
                R.id.action_cancel, R.id.action_done);
    }

    /**
     * Attaches cancel and done handlers to views with the given ids inside the toolbar; an id not
     * found there is skipped.
     */
    public void setToolbarStandardAction(Toolbar aToolbar, int viewIdCancel, int viewIdDone) {
        if (aToolbar != null) {
            View view = aToolbar.findViewById(viewIdCancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionCancelClick();
                    }
                });
            }
            view = aToolbar.findViewById(viewIdDone);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionDoneClick();
                    }
                });
            }
        }
    }

    /**
     * Builds one message, to the student's contact number, for every row whose status is not
     * exactly "P" and who has a mobile number, so other present codes such as "L" are included.
     * The send screen opens only if at least one message exists.
     */
    public void onActionMessageClick() {
        ArrayList<QryAttendance> attns = attnAdapter.getItems();
        ArrayList<ObjSms> allSms = new ArrayList<>();
        for (int i = 0; i < attns.size(); i++) {
            QryAttendance attn = attns.get(i);
            if (!attn.getAttnStatus().equals("P") && core.isValidMobile(attn.getContact())) {
                ObjSms objSms = new ObjSms();
                // The body is the msg01 string passed through fillInTemplateFromObject, which
                // returns the template as given, so every message has the same text.
                objSms.setMessage(fillInTemplateFromObject(getString(R.string.msg01), attn));
                objSms.setRecipientName(attn.getStudentName());
                objSms.setRecipientNumber(attn.getContact());
                objSms.setStatus("PENDING");
                allSms.add(objSms);
            }
        }
        if (allSms.size() > 0) {
            Intent intent = new Intent(this, ActSendSmsList.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SmsList", allSms);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toasty.info(getApplicationContext(), "Not required...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @OnClick(R.id.fabOk)
    public void onActionDoneClick() {
        // The screen closes only when the insert reports rows; otherwise it stays open and the
        // edits remain in memory.
        if (updateAttendance()) {
            finish();
        }
    }

    /**
     * Turns every in-memory row, changed or not, into ContentValues with day_id, student_id,
     * present and attn_status, and sends them in one bulkInsert. Returns true only when the
     * provider reports at least one inserted row.
     */
    private boolean updateAttendance() {
        TblAttendance aTblAttendance = new TblAttendance();
        ContentResolver cr = CynoVelApplication.getContext().getContentResolver();
        boolean doneOk = false;
        List<ContentValues> allAttns = new ArrayList<>();
        for (int i = 0; i < aAttnData.size(); i++) {
            QryAttendance attn = aAttnData.get(i);
            ContentValues attnVals = new ContentValues();
            attnVals.put("day_id", dayId);
            attnVals.put("student_id", attn.getStudentId());
            attnVals.put("present", attn.getPresent());
            attnVals.put("attn_status", attn.getAttnStatus());
            allAttns.add(attnVals);
        }
        int iRes = cr.bulkInsert(aTblAttendance.getUri(),
                allAttns.toArray(new ContentValues[0]));
        if (iRes > 0) {
            doneOk = true;
        }

        return doneOk;
    }

    @Override
    public void onBackPressed() {
        onActionCancelClick();
    }

    private void onActionCancelClick() {
        // setCancelable(false) stops Back or an outside tap from dismissing the dialog, so the
        // user must choose. Only Discard sets RESULT_CANCELED and finishes; Keep editing does
        // nothing.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(android.R.string.cancel)
                .setMessage(R.string.edit_cancel_confirm)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    private String fillInTemplateFromObject(String template, QryAttendance attnObj) {
        return template;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_attn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up button finishes directly, without the discard dialog and without saving the
            // in-memory edits.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_select_all:
                onCheckStateAll();
                return true;
            case R.id.action_add_student:
                addMoreStudentsIfAvailable();
                return true;
            case R.id.action_send_sms:
                onActionMessageClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> aRet = null;
        switch (id) {
            case ID_LOADER_STUDENTS:
                aRet = new HpCursorLoader(
                        this,
                        attendance.getUri(),
                        attendance.getAllColumns(),
                        "day_id=? AND class_id=?",
                        new String[] {Integer.toString(dayId), Integer.toString(classroom.getClassId())},
                        null);
                break;
        }
        return aRet;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        switch (loader.getId()) {
            case ID_LOADER_STUDENTS:
                // Clears and refills aAttnData in place, so the list object given to the adapter
                // stays the same. An empty cursor leaves it empty, and any unsaved status edits
                // are replaced by the database values.
                aAttnData.clear();
                if (c.moveToFirst()){
                    do {
                        // Each row gets its own QryAttendance, filled from the cursor's current
                        // position.
                        QryAttendance aAttendance = new QryAttendance(this.getBaseContext());
                        aAttendance.setValueFromCursor(c);
                        aAttnData.add(aAttendance);
                    } while (c.moveToNext());
                }
                attnAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
