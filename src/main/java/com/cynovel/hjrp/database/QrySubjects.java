/*
 * Maps one row of the query_subjects query onto typed fields: a subject's id, class, name, code
 * and semester, plus its hetu and student totals. The constructor hands the query text to Dataset,
 * and getAllColumns names the selected columns. setValueFromCursor then fills the fields from the
 * current cursor row.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

public class QrySubjects extends Dataset {

	
	// Table Fields
	public static final String SBJ_ID = "sbj_id";
	public static final String CLASS_ID = "class_id";
	public static final String SBJ_NAME = "sbj_name";
	public static final String SBJ_CODE = "sbj_code";
	public static final String SBJ_SEM = "sbj_sem";
	public static final String TOTAL_HETU = "total_hetu";
	public static final String TOTAL_STUDENT = "tot_student";
	
    /**
     * These fields hold the last row loaded by setValueFromCursor; until then the ints read as 0
     * and the strings as null.
     */
    private int sbjId;									
    private int classId;
    private String sbjName;
    private String sbjCode;
    private int sbjSemester;
    private int totalHetu;
    private int totalStudent;

    public QrySubjects(Context context) {
        // The SQL text comes from the raw resource query_subjects, and the dataset is marked as a
        // QUERY.
        super(RawFileUtils.getRawAsString(context, R.raw.query_subjects), DatasetType.QUERY, "query_subjects");
    }

    @Override
    public String[] getAllColumns()
    {
        // ROWID is exposed as _id, the column CursorAdapter requires.
        return new String[] { "ROWID AS _id",
                SBJ_ID, CLASS_ID, SBJ_NAME, SBJ_CODE, SBJ_SEM, TOTAL_HETU, TOTAL_STUDENT };
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves the fields unchanged.
        if (cursor == null) {
            return;
        }

        // Reads the row the cursor is positioned on. Each constant must name a column the query
        // returns, since getColumnIndex gives -1 for an unknown name.
        setSbjId(cursor.getInt(cursor.getColumnIndex(SBJ_ID)));									
        setClassId(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
        setSbjName(cursor.getString(cursor.getColumnIndex(SBJ_NAME)));
        setSbjCode(cursor.getString(cursor.getColumnIndex(SBJ_CODE)));
        // The sbj_sem column is read as an int into sbjSemester.
        setSbjSemester(cursor.getInt(cursor.getColumnIndex(SBJ_SEM)));
        setTotalHetu(cursor.getInt(cursor.getColumnIndex(TOTAL_HETU)));
        setTotalStudent(cursor.getInt(cursor.getColumnIndex(TOTAL_STUDENT)));
    }

    public int getSbjId() {
        return sbjId;
    }

    public void setSbjId(int sbjId) {
        this.sbjId = sbjId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getSbjName() {
        return sbjName;
    }

    public void setSbjName(String sbjName) {
        this.sbjName = sbjName;
    }

    public String getSbjCode() {
        return sbjCode;
    }

    public void setSbjCode(String sbjCode) {
        this.sbjCode = sbjCode;
    }

    public int getSbjSemester() {
        return sbjSemester;
    }

    public void setSbjSemester(int sbjSemester) {
        this.sbjSemester = sbjSemester;
    }

    public int getTotalHetu() {
        return totalHetu;
    }

    public void setTotalHetu(int totalHetu) {
        this.totalHetu = totalHetu;
    }

    public int getTotalStudent() {
        return totalStudent;
    }

    public void setTotalStudent(int totalStudent) {
        this.totalStudent = totalStudent;
    }

}
