/*
 * Describes info_table to the content provider. It is served under its own name, and getAllColumns
 * lists the row id as _id followed by the id, key and value columns.
 */
package com.cynovel.hjrp.database;

/**
 * Key and value pairs kept beside the register data.
 */
public class TblInfoTable extends Dataset {

    public static final String TABLE_NAME = "info_table";

    public static final String INFO_ID = "info_id";
    public static final String INFO_KEY = "info_key";
    public static final String INFO_VALUE = "info_value";

    public TblInfoTable() {
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        return new String[]{"ROWID AS _id", INFO_ID, INFO_KEY, INFO_VALUE};
    }
}
