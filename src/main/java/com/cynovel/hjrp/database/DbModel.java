/*
 * Schema constants for the database layer: SQL column type strings, the content URI prefix and
 * per-table column definitions. Each nested Columns class lists its columns in COLUMNS as {name,
 * SQL type} pairs, with _ID first as the autoincrement primary key. StudentsColumns also builds
 * per-student content URIs from the authority, its table name and an id.
 */
package com.cynovel.hjrp.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DbModel {

    /**
     * SQL type fragments paired with column names in the COLUMNS tables below; they are
     * package-private, so only this package reads them.
     */
    static final String TYPE_TEXT = "TEXT";
    static final String TYPE_INT = "INT";
    static final String TYPE_BOOLEAN = "INTEGER(1)";
    static final String TYPE_DATE_TIME = "DATETIME";
    static final String TYPE_EXTERNAL_ID = "INTEGER(7)";
    static final String TYPE_TEXT_UNIQUE = "TEXT UNIQUE";
    static final String TYPE_PRIMARY_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT";

    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.ndsoftware.hjrp.provider.HpData";
    public static final String CONTENT_AUTHORITY = CONTENT + AUTHORITY;

    public static class StudentsColumns implements BaseColumns {
        public static final String TABLE_NAME = "students";
        public static final String CLASS_ID = "class_id";
        public static final String NAME = "name";
        public static final String PROF_PICT = "prof_pict";
        public static final String GENDER = "gender";
        public static final String CATEGORY = "category";
        public static final String ROLL_NO = "roll";
        public static final String GR_NO = "gr";
        public static final String BIRTH_DATE = "bdt";
        public static final String CONTACT = "contact";
        public static final String BANK_ACC_NO = "bank_acc";
        public static final String BANK_NAME = "bank_name";
        public static final String AADHAAR = "aadhar";
        public static final String CHILD_UID = "child_uid";
        public static final String ACTIVE_STATUS = "active_status";
        public static final String STARTING_ATTN = "starting_attendance";

        /**
         * Each inner array is {column name, SQL type}, in declared column order, 16 rows for this
         * table.
         */
        public static final String[][] COLUMNS = {
                { _ID, TYPE_PRIMARY_KEY },
                { CLASS_ID, TYPE_INT },
                { NAME, TYPE_TEXT },
                { PROF_PICT, TYPE_TEXT },
                { GENDER, TYPE_INT },
                { CATEGORY, TYPE_INT },
                { ROLL_NO, TYPE_INT },
                { GR_NO, TYPE_INT },
                { BIRTH_DATE, TYPE_BOOLEAN},
                { CONTACT, TYPE_TEXT },
                { BANK_ACC_NO, TYPE_TEXT},
                { BANK_NAME, TYPE_TEXT},
                { AADHAAR, TYPE_TEXT },
                { CHILD_UID, TYPE_TEXT },
                { ACTIVE_STATUS, TYPE_BOOLEAN},
                { STARTING_ATTN, TYPE_INT },
        };

        /**
         * Appends the id as the last path segment, so id "5" gives CONTENT_AUTHORITY +
         * "/students/5".
         */
        public static Uri CONTENT_URI(String studentId) {
            return Uri.parse(CONTENT_AUTHORITY + "/" + TABLE_NAME + "/" + studentId);
        }

        /**
         * Same URI as the String overload, with the long id written as decimal text.
         */
        public static Uri CONTENT_URI(long studentId) {
            return Uri.parse(CONTENT_AUTHORITY + "/" + TABLE_NAME + "/" + studentId);
        }
    }


    public static class ClassroomColumns implements BaseColumns {
        public static final String TABLE_NAME = "classroom";
        public static final String NAME = "name";

        /**
         * This table defines only an id column and a name column.
         */
        public static final String[][] COLUMNS = {
                { _ID, TYPE_PRIMARY_KEY },
                { NAME, TYPE_TEXT },
        };
    }
}
