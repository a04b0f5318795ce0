package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

/**
 * One day row of a class from the query in raw resource query_days. Each constant must match a
 * column alias in that query.
 */
public class QryDays extends Dataset{

	public final static String DAYID="day_id";
	public final static String CLASSID="class_id";
	public final static String DAY_DATE="day_date";
	public final static String DAY_STATUS="day_status";
	public final static String REGISTERD="registered";
	public final static String PRESENCE="presence";
	public final static String DAY="day";
	public final static String MONTH="month";
	public final static String YEAR="year";
	public final static String DAY_NOTE="day_note";
	

	private int dayId;
	private int classId;
	private String dayDate;
	private String dayStatus;
	private int registered;
	private int presence;
	private int day;
	private int month;
	private int year;
	private String dayNote;
	
	public QryDays(Context ctx) {
		// The SQL text is read from the raw resource every time an instance is built, so ctx must
		// be able to open the app's resources.
		super (RawFileUtils.getRawAsString(ctx,  R.raw.query_days), DatasetType.QUERY, "query_days");
	}

	@Override
	public String[] getAllColumns() {
		// The _id alias is what CursorAdapter requires. The order here does not matter to
		// setValueFromCursor, which reads by name.
		return new String[]{ROWID+" AS _id", DAYID, DAY_DATE, DAY_STATUS, CLASSID, PRESENCE, REGISTERD,
				DAY, MONTH, YEAR, DAY_NOTE};
	}

	@Override
	public void setValueFromCursor(Cursor c) {
		// A null cursor leaves the fields unchanged. Otherwise the cursor must be positioned on a
		// row that holds all ten columns.
		if (c == null) return;
		setDayId(c.getInt(c.getColumnIndex(DAYID)));
		setClassId(c.getInt(c.getColumnIndex(CLASSID)));
		setDayDate(c.getString(c.getColumnIndex(DAY_DATE)));
		setDayStatus(c.getString(c.getColumnIndex(DAY_STATUS)));
		setPresence(c.getInt(c.getColumnIndex(PRESENCE)));
		setRegistered(c.getInt(c.getColumnIndex(REGISTERD)));
		// day, month and year are read as separate ints alongside the day_date string. getInt
		// yields 0 wherever the query returns NULL.
		setDay(c.getInt(c.getColumnIndex(DAY)));
		setMonth(c.getInt(c.getColumnIndex(MONTH)));
		setYear(c.getInt(c.getColumnIndex(YEAR)));
		setDayNote(c.getString(c.getColumnIndex(DAY_NOTE)));
	}

	
	/**
	 * @return the dayId
	 */
	public int getDayId() {
		return dayId;
	}
	/**
	 * @param dayId the dayId to set
	 */
	public void setDayId(int dayId) {
		this.dayId = dayId;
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
	 * @return the dayDate
	 */
	public String getDayDate() {
		return dayDate;
	}
	/**
	 * @param dayDate the dayDate to set
	 */
	public void setDayDate(String dayDate) {
		this.dayDate = dayDate;
	}
	/**
	 * @return the dayStatus
	 */
	public String getDayStatus() {
		return dayStatus;
	}
	/**
	 * @param dayStatus the dayStatus to set
	 */
	public void setDayStatus(String dayStatus) {
		this.dayStatus = dayStatus;
	}

	/**
	 * @return the presence
	 */
	public int getPresence() {
		return presence;
	}

	/**
	 * @param presence the presence to set
	 */
	public void setPresence(int presence) {
		this.presence = presence;
	}

	/**
	 * @return the registered
	 */
	public int getRegistered() {
		return registered;
	}

	/**
	 * @param registered the registered to set
	 */
	public void setRegistered(int registered) {
		this.registered = registered;
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @return the dayNote
	 */
	public String getDayNote() {
		return dayNote;
	}

	/**
	 * @param dayNote the dayNote to set
	 */
	public void setDayNote(String dayNote) {
		this.dayNote = dayNote;
	}

	
}
