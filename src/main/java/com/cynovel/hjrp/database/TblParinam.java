/*
 * Names the parinam table and its columns as string constants, and gives the column projection
 * that the Dataset base uses for it. The class keeps no row values of its own, so callers read
 * results from the cursor by these names.
 */
package com.cynovel.hjrp.database;

public class TblParinam extends Dataset{

    public static final String TABLE_NAME = "parinam";

    /**
     * After prn_id and student_id, the table has seven groups of six numbered columns (gu, hi, en,
     * sa, ma, sc and ss, each numbered 1 to 6), then two pdev columns.
     */
    public static final String PRN_ID = "prn_id";
    public static final String STUDENTID = "student_id";
    public static final String GU1 = "gu1";
    public static final String GU2 = "gu2";
    public static final String GU3 = "gu3";
    public static final String GU4 = "gu4";
    public static final String GU5 = "gu5";
    public static final String GU6 = "gu6";
    public static final String HI1 = "hi1";
    public static final String HI2 = "hi2";
    public static final String HI3 = "hi3";
    public static final String HI4 = "hi4";
    public static final String HI5 = "hi5";
    public static final String HI6 = "hi6";
    public static final String EN1 = "en1";
    public static final String EN2 = "en2";
    public static final String EN3 = "en3";
    public static final String EN4 = "en4";
    public static final String EN5 = "en5";
    public static final String EN6 = "en6";
    public static final String SA1 = "sa1";
    public static final String SA2 = "sa2";
    public static final String SA3 = "sa3";
    public static final String SA4 = "sa4";
    public static final String SA5 = "sa5";
    public static final String SA6 = "sa6";
    public static final String MA1 = "ma1";
    public static final String MA2 = "ma2";
    public static final String MA3 = "ma3";
    public static final String MA4 = "ma4";
    public static final String MA5 = "ma5";
    public static final String MA6 = "ma6";
    public static final String SC1 = "sc1";
    public static final String SC2 = "sc2";
    public static final String SC3 = "sc3";
    public static final String SC4 = "sc4";
    public static final String SC5 = "sc5";
    public static final String SC6 = "sc6";
    public static final String SS1 = "ss1";
    public static final String SS2 = "ss2";
    public static final String SS3 = "ss3";
    public static final String SS4 = "ss4";
    public static final String SS5 = "ss5";
    public static final String SS6 = "ss6";
    /**
     * The constant is named PDEV1, but its column string is plain pdev with no digit, so SQL text
     * and cursor lookups must use pdev, not pdev1.
     */
    public static final String PDEV1 = "pdev";
    public static final String PDEV2 = "pdev2";

    /**
     * The same TABLE_NAME string is passed as both name arguments of the Dataset constructor.
     */
    public TblParinam() {
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        // Returns 47 entries: the SQLite ROWID renamed to _id, which is the column name Android's
        // CursorAdapter expects, then every constant above in declaration order. A new array is
        // built on each call, so a caller can change the one it gets.
        return new String[]{"ROWID AS _id", PRN_ID, STUDENTID, GU1, GU2, GU3, GU4, GU5, GU6, HI1, HI2, HI3, HI4, HI5, HI6,
                EN1, EN2, EN3, EN4, EN5, EN6, SA1, SA2, SA3, SA4, SA5, SA6, MA1, MA2, MA3, MA4, MA5, MA6,
                SC1, SC2, SC3, SC4, SC5, SC6, SS1, SS2, SS3, SS4, SS5, SS6, PDEV1, PDEV2};

    }

}
