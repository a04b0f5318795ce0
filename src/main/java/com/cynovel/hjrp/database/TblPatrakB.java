/*
 * Names the patrak_b table and its columns for queries through the content provider. The table is
 * served under its own name. getAllColumns lists the row id as _id, then pb_id, student_id, sem
 * and the 80 stat columns in order. The STAT constants are the same names that QryPatrakB builds
 * with its statNN format, so the two classes agree on column names.
 */
package com.cynovel.hjrp.database;

/**
 * A row of "patrak_b" holds one student's marks of both semesters: semester 1 in stat01 to
 * stat40, semester 2 in stat41 to stat80. sem records the semester the row was added in.
 */
public class TblPatrakB extends Dataset {

    /**
     * Used as both the source and the base path, so the content URI ends in patrak_b.
     */
    public static final String TABLE_NAME = "patrak_b";

    /**
     * Same names as QryPatrakB's PB_ID and STUDENTID, so these columns keep their names when a row
     * is read through the query.
     */
    public static final String PB_ID = "pb_id";
    public static final String STUDENTID = "student_id";
    public static final String SEM = "sem";
    /**
     * STAT01 to STAT40 hold semester 1 marks and STAT41 to STAT80 hold semester 2 marks.
     * QryPatrakB sums them in those two halves of 40.
     */
    public static final String STAT01 = "stat01";
    public static final String STAT02 = "stat02";
    public static final String STAT03 = "stat03";
    public static final String STAT04 = "stat04";
    public static final String STAT05 = "stat05";
    public static final String STAT06 = "stat06";
    public static final String STAT07 = "stat07";
    public static final String STAT08 = "stat08";
    public static final String STAT09 = "stat09";
    public static final String STAT10 = "stat10";
    public static final String STAT11 = "stat11";
    public static final String STAT12 = "stat12";
    public static final String STAT13 = "stat13";
    public static final String STAT14 = "stat14";
    public static final String STAT15 = "stat15";
    public static final String STAT16 = "stat16";
    public static final String STAT17 = "stat17";
    public static final String STAT18 = "stat18";
    public static final String STAT19 = "stat19";
    public static final String STAT20 = "stat20";
    public static final String STAT21 = "stat21";
    public static final String STAT22 = "stat22";
    public static final String STAT23 = "stat23";
    public static final String STAT24 = "stat24";
    public static final String STAT25 = "stat25";
    public static final String STAT26 = "stat26";
    public static final String STAT27 = "stat27";
    public static final String STAT28 = "stat28";
    public static final String STAT29 = "stat29";
    public static final String STAT30 = "stat30";
    public static final String STAT31 = "stat31";
    public static final String STAT32 = "stat32";
    public static final String STAT33 = "stat33";
    public static final String STAT34 = "stat34";
    public static final String STAT35 = "stat35";
    public static final String STAT36 = "stat36";
    public static final String STAT37 = "stat37";
    public static final String STAT38 = "stat38";
    public static final String STAT39 = "stat39";
    public static final String STAT40 = "stat40";
    /**
     * First column of semester 2, which is index 40 in QryPatrakB's stats array.
     */
    public static final String STAT41 = "stat41";
    public static final String STAT42 = "stat42";
    public static final String STAT43 = "stat43";
    public static final String STAT44 = "stat44";
    public static final String STAT45 = "stat45";
    public static final String STAT46 = "stat46";
    public static final String STAT47 = "stat47";
    public static final String STAT48 = "stat48";
    public static final String STAT49 = "stat49";
    public static final String STAT50 = "stat50";
    public static final String STAT51 = "stat51";
    public static final String STAT52 = "stat52";
    public static final String STAT53 = "stat53";
    public static final String STAT54 = "stat54";
    public static final String STAT55 = "stat55";
    public static final String STAT56 = "stat56";
    public static final String STAT57 = "stat57";
    public static final String STAT58 = "stat58";
    public static final String STAT59 = "stat59";
    public static final String STAT60 = "stat60";
    public static final String STAT61 = "stat61";
    public static final String STAT62 = "stat62";
    public static final String STAT63 = "stat63";
    public static final String STAT64 = "stat64";
    public static final String STAT65 = "stat65";
    public static final String STAT66 = "stat66";
    public static final String STAT67 = "stat67";
    public static final String STAT68 = "stat68";
    public static final String STAT69 = "stat69";
    public static final String STAT70 = "stat70";
    public static final String STAT71 = "stat71";
    public static final String STAT72 = "stat72";
    public static final String STAT73 = "stat73";
    public static final String STAT74 = "stat74";
    public static final String STAT75 = "stat75";
    public static final String STAT76 = "stat76";
    public static final String STAT77 = "stat77";
    public static final String STAT78 = "stat78";
    public static final String STAT79 = "stat79";
    /**
     * Last of the 80 stat columns, matching index 79 of QryPatrakB's stats array.
     */
    public static final String STAT80 = "stat80";

    public TblPatrakB() {
        // A TABLE dataset, so the provider reads the table by this name rather than running a
        // SELECT text.
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        // 84 names in all: _id, three fixed columns and stat01 to stat80. A stat column must
        // appear both as a constant and in this list, or a query that uses this list will leave it
        // out. The row id is aliased to _id for cursor adapters.
        return new String[]{"ROWID AS _id", PB_ID, STUDENTID, SEM,
                STAT01, STAT02, STAT03, STAT04, STAT05, STAT06, STAT07, STAT08, STAT09, STAT10, STAT11, STAT12, STAT13, STAT14, STAT15, STAT16, STAT17, STAT18, STAT19, STAT20, STAT21, STAT22, STAT23, STAT24, STAT25, STAT26, STAT27, STAT28, STAT29, STAT30, STAT31, STAT32, STAT33, STAT34, STAT35, STAT36, STAT37, STAT38, STAT39, STAT40, STAT41, STAT42, STAT43, STAT44, STAT45, STAT46, STAT47, STAT48, STAT49, STAT50, STAT51, STAT52, STAT53, STAT54, STAT55, STAT56, STAT57, STAT58, STAT59, STAT60, STAT61, STAT62, STAT63, STAT64, STAT65, STAT66, STAT67, STAT68, STAT69, STAT70, STAT71, STAT72, STAT73, STAT74, STAT75, STAT76, STAT77, STAT78, STAT79, STAT80};
    }
}
