/*
 * Holds one row of the query_patrak_a query, for a student and subject with twenty hetu codes, and
 * derives three counters from those codes. setValueFromCursor copies the current cursor row into
 * the fields and then calls setTotSigns. setTotSigns walks the codes returned by getHetus and
 * rebuilds tot1, tot2 and tot3 from scratch. getScore turns tot3 into a score scaled to 40 against
 * a step value the caller supplies. The totals change only in setTotSigns, so they describe the
 * codes as they stood at the last setValueFromCursor call.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

public class QryPatrakA extends Dataset {

	// Table Name
	public static final String TABLE_NAME = "patrak_a";
	
	// Table Fields
	public static final String PA_ID = "pa_id";
	public static final String CLASSID = "class_id";
	public static final String STUDENTID = "student_id";
    public static final String STUDENT_NAME = "name";
    public static final String ROLL = "roll";
	public static final String SUBJECT_ID = "sbj_id";
	 
	/**
	 * The twenty names hetu01 to hetu20 appear in the same order in getAllColumns,
	 * setValueFromCursor and getHetus.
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

	// Status Field
	public static final String ACTIVE = "active_status";

    private int paId;									
    private int classId;
    private int studentId;
    private String studentName;
    private int rollNo;
    private int sbjId;
    private int hetu01;
    private int hetu02;
    private int hetu03;
    private int hetu04;
    private int hetu05;
    private int hetu06;
	private int hetu07;
	private int hetu08;
	private int hetu09;
	private int hetu10;
	private int hetu11;
	private int hetu12;
	private int hetu13;
	private int hetu14;
	private int hetu15;
	private int hetu16;
	private int hetu17;
	private int hetu18;
	private int hetu19;
	private int hetu20;
    private int checked;
    /**
     * These are derived counters, not read from the cursor; setTotSigns resets them to 0 before
     * counting, so they start at 0 here and after each load.
     */
    private int tot1 = 0;

    private int tot2 = 0;
    private int tot3 = 0;

    public QryPatrakA(Context context) {
        // The SQL text comes from the raw resource query_patrak_a, and DatasetType.QUERY marks it
        // as a query rather than a table.
        super(RawFileUtils.getRawAsString(context, R.raw.query_patrak_a), DatasetType.QUERY, "query_patrak_a");
    }

    @Override
    public String[] getAllColumns()
    {
        // ROWID becomes _id for CursorAdapter; tot1 to tot3 are not selected because they are
        // computed in Java after loading.
        return new String[] { "ROWID AS _id",
				PA_ID, STUDENTID, STUDENT_NAME, CLASSID, ROLL, SUBJECT_ID, 
				HETU01, HETU02, HETU03, HETU04, HETU05, HETU06, HETU07, HETU08, HETU09, HETU10,
				HETU11, HETU12, HETU13, HETU14, HETU15, HETU16, HETU17, HETU18, HETU19, HETU20, CHECKED };
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor leaves all fields and totals as they were.
        if (cursor == null) {
            return;
        }
    	
        // Reads the row the cursor currently points at. getColumnIndex returns -1 for a name
        // missing from the result, so every constant read here must be a returned column.
        setPaId(cursor.getInt(cursor.getColumnIndex(PA_ID)));
        setClassId(cursor.getInt(cursor.getColumnIndex(CLASSID)));
        setStudentId(cursor.getInt(cursor.getColumnIndex(STUDENTID)));
        setRollNo(cursor.getInt(cursor.getColumnIndex(ROLL)));
        setStudentName(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
        setSbjId(cursor.getInt(cursor.getColumnIndex(SUBJECT_ID)));
		setHetu01(cursor.getInt(cursor.getColumnIndex(HETU01)));
		setHetu02(cursor.getInt(cursor.getColumnIndex(HETU02)));
		setHetu03(cursor.getInt(cursor.getColumnIndex(HETU03)));
		setHetu04(cursor.getInt(cursor.getColumnIndex(HETU04)));
		setHetu05(cursor.getInt(cursor.getColumnIndex(HETU05)));
		setHetu06(cursor.getInt(cursor.getColumnIndex(HETU06)));
		setHetu07(cursor.getInt(cursor.getColumnIndex(HETU07)));
		setHetu08(cursor.getInt(cursor.getColumnIndex(HETU08)));
		setHetu09(cursor.getInt(cursor.getColumnIndex(HETU09)));
		setHetu10(cursor.getInt(cursor.getColumnIndex(HETU10)));
		setHetu11(cursor.getInt(cursor.getColumnIndex(HETU11)));
		setHetu12(cursor.getInt(cursor.getColumnIndex(HETU12)));
		setHetu13(cursor.getInt(cursor.getColumnIndex(HETU13)));
		setHetu14(cursor.getInt(cursor.getColumnIndex(HETU14)));
		setHetu15(cursor.getInt(cursor.getColumnIndex(HETU15)));
		setHetu16(cursor.getInt(cursor.getColumnIndex(HETU16)));
		setHetu17(cursor.getInt(cursor.getColumnIndex(HETU17)));
		setHetu18(cursor.getInt(cursor.getColumnIndex(HETU18)));
		setHetu19(cursor.getInt(cursor.getColumnIndex(HETU19)));
		setHetu20(cursor.getInt(cursor.getColumnIndex(HETU20)));
		setChecked(cursor.getInt(cursor.getColumnIndex(CHECKED)));
		
		// Must run after all twenty setHetu calls above, since it reads those fields.
		setTotSigns();
    }

	/**
	 * Copies the current hetu fields into a new array; their order does not affect the totals,
	 * because each value is counted on its own.
	 */
	private int [] getHetus() {
        return new int[] { hetu01, hetu02, hetu03, hetu04, hetu05, hetu06, hetu07, hetu08, hetu09, hetu10,
                hetu11, hetu12, hetu13, hetu14, hetu15, hetu16, hetu17, hetu18, hetu19, hetu20 };
    }

	/**
	 * Each code adds fixed amounts. 1 adds 1 to tot1; 2 adds 2 to tot1; 3 adds 1 to tot1 and tot2;
	 * 4 adds 1 to all three; 5 adds 1 to tot1 and tot3; 6 adds 1 to tot2; 7 adds 2 to tot2; 8 adds
	 * 2 to tot2 and 1 to tot3; 9 adds 1 to tot2 and tot3; 10 adds 1 to tot3. Any other value,
	 * including 0, counts nothing.
	 */
	private void setTotSigns() {
        // Resetting first keeps a repeated load from adding onto the previous row's counts.
        tot1 = 0;
        tot2 = 0;
        tot3 = 0;

        int[] hetus = getHetus();

		// Example: codes 4, 2 and 9 followed by seventeen zeros give tot1 = 1 + 2 = 3, tot2 = 1 +
		// 1 = 2 and tot3 = 1 + 1 = 2.
		for (int hetu : hetus) {
			if (hetu == 1) {
                tot1 += 1;
			} else if (hetu == 2) {
                tot1 += 1;
                tot1 += 1;
			} else if (hetu == 3) {
                tot1 += 1;
                tot2 += 1;
			} else if (hetu == 4) {
                tot1 += 1;
                tot2 += 1;
                tot3 += 1;
			} else if (hetu == 5) {
                tot1 += 1;
                tot3 += 1;
			} else if (hetu == 6) {
                tot2 += 1;
			} else if (hetu == 7) {
                tot2 += 1;
                tot2 += 1;
			} else if (hetu == 8) {
                tot2 += 1;
                tot2 += 1;
                tot3 += 1;
			} else if (hetu == 9) {
                tot2 += 1;
                tot3 += 1;
			} else if (hetu == 10) {
                tot3 += 1;
			}
		}
	}

	public int getPaId() {
        return paId;
    }

    public void setPaId(int paId) {
        this.paId = paId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getSbjId() {
        return sbjId;
    }

    public void setSbjId(int sbjId) {
        this.sbjId = sbjId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getRollNo() {
        return rollNo;
    }

    public void setRollNo(int rollNo) {
        this.rollNo = rollNo;
    }

    public int getHetu01() {
        return hetu01;
    }

    /**
     * Setting a hetu value directly does not recompute tot1 to tot3; they keep the counts from the
     * last setValueFromCursor.
     */
    public void setHetu01(int hetu01) {
        this.hetu01 = hetu01;
    }

    public int getHetu02() {
        return hetu02;
    }

    public void setHetu02(int hetu02) {
        this.hetu02 = hetu02;
    }

    public int getHetu03() {
        return hetu03;
    }

    public void setHetu03(int hetu03) {
        this.hetu03 = hetu03;
    }

    public int getHetu04() {
        return hetu04;
    }

    public void setHetu04(int hetu04) {
        this.hetu04 = hetu04;
    }

    public int getHetu05() {
        return hetu05;
    }

    public void setHetu05(int hetu05) {
        this.hetu05 = hetu05;
    }

    public int getHetu06() {
        return hetu06;
    }

    public void setHetu06(int hetu06) {
        this.hetu06 = hetu06;
    }

    public int getHetu07() {
        return hetu07;
    }

    public void setHetu07(int hetu07) {
        this.hetu07 = hetu07;
    }

    public int getHetu08() {
        return hetu08;
    }

    public void setHetu08(int hetu08) {
        this.hetu08 = hetu08;
    }

    public int getHetu09() {
        return hetu09;
    }

    public void setHetu09(int hetu09) {
        this.hetu09 = hetu09;
    }

    public int getHetu10() {
        return hetu10;
    }

    public void setHetu10(int hetu10) {
        this.hetu10 = hetu10;
    }

    public int getHetu11() {
        return hetu11;
    }

    public void setHetu11(int hetu11) {
        this.hetu11 = hetu11;
    }

    public int getHetu12() {
        return hetu12;
    }

    public void setHetu12(int hetu12) {
        this.hetu12 = hetu12;
    }

    public int getHetu13() {
        return hetu13;
    }

    public void setHetu13(int hetu13) {
        this.hetu13 = hetu13;
    }

    public int getHetu14() {
        return hetu14;
    }

    public void setHetu14(int hetu14) {
        this.hetu14 = hetu14;
    }

    public int getHetu15() {
        return hetu15;
    }

    public void setHetu15(int hetu15) {
        this.hetu15 = hetu15;
    }

    public int getHetu16() {
        return hetu16;
    }

    public void setHetu16(int hetu16) {
        this.hetu16 = hetu16;
    }

    public int getHetu17() {
        return hetu17;
    }

    public void setHetu17(int hetu17) {
        this.hetu17 = hetu17;
    }

    public int getHetu18() {
        return hetu18;
    }

    public void setHetu18(int hetu18) {
        this.hetu18 = hetu18;
    }

    public int getHetu19() {
        return hetu19;
    }

    public void setHetu19(int hetu19) {
        this.hetu19 = hetu19;
    }

    public int getHetu20() {
        return hetu20;
    }

    public void setHetu20(int hetu20) {
        this.hetu20 = hetu20;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    /**
     * Returns the value from the last setTotSigns run; see setTotSigns for which codes feed each
     * counter.
     */
    public int getTot1() {
        return tot1;
    }

    public int getTot2() {
        return tot2;
    }

    public int getTot3() {
        return tot3;
    }

    /**
     * Scales tot3 to a 40-point range as tot3 * 40 / stepScore, computed in float so the division
     * is not truncated, then rounded to the nearest int. Example: tot3 = 3 and stepScore = 8 give
     * 120 / 8 = 15; tot3 = 1 and stepScore = 3 give 13.33, which rounds to 13.
     */
    public int getScore(int stepScore) {
        // A stepScore of 0 returns 0 instead of dividing by zero.
        if (stepScore == 0)
            return 0;
        else
            return Math.round((tot3 * 40f) / stepScore);
    }
}
