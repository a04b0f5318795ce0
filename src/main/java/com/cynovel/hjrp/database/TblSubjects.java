/*
 * Names the subjects table and its columns, and gives the projection that the Dataset base uses
 * for it.
 */
package com.cynovel.hjrp.database;

public class TblSubjects extends Dataset{

    public static final String TABLE_NAME = "subjects";

    // Columns
    public static final String SBJ_ID = "sbj_id";
    public static final String CLASS_ID = "class_id";
    public static final String SBJ_NAME = "sbj_name";
    public static final String SBJ_CODE = "sbj_code";
    public static final String SBJ_SEM = "sbj_sem";
    public static final String TOTAL_HETU = "total_hetu";

    public TblSubjects() {
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        // Seven entries: ROWID renamed to _id, then the six column constants in declaration order.
        return new String[]{"ROWID AS _id", SBJ_ID, CLASS_ID, SBJ_NAME, SBJ_CODE, SBJ_SEM, TOTAL_HETU};
    }
}
