/*
 * Describes the days table to Dataset by its table name and column names; the class keeps no row
 * fields of its own.
 */
package com.cynovel.hjrp.database;

public class TblDays extends Dataset {

	// Table Name
	public static final String TABLE_NAME = "days";
	
	// Fields for Table
	public static final String DAYID = "day_id";
	public static final String CLASSID = "class_id";
	public static final String DAY_DATE = "day_date";
	public static final String DAY_STATUS = "day_status";
	public static final String DAY_NOTE = "day_note";

    public TblDays() {
        super(TABLE_NAME, DatasetType.TABLE, "days");
    }

    @Override
    public String[] getAllColumns()
    {
        // day_id is exposed as _id for CursorAdapter and is also selected under its own name,
        // after class_id.
        return new String[] { DAYID + " AS _id",
                CLASSID, DAYID, DAY_DATE, DAY_STATUS, DAY_NOTE };
    }

}
