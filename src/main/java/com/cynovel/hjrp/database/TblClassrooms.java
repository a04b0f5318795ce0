/*
 * Maps one row of the classrooms table onto typed fields: a class with its teacher, school
 * details, format code, date range, status and order. getAllColumns lists what to select,
 * setValueFromCursor copies the current cursor row into the fields, and the getters expose them.
 * getDMYFromDt and getDMYToDt reformat the stored date strings through DateUtils, so the dates
 * must be loaded first.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.util.DateUtils;

public class TblClassrooms extends Dataset {

	// Table Name
	public static final String TABLE_NAME = "classrooms";
	
	// Fields for Table
	public static final String CLASSID = "class_id";
	public static final String NAME = "classname";
	public static final String CLASS_TEACHER_NAME = "class_teacher_name";
	public static final String SCHOOL_NAME = "school_name";
	public static final String SCHOOL_CODE = "school_code";
	public static final String SCHOOL_TALUKO = "school_taluko";
	public static final String SCHOOL_DISTRICT = "school_district";
	public static final String SCHOOL_ADMIN_NAME = "school_admin_name";
	public static final String PARINAM_FORMAT_CODE = "parinam_format_code";
	public static final String FROM_DT = "from_date";
	public static final String TO_DT = "to_date";
	public static final String ACTIVE = "active_status";
	public static final String CLASS_ORDER = "class_order";

	// Attributes
    private int classId;
    private String className;
    private String classTeacherName;
    private String schoolName;
    private String schoolCode;
    private String schoolTaluko;
    private String schoolDistrict;
    private String schoolAdminName;
    private int parinamFormat;
    private String fromDt;
    private String toDt;
    private int activeStatus;
    private int classOrder;

    public TblClassrooms() {
        // Unlike the query classes, the first argument here is the table name itself, paired with
        // DatasetType.TABLE.
        super(TABLE_NAME, DatasetType.TABLE, "classrooms");
    }

    @Override
    public String[] getAllColumns()
    {
        // class_id appears both as _id, for CursorAdapter, and under its own name, so either can
        // be read.
        return new String[] { CLASSID + " AS _id",
                CLASSID, NAME, CLASS_TEACHER_NAME, SCHOOL_NAME, SCHOOL_CODE,
                SCHOOL_TALUKO, SCHOOL_DISTRICT, SCHOOL_ADMIN_NAME, PARINAM_FORMAT_CODE,
                FROM_DT, TO_DT, ACTIVE, CLASS_ORDER};
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves every field unchanged.
        if (cursor == null) {
            return;
        }

        // Reads the row the cursor is currently on. getColumnIndex returns -1 for a name not in
        // the result, so the projection must include every column read here, as getAllColumns
        // does.
        setClassId(cursor.getInt(cursor.getColumnIndex(CLASSID)));
        setClassName(cursor.getString(cursor.getColumnIndex(NAME)));
        setClassTeacherName(cursor.getString(cursor.getColumnIndex(CLASS_TEACHER_NAME)));
        setSchoolName(cursor.getString(cursor.getColumnIndex(SCHOOL_NAME)));
        setSchoolCode(cursor.getString(cursor.getColumnIndex(SCHOOL_CODE)));
        setSchoolTaluko(cursor.getString(cursor.getColumnIndex(SCHOOL_TALUKO)));
        setSchoolDistrict(cursor.getString(cursor.getColumnIndex(SCHOOL_DISTRICT)));
        setSchoolAdminName(cursor.getString(cursor.getColumnIndex(SCHOOL_ADMIN_NAME)));
        // The parinam_format_code column is stored in parinamFormat; the field name drops the
        // _code suffix.
        setParinamFormat(cursor.getInt(cursor.getColumnIndex(PARINAM_FORMAT_CODE)));
        setFromDt(cursor.getString(cursor.getColumnIndex(FROM_DT)));
        setToDt(cursor.getString(cursor.getColumnIndex(TO_DT)));
        setActiveStatus(cursor.getInt(cursor.getColumnIndex(ACTIVE)));
        setClassOrder(cursor.getInt(cursor.getColumnIndex(CLASS_ORDER)));
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFromDt() {
        return fromDt;
    }

    public String getDMYFromDt(Context context) {
        // Parses the stored fromDt with DateUtils.getDateFromDbString, then formats that date with
        // DateUtils.getStringFromDate; both calls take the context. The method reads the field
        // directly, so fromDt must be set before it is called.
        return DateUtils.getStringFromDate(context, DateUtils.getDateFromDbString(context, fromDt));
    }

    public void setFromDt(String fromDt) {
        this.fromDt = fromDt;
    }

    public String getToDt() {
        return toDt;
    }

    public String getDMYToDt(Context context) {
        // Applies the same two-step conversion as getDMYFromDt, here to toDt.
        return DateUtils.getStringFromDate(context, DateUtils.getDateFromDbString(context, toDt));
    }

    public void setToDt(String toDt) {
        this.toDt = toDt;
    }

    public int getParinamFormat() {
        return parinamFormat;
    }

    public void setParinamFormat(int parinamFormat) {
        this.parinamFormat = parinamFormat;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAdminName() {
        return schoolAdminName;
    }

    public void setSchoolAdminName(String schoolAdminName) {
        this.schoolAdminName = schoolAdminName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolTaluko() {
        return schoolTaluko;
    }

    public void setSchoolTaluko(String schoolTaluko) {
        this.schoolTaluko = schoolTaluko;
    }

    public String getSchoolDistrict() {
        return schoolDistrict;
    }

    public void setSchoolDistrict(String schoolDistrict) {
        this.schoolDistrict = schoolDistrict;
    }

}
