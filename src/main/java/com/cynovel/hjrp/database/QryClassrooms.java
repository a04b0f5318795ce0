package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.util.DateUtils;

/**
 * Lists classrooms with counts of their students: one row per class_id, ordered by from_date
 * first.
 */
public class QryClassrooms extends Dataset{

	public final static String CLASSID="class_id";
	public final static String CLASS_NAME="classname";
	public final static String CLASS_TEACHER_NAME="class_teacher_name";
	public final static String SCHOOL_NAME="school_name";
	public final static String SCHOOL_CODE="school_code";
	public final static String SCHOOL_TALUKO="school_taluko";
	public final static String SCHOOL_DISTRICT="school_district";
	public final static String SCHOOL_ADMIN_NAME="school_admin_name";
	public final static String CLASS_ORDER="class_order";
	public final static String PARINAM_FORMAT_CODE="parinam_format_code";
	
	public final static String FROM_DATE="from_date";
	public final static String TO_DATE="to_date";
	public final static String ACTIVE="active_status";
	public final static String ACTIVE_STUDENTS="activeStudents";
	public final static String NONACTIVE_STUDENTS="nonactive";
	

	private int classId;
	private String className;
	private String classTeacherName;
	private String schoolName;
	private String schoolCode;
	private String schoolTaluko;
	private String schoolDistrict;
	private String schoolAdminName;
	private String fromDate;
	private String toDate;
	private int activeStudents;
	private int nonActiveStudents;
	private int parinamFormat;
	private int activeStatus;
	private int classOrder;

	public QryClassrooms(Context ctx) {
		// The LEFT OUTER JOIN keeps a classroom with no students. Its single NULL-joined row makes
		// each CASE yield 0, so both counts come out 0 rather than NULL. Students with
		// active_status 0 go to ACTIVE_STUDENTS and those with 1 go to NONACTIVE_STUDENTS; any
		// other value lands in neither. Statuses 0, 0, 1 give 2 and 1. c.* still carries the
		// classroom's own active_status, which is read through ACTIVE. Rows sort by from_date
		// ascending as stored, then by class_id descending among equal dates.
		super(	"SELECT c.*, \n" +
				"  SUM(CASE WHEN s.[active_status]=0 THEN 1 ELSE 0 END) AS " + ACTIVE_STUDENTS + ",  \n" +
				"  SUM(CASE WHEN s.[active_status]=1 THEN 1 ELSE 0 END) AS " + NONACTIVE_STUDENTS + "\n" +
				"FROM classrooms c \n" +
				"LEFT OUTER JOIN students s ON s.[class_id] = c.[" + CLASSID + "]\n" +
				"GROUP BY c.[" + CLASSID + "]\n" +
				"ORDER BY c.[" + FROM_DATE + "], c.[" + CLASSID + "] DESC", DatasetType.QUERY, "query_classrooms");
	}

	@Override
	public String[] getAllColumns() {
		// The two count columns exist only through the aliases in the constructor's SQL. The other
		// names come from the classrooms table through c.*.
		return new String[]{ROWID+" AS _id", CLASSID, CLASS_NAME, CLASS_TEACHER_NAME, 
				SCHOOL_NAME, SCHOOL_CODE, SCHOOL_TALUKO, SCHOOL_DISTRICT,  SCHOOL_ADMIN_NAME,
				PARINAM_FORMAT_CODE, FROM_DATE, TO_DATE, ACTIVE, CLASS_ORDER,
				ACTIVE_STUDENTS, NONACTIVE_STUDENTS};
	}

