/*
 * Describes the attendance table to Dataset by its table name and column names only.
 */
package com.cynovel.hjrp.database;

public class TblAttendance extends Dataset {

	// Table Name
	public static final String TABLE_NAME = "attendance";
	
	// Fields for Table
	public static final String ATTNID = "attn_id";
    public static final String DAYID = "day_id";
    public static final String STUDENTID = "student_id";
    public static final String PRESENT = "present";
    public static final String ATTN_STATUS = "attn_status";

    public TblAttendance() {
        super(TABLE_NAME, DatasetType.TABLE, "attendance");
    }

    @Override
    public String[] getAllColumns()
    {
        // attn_id is selected twice: once aliased to _id for CursorAdapter, and once under its own
        // name.
        return new String[] { ATTNID + " AS _id",
                ATTNID, DAYID, STUDENTID, PRESENT, ATTN_STATUS};
    }

}
