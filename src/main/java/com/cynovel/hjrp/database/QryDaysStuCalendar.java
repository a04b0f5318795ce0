/*
 * Maps one row of the query_days_stu_calendar query onto typed fields for a single student's day.
 * The constructor hands the query text to Dataset, and getAllColumns names the columns to select.
 * setValueFromCursor copies the current cursor row into the fields, which the getters then expose.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

public class QryDaysStuCalendar extends Dataset {

	// Table Fields
	public static final String DAYID = "dayid";
	public static final String STUDENTID = "stu_id";
    public static final String DAY_DATE = "daydate";
    public static final String DAY_STATUS = "daystatus";
    public static final String PRESENCE = "presence";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    /**
     * These fields hold the last row copied by setValueFromCursor, or Java defaults (0 or null)
     * until then.
     */
    private int dayId;									
    private int studentId;
    private String dayDate;
    private String dayStatus;
    private int presence;
    private int day;
    private int month;
    private int year;

    public QryDaysStuCalendar(Context context) {
        // The SQL text comes from the raw resource query_days_stu_calendar, and the dataset is
        // marked as a QUERY rather than a TABLE.
        super(RawFileUtils.getRawAsString(context, R.raw.query_days_stu_calendar), DatasetType.QUERY, "query_days_stu_calendar");
    }

    @Override
    public String[] getAllColumns()
    {
        // ROWID is selected under the alias _id, the column name Android's CursorAdapter requires;
        // the other names match the constants above.
        return new String[] { "ROWID AS _id",
                DAYID, STUDENTID, DAY_DATE, DAY_STATUS, PRESENCE, DAY, MONTH, YEAR };
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves every field unchanged instead of throwing.
        if (cursor == null) {
            return;
        }

        // Reads from the row the cursor is currently on, so the caller must move it there first.
        // getColumnIndex returns -1 for a name absent from the result, so each constant must match
        // a column the query returns.
        setDayId(cursor.getInt(cursor.getColumnIndex(DAYID)));
        setStudentId(cursor.getInt(cursor.getColumnIndex(STUDENTID)));
        setDayDate(cursor.getString(cursor.getColumnIndex(DAY_DATE)));
        setDayStatus(cursor.getString(cursor.getColumnIndex(DAY_STATUS)));
        setPresence(cursor.getInt(cursor.getColumnIndex(PRESENCE)));
        setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
        setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
        setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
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

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getDayStatus() {
        return dayStatus;
    }

    public void setDayStatus(String dayStatus) {
        this.dayStatus = dayStatus;
    }

    public int getPresence() {
        return presence;
    }

    public void setPresence(int presence) {
        this.presence = presence;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
