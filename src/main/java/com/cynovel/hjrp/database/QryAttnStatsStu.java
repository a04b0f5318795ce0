package com.cynovel.hjrp.database;

import android.database.Cursor;

/**
 * One student's attendance row from the query_attn_stats_stu query, read by column name.
 */
public class QryAttnStatsStu extends Dataset{

	public final static String STUDENT_ID="student_id";
	public final static String CLASSID="class_id";
	public final static String STUDENT_NAME="name";
	public final static String PRES_PERCENT="presence_percentage";
	public final static String PRESENCE="presence";
	public final static String DAYS="days";
	public final static String START_PRESENCE="start_attn";
	public final static String START_DAYS="start_days";
	

	private int studentId;
	private int classId;
	private String studentName;
	private int presentPercent;
	private int present;
	private int days;
	private int startAttn;
	private int startDays;
	
	public QryAttnStatsStu(){
		super ("", DatasetType.QUERY, "query_attn_stats_stu");
	}

	@Override
	public String[] getAllColumns() {
		// The _id alias is what CursorAdapter requires. The order here does not matter to
		// setValueFromCursor.
		return new String[]{ROWID+" AS _id", STUDENT_ID, CLASSID, STUDENT_NAME, PRES_PERCENT, PRESENCE, DAYS, START_PRESENCE, START_DAYS};
	}

	@Override
	public void setValueFromCursor(Cursor c) {
		// A null cursor leaves the fields unchanged. Otherwise the cursor must be on a row that
		// holds all eight columns.
		if (c == null) return;
		setStudentId(c.getInt(c.getColumnIndex(STUDENT_ID)));
		setClassId(c.getInt(c.getColumnIndex(CLASSID)));
		setStudentName(c.getString(c.getColumnIndex(STUDENT_NAME)));
		// This is read with getInt, so a fractional percentage from SQLite is cut to its integer
		// part (87.5 becomes 87), and a NULL becomes 0.
		setPresentPercent(c.getInt(c.getColumnIndex(PRES_PERCENT)));
		setPresent(c.getInt(c.getColumnIndex(PRESENCE)));
		setDays(c.getInt(c.getColumnIndex(DAYS)));
		// START_PRESENCE maps to start_attn and START_DAYS to start_days. The constant names
		// differ from the column names, so rename the column only through the constant.
		setStartAttn(c.getInt(c.getColumnIndex(START_PRESENCE)));
		setStartDays(c.getInt(c.getColumnIndex(START_DAYS)));
	}

	
	/**
	 * @return the studentId
	 */
	public int getStudentId() {
		return studentId;
	}
	/**
	 * @param studentId the studentId to set
	 */
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	/**
	 * @return the classId
	 */
	public int getClassId() {
		return classId;
	}
	/**
	 * @param classId the classId to set
	 */
	public void setClassId(int classId) {
		this.classId = classId;
	}
	/**
	 * @return the studentName
	 */
	public String getStudentName() {
		return studentName;
	}
	/**
	 * @param studentName the studentName to set
	 */
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	/**
	 * @return the presentPercent
	 */
	public int getPresentPercent() {
		return presentPercent;
	}
	/**
	 * @param presentPercent the presentPercent to set
	 */
	public void setPresentPercent(int presentPercent) {
		this.presentPercent = presentPercent;
	}
	/**
	 * @return the present
	 */
	public int getPresent() {
		return present;
	}
	/**
	 * @param present the present to set
	 */
	public void setPresent(int present) {
		this.present = present;
	}
	/**
	 * @return the days
	 */
	public int getDays() {
		return days;
	}
	/**
	 * @param days the days to set
	 */
	public void setDays(int days) {
		this.days = days;
	}
	/**
	 * @return the startAttn
	 */
	public int getStartAttn() {
		return startAttn;
	}
	/**
	 * @param startAttn the startAttn to set
	 */
	public void setStartAttn(int startAttn) {
		this.startAttn = startAttn;
	}
	/**
	 * @return the startDays
	 */
	public int getStartDays() {
		return startDays;
	}
	/**
	 * @param startDays the startDays to set
	 */
	public void setStartDays(int startDays) {
		this.startDays = startDays;
	}

	
}
