/*
 * Names the patrak_a table and its columns, and gives the projection that the Dataset base uses.
 * Each row carries a student_id and an sbj_id, twenty numbered hetu columns and a checked column.
 */
package com.cynovel.hjrp.database;

public class TblPatrakA extends Dataset{

    // Individual table
    public static final String TABLE_NAME = "patrak_a";

    // Columns
    public static final String PA_ID = "pa_id"; // Primary key
    public static final String STUDENTID = "student_id"; // link to student TABLE
    public static final String SBJ_ID = "sbj_id"; // link to subject table
    /**
     * The hetu column names use two-digit, zero-padded numbers, from hetu01 to hetu20, so a name
     * built from an index needs the padding: index 7 gives hetu07, not hetu7.
     */
    public static final String HETU01 = "hetu01";
    public static final String HETU02 = "hetu02";
    public static final String HETU03 = "hetu03";
    public static final String HETU04 = "hetu04";
    public static final String HETU05 = "hetu05";
    public static final String HETU06 = "hetu06";
    public static final String HETU07 = "hetu07";
    public static final String HETU08 = "hetu08";
    public static final String HETU09 = "hetu09";
    public static final String HETU10 = "hetu10";
    public static final String HETU11 = "hetu11";
    public static final String HETU12 = "hetu12";
    public static final String HETU13 = "hetu13";
    public static final String HETU14 = "hetu14";
    public static final String HETU15 = "hetu15";
    public static final String HETU16 = "hetu16";
    public static final String HETU17 = "hetu17";
    public static final String HETU18 = "hetu18";
    public static final String HETU19 = "hetu19";
    public static final String HETU20 = "hetu20";

    public static final String CHECKED = "checked";


    /**
     * Passes TABLE_NAME as both name arguments, in the same way as the other table classes.
     */
    public TblPatrakA() {
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        // Returns 25 entries: ROWID as _id, the three id columns, the twenty hetu columns in
        // order, and checked last.
        return new String[]{"ROWID AS _id", PA_ID, STUDENTID, SBJ_ID, HETU01, HETU02, HETU03, HETU04, HETU05, HETU06, HETU07,
                HETU08, HETU09, HETU10, HETU11, HETU12, HETU13, HETU14, HETU15, HETU16, HETU17, HETU18, HETU19,
                HETU20, CHECKED};
    }
}
