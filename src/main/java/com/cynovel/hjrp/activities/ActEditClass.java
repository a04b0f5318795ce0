/*
 * Provides the form for creating, copying or editing one classroom record, with the mode chosen by
 * the launching intent's action. onCreate binds the views, reads the action and a serialized
 * classroom extra, and fills the fields from that classroom or with default academic-year dates.
 * The done button runs validateData and then updateClass, which builds one ContentValues row from
 * the fields. It then inserts that row (ACTION_INSERT), inserts it and copies the source class's
 * active students into it (ACTION_PASTE), or updates the existing row by class_id (any other
 * action). The back button and the cancel button both lead to one discard confirmation.
 */
package com.cynovel.hjrp.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateTextWatcher;
import com.cynovel.hjrp.util.DateUtils;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.Date;

public class ActEditClass extends BaseActivity {
    /**
     * Intent action that picks the save path in updateClass; null is possible and then falls to
     * the update branch.
     */
    private String mIntentAction;
    /**
     * Source classroom from the "Classroom" extra: the row being edited in edit mode, the class
     * whose students are copied in paste mode. Both of those paths dereference it, so it must be
     * present there.
     */
    private QryClassrooms classroom;

    @BindView(R.id.etClassName) EditText etClassName;
    @BindView(R.id.etFromDt) EditText etFromDt;
    @BindView(R.id.etToDt) EditText etToDt;
    @BindView(R.id.etClassTeacherName) EditText etClassTeacherName;
    @BindView(R.id.etSchoolName) EditText etSchoolName;
    @BindView(R.id.etSchoolCode) EditText etSchoolCode;
    @BindView(R.id.etSchoolTaluko) EditText etSchoolTaluko;
    @BindView(R.id.etSchoolDistrict) EditText etSchoolDistrict;
    @BindView(R.id.etSchoolAdminName) EditText etSchoolAdminName;
    @BindView(R.id.rgActiveStatus) RadioGroup rgActiveStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class);
        ButterKnife.bind(this);
        loadAdBanner();

        initToolbar();
        initContentUI();

        // The intent is read on every create, but the fields are filled only on a fresh launch;
        // when the activity is recreated from saved state they keep the user's input.
        if(getIntent() != null) {
            mIntentAction = getIntent().getAction();
            if(getIntent().getExtras() != null) {
                classroom = (QryClassrooms) getIntent().getExtras().getSerializable("Classroom");
                if(classroom != null && savedInstanceState == null) {
                    setData();
                }
            }

            if(mIntentAction != null && !Intent.ACTION_EDIT.equals(mIntentAction) && savedInstanceState == null) {
                setDefaultDates();
            }
        }

        showIntAd();
    }

    /**
     * Fills both date fields with the June-to-May academic year that contains today. For example,
     * in March of year Y the range is 1 June of Y-1 to 31 May of Y, while in June or later of Y it
     * is 1 June of Y to 31 May of Y+1.
     */
    private void setDefaultDates() {
        Calendar now = Calendar.getInstance();

        int month = now.get(Calendar.MONTH);
        Calendar calFromDt = Calendar.getInstance();
        Calendar calToDt = Calendar.getInstance();
        // Calendar months are zero-based constants, so the comparison works on the JUNE constant
        // rather than the number 6.
        if(month >= Calendar.JUNE) {
            calFromDt.set(now.get(Calendar.YEAR), Calendar.JUNE, 1);
            calToDt.set(now.get(Calendar.YEAR) + 1, Calendar.MAY, 31);
        } else {
            calFromDt.set(now.get(Calendar.YEAR) - 1, Calendar.JUNE, 1);
            calToDt.set(now.get(Calendar.YEAR), Calendar.MAY, 31);
        }

        etFromDt.setText(DateUtils.getStringFromDate(this, calFromDt.getTime()));
        etToDt.setText(DateUtils.getStringFromDate(this, calToDt.getTime()));
    }

    /**
     * Copies the classroom into the form, but the class name only in edit mode. In paste mode the
     * name stays empty, so validateData forces the user to type a name for the new class.
     */
    private void setData() {
        if(Intent.ACTION_EDIT.equals(mIntentAction)) etClassName.setText(classroom.getClassName());
        etClassTeacherName.setText(classroom.getClassTeacherName());
        etSchoolName.setText(classroom.getSchoolName());
        etSchoolCode.setText(classroom.getSchoolCode());
        etSchoolTaluko.setText(classroom.getSchoolTaluko());
        etSchoolDistrict.setText(classroom.getSchoolDistrict());
        etSchoolAdminName.setText(classroom.getSchoolAdminName());
        ((RadioButton)rgActiveStatus.getChildAt(classroom.getActiveStatus())).setChecked(true);
        etFromDt.setText(classroom.getDMYFromDt(this));
        etToDt.setText(classroom.getDMYToDt(this));
    }

    private void initContentUI() {
        // Each date field gets its own watcher instance that is tied to that field.
        etFromDt.addTextChangedListener(new DateTextWatcher(etFromDt));
        etToDt.addTextChangedListener(new DateTextWatcher(etToDt));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick(R.id.action_done)
    public void onActionDoneClick() {
        // On failure the activity stays open with the input intact. In paste mode a failed insert
        // shows the copy error toast first and then this generic one.
        boolean success = updateClass();
        if(success) {
            Toasty.success(getApplicationContext(), getString(R.string.record_update_success), Toast.LENGTH_LONG).show();
            finish();
        } else Toasty.error(getApplicationContext(), getString(R.string.record_update_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when validation passes and the database write reports success. The paste
     * path returns true once the class insert succeeds, regardless of how many students were
     * copied.
     */
    private boolean updateClass() {
        if(!validateData()) return false;

        // Converts the checked radio button back to its position in the group, which is the value
        // setData reads as the status.
        int activeStatus = rgActiveStatus.indexOfChild(findViewById(rgActiveStatus.getCheckedRadioButtonId()));

        ContentValues values = new ContentValues();
        values.put("classname", (etClassName.getText() == null ? "" : etClassName.getText().toString()) );
        values.put("class_teacher_name", (etClassTeacherName.getText() == null ? "" : etClassTeacherName.getText().toString()) );
        values.put("school_name", (etSchoolName.getText() == null ? "" : etSchoolName.getText().toString()) );
        values.put("school_code", (etSchoolCode.getText() == null ? "" : etSchoolCode.getText().toString()) );
        values.put("school_taluko", (etSchoolTaluko.getText() == null ? "" : etSchoolTaluko.getText().toString()) );
        values.put("school_district", (etSchoolDistrict.getText() == null ? "" : etSchoolDistrict.getText().toString()) );
        values.put("school_admin_name", (etSchoolAdminName.getText() != null ? etSchoolAdminName.getText().toString() : "") );
        // validateData has already checked that both dates parse, so after it passes both date
        // columns are always written, converted from the display format to the SQLite string
        // format.
        Date dt = DateUtils.getDateFromString(this, etFromDt.getText().toString());
        if(dt != null)
            values.put("from_date", DateUtils.getSQLiteStringDate(this, dt));
        dt = DateUtils.getDateFromString(this, etToDt.getText().toString());
        if(dt != null)
            values.put("to_date", DateUtils.getSQLiteStringDate(this, dt));
        values.put("active_status", activeStatus);

        TblClassrooms tblClassrooms = new TblClassrooms();
        if(Intent.ACTION_INSERT.equals(mIntentAction)) {
            Uri rowUri = getContentResolver().insert(tblClassrooms.getUri(), values);
            return (rowUri != null);
        } else if(Intent.ACTION_PASTE.equals(mIntentAction)) {
            Uri uri = getContentResolver().insert(tblClassrooms.getUri(), values);
            // A null Uri from the insert is mapped to -1 so that the copy only runs when a new row
            // id was actually returned.
            int newClassId = uri == null ? -1 : (int)ContentUris.parseId(uri);
            if(newClassId >= 0) copyStudentData(newClassId, classroom.getClassId());
            else {
                Toasty.error(getBaseContext(), getString(R.string.copy_class_failed), Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // Covers ACTION_EDIT and any other or missing action, and matches the row by the
            // classroom's class_id. Zero rows updated, for example when that class no longer
            // exists, counts as failure.
            int rowsUpdated = getContentResolver().update(tblClassrooms.getUri(), values, "class_id=?", new String[]{Integer.toString(classroom.getClassId())});
            return (rowsUpdated > 0);
        }
        return true;
    }

    /**
     * Duplicates each student of oldClassId whose active_status is 0 into newClassId, one insert
     * per row. tblStudents is reused as a buffer that setValueFromCursor refills for every row,
     * and the finally block closes the cursor even if an insert throws.
     */
    private void copyStudentData(int newClassId, int oldClassId) {
        TblStudents tblStudents = new TblStudents();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(tblStudents.getUri(), tblStudents.getAllColumns(),
                "class_id = ? AND active_status = 0",
                new String[]{Integer.toString(oldClassId)}, null);
        if(cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    tblStudents.setValueFromCursor(cursor);

                    ContentValues values = new ContentValues();
                    // Copied students point at the new class and are marked active; every other
                    // profile column is carried over as is.
                    values.put("class_id", newClassId);
                    values.put("name", tblStudents.getStudentName());
                    values.put("father_name", tblStudents.getFatherName());
                    values.put("mother_name", tblStudents.getMotherName());
                    values.put("active_status", 0);
                    values.put("gender", tblStudents.getGender());
                    values.put("category", tblStudents.getCategory());
                    // The starting attendance counters begin at zero in the new class instead of
                    // carrying over the old class's figures.
                    values.put("starting_attendance", 0); //set to 0
                    values.put("starting_total_days", 0); //set to 0
                    values.put("gr", tblStudents.getGrNo());
                    values.put("caste", tblStudents.getCaste());
                    values.put("bdt", tblStudents.getBirthdate());
                    values.put("contact", tblStudents.getContact());
                    values.put("contact2", tblStudents.getContact2());
                    values.put("bank_acc", tblStudents.getBankAccNo());
                    values.put("bank_name", tblStudents.getBankName());
                    values.put("aadhar", tblStudents.getAadhar());
                    values.put("ration_card", tblStudents.getRationCard());
                    values.put("child_uid", tblStudents.getChildUid());
                    values.put("prof_pict", tblStudents.getProfPict());
                    values.put("roll", tblStudents.getRollNo());
                    Uri rowUri = contentResolver.insert(tblStudents.getUri(), values);
                    long newStudentId = ContentUris.parseId(rowUri);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, showing one toast for it. Only
     * the class name and the two dates are required, and the dates must parse in the app's display
     * format.
     */
    private boolean validateData() {
        if(etClassName.getText().toString().isEmpty()) {
            Toasty.error(this, getString(R.string.enter_classname), Toast.LENGTH_LONG).show();
            return false;
        }

        if(DateUtils.getDateFromString(this, etFromDt.getText().toString()) == null) {
            Toasty.error(this, getString(R.string.msg_enter_valid_date), Toast.LENGTH_LONG).show();
            return false;
        }

        if(DateUtils.getDateFromString(this, etToDt.getText().toString()) == null) {
            Toasty.error(this, getString(R.string.msg_enter_valid_date), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        onActionCancelClick();
    }

    @OnClick(R.id.action_cancel)
    public void onActionCancelClick() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so the user must pick a button. Discard finishes with
            // RESULT_CANCELED, and keep editing only dismisses the dialog and leaves the form
            // untouched.
            builder.setTitle(android.R.string.cancel)
                    .setMessage(R.string.edit_cancel_confirm)
                    .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)
                    .show();
    }
}