	@Override
	public void setValueFromCursor(Cursor c) {
		// A null cursor leaves the fields unchanged. Otherwise every listed column must be present
		// on the current row.
		if (c == null) return;
		setClassId(c.getInt(c.getColumnIndex(CLASSID)));
		setClassName(c.getString(c.getColumnIndex(CLASS_NAME)));
		setClassTeacherName(c.getString(c.getColumnIndex(CLASS_TEACHER_NAME)));
		setSchoolName(c.getString(c.getColumnIndex(SCHOOL_NAME)));
		setSchoolCode(c.getString(c.getColumnIndex(SCHOOL_CODE)));
		setSchoolTaluko(c.getString(c.getColumnIndex(SCHOOL_TALUKO)));
		setSchoolDistrict(c.getString(c.getColumnIndex(SCHOOL_DISTRICT)));
		setSchoolAdminName(c.getString(c.getColumnIndex(SCHOOL_ADMIN_NAME)));
		setParinamFormat(c.getInt(c.getColumnIndex(PARINAM_FORMAT_CODE)));
		setFromDate(c.getString(c.getColumnIndex(FROM_DATE)));
		setToDate(c.getString(c.getColumnIndex(TO_DATE)));
		setActiveStatus(c.getInt(c.getColumnIndex(ACTIVE)));
		setActiveStudents(c.getInt(c.getColumnIndex(ACTIVE_STUDENTS)));
		setNonActiveStudents(c.getInt(c.getColumnIndex(NONACTIVE_STUDENTS)));
		setClassOrder(c.getInt(c.getColumnIndex(CLASS_ORDER)));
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
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * @return the fromDate
	 */
	public String getFromDate() {
		return fromDate;
	}
	/**
	 * @param fromDate the fromDate to set
	 */
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * Display form of fromDate: it is parsed with DateUtils.getDateFromDbString, then formatted
	 * with DateUtils.getStringFromDate, both using ctx. fromDate must be in the form the first
	 * call reads.
	 */
	public String getDMYFromDt (Context ctx) {
		return DateUtils.getStringFromDate(ctx, DateUtils.getDateFromDbString(ctx, fromDate));
	}

	/**
	 * @return the toDate
	 */
	public String getToDate() {
		return toDate;
	}
	/**
	 * @param toDate the toDate to set
	 */
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	
	/**
	 * Same two-step conversion as getDMYFromDt, applied to toDate.
	 */
	public String getDMYToDt (Context ctx) {
		return DateUtils.getStringFromDate(ctx, DateUtils.getDateFromDbString(ctx, toDate));
	}

	/**
	 * @return the activeStudents
	 */
	public int getActiveStudents() {
		return activeStudents;
	}
	/**
	 * @param activeStudents the activeStudents to set
	 */
	public void setActiveStudents(int activeStudents) {
		this.activeStudents = activeStudents;
	}
	/**
	 * @return the nonActiveStudents
	 */
	public int getNonActiveStudents() {
		return nonActiveStudents;
	}
	/**
	 * @param nonActiveStudents the nonActiveStudents to set
	 */
	public void setNonActiveStudents(int nonActiveStudents) {
		this.nonActiveStudents = nonActiveStudents;
	}
	/**
	 * @return the parinamFormat
	 */
	public int getParinamFormat() {
		return parinamFormat;
	}
	/**
	 * @param parinamFormat the parinamFormat to set
	 */
	public void setParinamFormat(int parinamFormat) {
		this.parinamFormat = parinamFormat;
	}

	/**
	 * @return the activeStatus
	 */
	public int getActiveStatus() {
		return activeStatus;
	}

	/**
	 * @param activeStatus the activeStatus to set
	 */
	public void setActiveStatus(int activeStatus) {
		this.activeStatus = activeStatus;
	}

	/**
	 * @return the classOrder
	 */
	public int getClassOrder() {
		return classOrder;
	}

	/**
	 * @param classOrder the classOrder to set
	 */
	public void setClassOrder(int classOrder) {
		this.classOrder = classOrder;
	}

	/**
	 * @return the classTeacherName
	 */
	public String getClassTeacherName() {
		return classTeacherName;
	}

	/**
	 * @param classTeacherName the classTeacherName to set
	 */
	public void setClassTeacherName(String classTeacherName) {
		this.classTeacherName = classTeacherName;
	}

	/**
	 * @return the schoolName
	 */
	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * @param schoolName the schoolName to set
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * @return the schoolAdminName
	 */
	public String getSchoolAdminName() {
		return schoolAdminName;
	}

	/**
	 * @param schoolAdminName the schoolAdminName to set
	 */
	public void setSchoolAdminName(String schoolAdminName) {
		this.schoolAdminName = schoolAdminName;
	}

	/**
	 * @return the schoolCode
	 */
	public String getSchoolCode() {
		return schoolCode;
	}

	/**
	 * @param schoolCode the schoolCode to set
	 */
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	/**
	 * @return the schoolTaluko
	 */
	public String getSchoolTaluko() {
		return schoolTaluko;
	}

	/**
	 * @param schoolTaluko the schoolTaluko to set
	 */
	public void setSchoolTaluko(String schoolTaluko) {
		this.schoolTaluko = schoolTaluko;
	}

	/**
	 * @return the schoolDistrict
	 */
	public String getSchoolDistrict() {
		return schoolDistrict;
	}

	/**
	 * @param schoolDistrict the schoolDistrict to set
	 */
	public void setSchoolDistrict(String schoolDistrict) {
		this.schoolDistrict = schoolDistrict;
	}

	
}
