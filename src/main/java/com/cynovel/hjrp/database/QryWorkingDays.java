/*
 * Holds three counts read from a query result: working days, Sundays and holidays. Unlike the
 * other query classes, it does not extend Dataset and carries no SQL, so the caller supplies a
 * cursor already on the result row.
 */
package com.cynovel.hjrp.database;

import android.database.Cursor;

public class QryWorkingDays {

    // Computed query columns
    public static final String WORKING_DAYS = "working_days";
    public static final String SUNDAYS = "sundays";
    public static final String HOLIDAYS = "holidays";

	private int workingDays;
	private int sundays;
	private int holidays;

	public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves the counts at their previous values, which are 0 if nothing was
        // ever loaded.
        if (cursor == null) {
            return;
        }

        setWorkingDays(cursor.getInt(cursor.getColumnIndex(WORKING_DAYS)));
        setSundays(cursor.getInt(cursor.getColumnIndex(SUNDAYS)));
        setHolidays(cursor.getInt(cursor.getColumnIndex(HOLIDAYS)));
    }

	public int getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(int workingDays) {
		this.workingDays = workingDays;
	}

	public int getSundays() {
		return sundays;
	}

	public void setSundays(int sundays) {
		this.sundays = sundays;
	}

	public int getHolidays() {
		return holidays;
	}

	public void setHolidays(int holidays) {
		this.holidays = holidays;
	}

}
