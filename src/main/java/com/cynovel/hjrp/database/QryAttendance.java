/*
 * Holds one attendance row joined with its student and class details, taken from the query in the
 * query_attendance raw resource. The constructor passes that SQL to Dataset as a QUERY named
 * "query_attendance". getAllColumns lists the columns to select, and setValueFromCursor copies the
 * current row into the fields that the getters return.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

public class QryAttendance extends Dataset {

	/**
	 * Each constant is a column name in the query's result. setValueFromCursor looks columns up by
	 * these names, so renaming one here needs the same change in the SQL.
	 */
	public static final String ATTNID = "attn_id";
	public static final String DAYID = "day_id" ;
	public static final String STUDENTID = "student_id";
	public static final String CLASSID = "class_id";
	public static final String CLASS_NAME = "classname";

	public static final String STUDENT_NAME = "name";
	public static final String PROFPICT = "prof_pict";
	public static final String CONTACT = "contact";
	public static final String CONTACT2 = "contact2";
	public static final String ROLL = "roll";
	public static final String GENDER = "gender";
	public static final String CATEGORY = "category";
	public static final String PRESENT = "present";
	public static final String ATTN_STATUS = "attn_status";


	private int attnId;
	private int dayId;
	private int studentId;
	private int classId;
	private String className;
	private String studentName;
	private String profPict;
	/**
	 * These start as empty strings, but setValueFromCursor replaces them with whatever the cursor
	 * holds, including null for a null column.
	 */
	private String contact = "";
	private String contact2 = "";
	private int roll;
	private int gender;
	private int category;
	/**
	 * Kept as an integer flag beside attnStatus; HpDatabaseHelper's upgrade derives attn_status
	 * 'P' from present = 1 and 'A' from any other value.
	 */
	private int present;
	private String attnStatus;



	/**
	 * Public Constructor.
	 */
	public QryAttendance(Context context) {
		super(RawFileUtils.getRawAsString(context, R.raw.query_attendance), DatasetType.QUERY, "query_attendance");
	}

	@Override
	public String[] getAllColumns() {
		// The first entry exposes the row id under the name _id, which Android's CursorAdapter
		// requires; setValueFromCursor does not copy it into a field.
		return new String[]{"ROWID AS _id", ATTNID , DAYID, STUDENTID, CLASSID, CLASS_NAME, STUDENT_NAME, ROLL, CONTACT, CONTACT2, PROFPICT, GENDER, CATEGORY, PRESENT, ATTN_STATUS};
	}

	@Override
	public void setValueFromCursor(Cursor cursor) {
		// A null cursor leaves every field unchanged. Otherwise the cursor must already sit on a
		// row and contain each named column, since getColumnIndex returns -1 for a missing name.
		if(cursor == null)
			return;
		setAttnId(cursor.getInt(cursor.getColumnIndex(ATTNID)));
		setDayId(cursor.getInt(cursor.getColumnIndex(DAYID)));
		setStudentId(cursor.getInt(cursor.getColumnIndex(STUDENTID)));
		setClassId(cursor.getInt(cursor.getColumnIndex(CLASSID)));
		setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
		setStudentName(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
		setProfPict(cursor.getString(cursor.getColumnIndex(PROFPICT)));
		setContact(cursor.getString(cursor.getColumnIndex(CONTACT)));
		setContact2(cursor.getString(cursor.getColumnIndex(CONTACT2)));
		setRoll(cursor.getInt(cursor.getColumnIndex(ROLL)));
		setGender(cursor.getInt(cursor.getColumnIndex(GENDER)));
		setCategory(cursor.getInt(cursor.getColumnIndex(CATEGORY)));
		setPresent(cursor.getInt(cursor.getColumnIndex(PRESENT)));
		setAttnStatus(cursor.getString(cursor.getColumnIndex(ATTN_STATUS)));

	}

	public int getAttnId() {
		return attnId;
	}

	public void setAttnId(int attnId) {
		this.attnId = attnId;
	}

	public int getDayId() {
		return dayId;
	}

	public void setDayId(int dayId) {
		this.dayId = dayId;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getProfPict() {
		return profPict;
	}

	public void setProfPict(String profPict) {
		this.profPict = profPict;
	}

	public int getRoll() {
		return roll;
	}

	public void setRoll(int roll) {
		this.roll = roll;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getPresent() {
		return present;
	}

	public void setPresent(int present) {
		this.present = present;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getAttnStatus() {
		return attnStatus;
	}

	public void setAttnStatus(String attnStatus) {
		this.attnStatus = attnStatus;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact2() {
		return contact2;
	}

	public void setContact2(String contact2) {
		this.contact2 = contact2;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
