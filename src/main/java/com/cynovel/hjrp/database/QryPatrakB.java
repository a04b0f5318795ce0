/*
 * Reads one row of the query_patrak_b query into fields and works out semester and year scores
 * from it. The SELECT text comes from a raw resource. getAllColumns names _id, the student fields
 * and stat01 to stat80, and setValueFromCursor reads those same names back from a cursor already
 * on a row. The score methods and the stat getters then read the 80-slot array filled by the last
 * setValueFromCursor.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

/**
 * Row model for the query_patrak_b query: one student's patrak_b row with the marks of both
 * semesters. A semester's score is the sum of its 40 marks.
 */
public class QryPatrakB extends Dataset {

    public static final String PB_ID = "pb_id";
    public static final String CLASSID = "class_id";
    public static final String STUDENTID = "student_id";
    public static final String STUDENT_NAME = "name";
    public static final String ROLL = "roll";

    private int pbId;
    private int studentId;
    private String studentName;
    private int rollNo;
    /**
     * Slot i holds column stat(i+1): slots 0 to 39 are semester 1 and slots 40 to 79 are semester
     * 2. The array length drives both the column list and the cursor loop.
     */
    private final int[] stats = new int[80];

    public QryPatrakB(Context context) {
        // The source is the query's SELECT text read from the raw file, and the base path
        // query_patrak_b is what the content URI ends in.
        super(RawFileUtils.getRawAsString(context, R.raw.query_patrak_b), DatasetType.QUERY, "query_patrak_b");
    }

    @Override
    public String[] getAllColumns() {
        // Six fixed columns come before the 80 stat columns, 86 names in all, and the stat loop
        // starts writing at index 6, right after them.
        String[] columns = new String[stats.length + 6];
        // The row id is aliased to _id, the column name cursor adapters expect for a row's id.
        columns[0] = ROWID + " AS _id";
        columns[1] = PB_ID;
        columns[2] = STUDENTID;
        columns[3] = STUDENT_NAME;
        columns[4] = CLASSID;
        columns[5] = ROLL;
        for (int i = 0; i < stats.length; i++) {
            columns[i + 6] = statColumn(i);
        }
        return columns;
    }

    private static String statColumn(int index) {
        // Two digits, zero padded, so index 0 gives stat01 and index 79 gives stat80. Locale.US
        // keeps the digits ASCII whatever the device's locale is.
        return String.format(java.util.Locale.US, "stat%02d", index + 1);
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves every field as it was before the call.
        if (cursor == null) {
            return;
        }
        // Each column is looked up by name, so the cursor must carry these names but their order
        // does not matter.
        pbId = cursor.getInt(cursor.getColumnIndex(PB_ID));
        studentId = cursor.getInt(cursor.getColumnIndex(STUDENTID));
        studentName = cursor.getString(cursor.getColumnIndex(STUDENT_NAME));
        rollNo = cursor.getInt(cursor.getColumnIndex(ROLL));
        for (int i = 0; i < stats.length; i++) {
            stats[i] = cursor.getInt(cursor.getColumnIndex(statColumn(i)));
        }
    }

    /**
     * Adds stats from index from up to but not including index to.
     */
    private int sum(int from, int to) {
        int total = 0;
        for (int i = from; i < to; i++) {
            total += stats[i];
        }
        return total;
    }

    public int getSem1Score() {
        // Slots 0 to 39, which are columns stat01 to stat40.
        return sum(0, 40);
    }

    public int getSem2Score() {
        // Slots 40 to 79, which are columns stat41 to stat80.
        return sum(40, 80);
    }

    /**
     * The year's score: the mean of the two semester scores, rounded.
     */
    public int getScore() {
        // Dividing by 2f keeps the half: semester scores of 31 and 40 give 35.5, which Math.round
        // makes 36, where integer division would give 35.
        return Math.round((getSem1Score() + getSem2Score()) / 2f);
    }

    public int getPbId() {
        return pbId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getRollNo() {
        return rollNo;
    }

    /**
     * Each getStatNN returns stats[NN - 1], the value read from column statNN by the last
     * setValueFromCursor.
     */
    public int getStat01() { return stats[0]; }
    public int getStat02() { return stats[1]; }
    public int getStat03() { return stats[2]; }
    public int getStat04() { return stats[3]; }
    public int getStat05() { return stats[4]; }
    public int getStat06() { return stats[5]; }
    public int getStat07() { return stats[6]; }
    public int getStat08() { return stats[7]; }
    public int getStat09() { return stats[8]; }
    public int getStat10() { return stats[9]; }
    public int getStat11() { return stats[10]; }
    public int getStat12() { return stats[11]; }
    public int getStat13() { return stats[12]; }
    public int getStat14() { return stats[13]; }
    public int getStat15() { return stats[14]; }
    public int getStat16() { return stats[15]; }
    public int getStat17() { return stats[16]; }
    public int getStat18() { return stats[17]; }
    public int getStat19() { return stats[18]; }
    public int getStat20() { return stats[19]; }
    public int getStat21() { return stats[20]; }
    public int getStat22() { return stats[21]; }
    public int getStat23() { return stats[22]; }
    public int getStat24() { return stats[23]; }
    public int getStat25() { return stats[24]; }
    public int getStat26() { return stats[25]; }
    public int getStat27() { return stats[26]; }
    public int getStat28() { return stats[27]; }
    public int getStat29() { return stats[28]; }
    public int getStat30() { return stats[29]; }
    public int getStat31() { return stats[30]; }
    public int getStat32() { return stats[31]; }
    public int getStat33() { return stats[32]; }
    public int getStat34() { return stats[33]; }
    public int getStat35() { return stats[34]; }
    public int getStat36() { return stats[35]; }
    public int getStat37() { return stats[36]; }
    public int getStat38() { return stats[37]; }
    public int getStat39() { return stats[38]; }
    public int getStat40() { return stats[39]; }
    public int getStat41() { return stats[40]; }
    public int getStat42() { return stats[41]; }
    public int getStat43() { return stats[42]; }
    public int getStat44() { return stats[43]; }
    public int getStat45() { return stats[44]; }
    public int getStat46() { return stats[45]; }
    public int getStat47() { return stats[46]; }
    public int getStat48() { return stats[47]; }
    public int getStat49() { return stats[48]; }
    public int getStat50() { return stats[49]; }
    public int getStat51() { return stats[50]; }
    public int getStat52() { return stats[51]; }
    public int getStat53() { return stats[52]; }
    public int getStat54() { return stats[53]; }
    public int getStat55() { return stats[54]; }
    public int getStat56() { return stats[55]; }
    public int getStat57() { return stats[56]; }
    public int getStat58() { return stats[57]; }
    public int getStat59() { return stats[58]; }
    public int getStat60() { return stats[59]; }
    public int getStat61() { return stats[60]; }
    public int getStat62() { return stats[61]; }
    public int getStat63() { return stats[62]; }
    public int getStat64() { return stats[63]; }
    public int getStat65() { return stats[64]; }
    public int getStat66() { return stats[65]; }
    public int getStat67() { return stats[66]; }
    public int getStat68() { return stats[67]; }
    public int getStat69() { return stats[68]; }
    public int getStat70() { return stats[69]; }
    public int getStat71() { return stats[70]; }
    public int getStat72() { return stats[71]; }
    public int getStat73() { return stats[72]; }
    public int getStat74() { return stats[73]; }
    public int getStat75() { return stats[74]; }
    public int getStat76() { return stats[75]; }
    public int getStat77() { return stats[76]; }
    public int getStat78() { return stats[77]; }
    public int getStat79() { return stats[78]; }
    public int getStat80() { return stats[79]; }
}
