/*
 * Holds one row of a query result loaded from a raw SQL resource: a student's identity fields,
 * attendance counts, six marks for each of seven subject columns and two pdev marks. From these it
 * derives totals, percentages and letter grades. The constructor hands the query text to Dataset,
 * getAllColumns supplies the projection, and setValueFromCursor copies the current cursor row into
 * the fields through the setters. Every total, percentage and grade is recomputed on each call
 * from the stored fields, so it reflects the last row loaded or the last setter call. All letter
 * grades go through getGrade, which maps a mark against a maximum onto A to E.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

import java.util.Locale;

/**
 * Query-backed Dataset holding a student's marks, attendance and grades
 */
public class QryParinam extends Dataset {
    /**
     * Column names shared by getAllColumns and setValueFromCursor. Each must match a column the
     * raw query returns, because the cursor lookup is by name.
     */
    public static final String PRN_ID = "prn_id";
    public static final String STUDENTID = "student_id";
    public static final String STUDENT_NAME = "name";
    public static final String PROFPICT = "prof_pict";
    public static final String ROLL = "roll";
    public static final String GENDER = "gender";
    public static final String CATEGORY = "category";
    public static final String ACTIVE = "active_status";
    public static final String CLASSID = "class_id";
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
    public static final String GRNO = "gr";
    public static final String BIRTHDATE = "bdt";
    public static final String ATTN = "attn";
    public static final String START_ATTN = "starting_attendance";
    public static final String PDEV1 = "pdev";
    public static final String PDEV2 = "pdev2";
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
    public static final String CHILDUID = "child_uid";

    private int prnId;
    private int studentId;
    /**
     * Starts as an empty string, but setValueFromCursor overwrites it with whatever getString
     * returns, and for an SQL NULL that is null.
     */
    private String childUid = "";
    private String studentName;
    /**
     * Attendance counts stay at zero until a row is loaded or a setter is called; getAnnualAttn
     * adds the two together.
     */
    private int attn = 0;
    private int startAttn = 0;
    /**
     * Six marks per subject, with suffixes 1 to 6. The Sem1 totals sum suffixes 1 to 3, the full
     * totals sum all six, and the Hi and En Std4 totals sum only 4 to 6.
     */
    private int gu1, gu2, gu3, gu4, gu5, gu6;
    private int hi1, hi2, hi3, hi4, hi5, hi6;
    private int en1, en2, en3, en4, en5, en6;
    private int sa1, sa2, sa3, sa4, sa5, sa6;
    private int ma1, ma2, ma3, ma4, ma5, ma6;
    private int sc1, sc2, sc3, sc4, sc5, sc6;
    private int ss1, ss2, ss3, ss4, ss5, ss6;
    private int classId;
    private int grNo;
    private String birthdate;
    /**
     * pdev1 and pdev2 are averaged and rounded by getAnnualPdev, and that average is what the
     * annual grand totals add. The semester grand totals add pdev1 alone.
     */
    private int pdev1;
    private int pdev2;
    private int roll;
    private int gender;
    private int category;
    private String profPict;
    private int active;

    /**
     * Reads the query text from the raw resource query_parinam and passes it to Dataset as a
     * QUERY-type dataset under the same name. Here the context is used only for that resource
     * read.
     */
    public QryParinam(Context context){
        super(RawFileUtils.getRawAsString(context, R.raw.query_parinam), DatasetType.QUERY, "query_parinam");
    }

    @Override
    public String[] getAllColumns() {
        // The leading ROWID alias supplies the _id column that Android's CursorAdapter classes
        // require. A column added here also needs a field and a line in setValueFromCursor, or its
        // value is fetched but never stored.
        return new String[]{"ROWID AS _id", PRN_ID, STUDENTID, CHILDUID, CLASSID, STUDENT_NAME, ROLL, GRNO, BIRTHDATE, PROFPICT, GENDER, CATEGORY, ACTIVE, ATTN, START_ATTN,
                GU1, GU2, GU3, GU4, GU5, GU6,
                HI1, HI2, HI3, HI4, HI5, HI6,
                EN1, EN2, EN3, EN4, EN5, EN6,
                SA1, SA2, SA3, SA4, SA5, SA6,
                MA1, MA2, MA3, MA4, MA5, MA6,
                SC1, SC2, SC3, SC4, SC5, SC6,
                SS1, SS2, SS3, SS4, SS5, SS6,
                PDEV1,PDEV2,
        };
    }

    @Override
    public void setValueFromCursor(Cursor cursor) {
        // A null cursor is ignored and leaves every field as it was.
        if(cursor == null){
            return;
        }
        // Reads the row the cursor currently points at, so the caller must move the cursor onto a
        // row first. With Android's SQLite cursors, an SQL NULL reads as 0 through getInt and as
        // null through getString, so a missing mark counts as zero in every total.
        setPrnId(cursor.getInt(cursor.getColumnIndex(PRN_ID)));
        setStudentId(cursor.getInt(cursor.getColumnIndex(STUDENTID)));
        setChildUid(cursor.getString(cursor.getColumnIndex(CHILDUID)));
        setClassId(cursor.getInt(cursor.getColumnIndex(CLASSID)));
        setStudentName(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
        setProfPict(cursor.getString(cursor.getColumnIndex(PROFPICT)));
        setRoll(cursor.getInt(cursor.getColumnIndex(ROLL)));
        setGrNo(cursor.getInt(cursor.getColumnIndex(GRNO)));
        setBirthdate(cursor.getString(cursor.getColumnIndex(BIRTHDATE)));
        setGender(cursor.getInt(cursor.getColumnIndex(GENDER)));
        setCategory(cursor.getInt(cursor.getColumnIndex(CATEGORY)));
        setActive(cursor.getInt(cursor.getColumnIndex(ACTIVE)));
        setAttn(cursor.getInt(cursor.getColumnIndex(ATTN)));
        setStartAttn(cursor.getInt(cursor.getColumnIndex(START_ATTN)));
        setGu1(cursor.getInt(cursor.getColumnIndex(GU1)));
        setGu2(cursor.getInt(cursor.getColumnIndex(GU2)));
        setGu3(cursor.getInt(cursor.getColumnIndex(GU3)));
        setGu4(cursor.getInt(cursor.getColumnIndex(GU4)));
        setGu5(cursor.getInt(cursor.getColumnIndex(GU5)));
        setGu6(cursor.getInt(cursor.getColumnIndex(GU6)));
        setHi1(cursor.getInt(cursor.getColumnIndex(HI1)));
        setHi2(cursor.getInt(cursor.getColumnIndex(HI2)));
        setHi3(cursor.getInt(cursor.getColumnIndex(HI3)));
        setHi4(cursor.getInt(cursor.getColumnIndex(HI4)));
        setHi5(cursor.getInt(cursor.getColumnIndex(HI5)));
        setHi6(cursor.getInt(cursor.getColumnIndex(HI6)));
        setEn1(cursor.getInt(cursor.getColumnIndex(EN1)));
        setEn2(cursor.getInt(cursor.getColumnIndex(EN2)));
        setEn3(cursor.getInt(cursor.getColumnIndex(EN3)));
        setEn4(cursor.getInt(cursor.getColumnIndex(EN4)));
        setEn5(cursor.getInt(cursor.getColumnIndex(EN5)));
        setEn6(cursor.getInt(cursor.getColumnIndex(EN6)));
        setSa1(cursor.getInt(cursor.getColumnIndex(SA1)));
        setSa2(cursor.getInt(cursor.getColumnIndex(SA2)));
        setSa3(cursor.getInt(cursor.getColumnIndex(SA3)));
        setSa4(cursor.getInt(cursor.getColumnIndex(SA4)));
        setSa5(cursor.getInt(cursor.getColumnIndex(SA5)));
        setSa6(cursor.getInt(cursor.getColumnIndex(SA6)));
        setMa1(cursor.getInt(cursor.getColumnIndex(MA1)));
        setMa2(cursor.getInt(cursor.getColumnIndex(MA2)));
        setMa3(cursor.getInt(cursor.getColumnIndex(MA3)));
        setMa4(cursor.getInt(cursor.getColumnIndex(MA4)));
        setMa5(cursor.getInt(cursor.getColumnIndex(MA5)));
        setMa6(cursor.getInt(cursor.getColumnIndex(MA6)));
        setSc1(cursor.getInt(cursor.getColumnIndex(SC1)));
        setSc2(cursor.getInt(cursor.getColumnIndex(SC2)));
        setSc3(cursor.getInt(cursor.getColumnIndex(SC3)));
        setSc4(cursor.getInt(cursor.getColumnIndex(SC4)));
        setSc5(cursor.getInt(cursor.getColumnIndex(SC5)));
        setSc6(cursor.getInt(cursor.getColumnIndex(SC6)));
        setSs1(cursor.getInt(cursor.getColumnIndex(SS1)));
        setSs2(cursor.getInt(cursor.getColumnIndex(SS2)));
        setSs3(cursor.getInt(cursor.getColumnIndex(SS3)));
        setSs4(cursor.getInt(cursor.getColumnIndex(SS4)));
        setSs5(cursor.getInt(cursor.getColumnIndex(SS5)));
        setSs6(cursor.getInt(cursor.getColumnIndex(SS6)));
        setPdev1(cursor.getInt(cursor.getColumnIndex(PDEV1)));
        setPdev2(cursor.getInt(cursor.getColumnIndex(PDEV2)));
    }

    public int getPrnId() {
        return prnId;
    }

    public void setPrnId(int prnId) {
        this.prnId = prnId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getProfPict() {
        return profPict;
    }

    public void setProfPict(String profPict) {
        this.profPict = profPict;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getGu1() {
        return gu1;
    }

    public void setGu1(int gu1) {
        this.gu1 = gu1;
    }

    public int getGu2() {
        return gu2;
    }

    public void setGu2(int gu2) {
        this.gu2 = gu2;
    }

    public int getGu3() {
        return gu3;
    }

    public void setGu3(int gu3) {
        this.gu3 = gu3;
    }

    public int getGu4() {
        return gu4;
    }

    public void setGu4(int gu4) {
        this.gu4 = gu4;
    }

    public int getGu5() {
        return gu5;
    }

    public void setGu5(int gu5) {
        this.gu5 = gu5;
    }

    public int getGu6() {
        return gu6;
    }

    public void setGu6(int gu6) {
        this.gu6 = gu6;
    }

    /**
     * The annual subject total is the sum of all six marks. Each subject has its own Tot, Grade,
     * Sem1Tot and Sem1Grade methods built the same way.
     */
    public int getGuTot() {
        return gu1 + gu2 + gu3 + gu4 + gu5 + gu6;
    }

    /**
     * The caller supplies the maximum. For example, six marks of 60 give 360; with maxMarks 600,
     * 36000 / 600 = 60, which is grade C.
     */
    public String getGuGrade(int maxMarks) {
        return getSubGrade(getGuTot(), maxMarks);
    }

    /**
     * The first-semester total sums marks 1 to 3 only, and getGuSem1Grade grades it against a
     * fixed maximum of 100.
     */
    public int getGuSem1Tot() {
        return gu1 + gu2 + gu3;
    }

    public String getGuSem1Grade() {
        return getSubSem1Grade(getGuSem1Tot());
    }

    /**
     * Thin wrappers over getGrade. Annual grades take their maximum from the caller, while
     * getSubSem1Grade always uses 100.
     */
    private String getSubGrade(int subAnnualTotal, int maxMarks) {
        return getGrade(subAnnualTotal, maxMarks);
    }

    private String getSubSem1Grade(int subTotal) {
        return getGrade(subTotal, 100);
    }

    public int getHi1() {
        return hi1;
    }

    public void setHi1(int hi1) {
        this.hi1 = hi1;
    }

    public int getHi2() {
        return hi2;
    }

    public void setHi2(int hi2) {
        this.hi2 = hi2;
    }

    public int getHi3() {
        return hi3;
    }

    public void setHi3(int hi3) {
        this.hi3 = hi3;
    }

    public int getHi4() {
        return hi4;
    }

    public void setHi4(int hi4) {
        this.hi4 = hi4;
    }

    public int getHi5() {
        return hi5;
    }

    public void setHi5(int hi5) {
        this.hi5 = hi5;
    }

    public int getHi6() {
        return hi6;
    }

    public void setHi6(int hi6) {
        this.hi6 = hi6;
    }

    public int getHiTot() {
        return hi1 + hi2 + hi3 + hi4 + hi5 + hi6;
    }

    /**
     * Unlike the Sem1 total, which sums marks 1 to 3, this sums only marks 4 to 6. getStd4GrandTot
     * uses it in place of the full Hi total.
     */
    public int getHiStd4Tot() {
        return hi4 + hi5 + hi6;
    }

    public String getHiGrade(int maxMarks) {
        return getSubGrade(getHiTot(), maxMarks);
    }

    /**
     * Graded against 100, like a semester total. For example, hi4 to hi6 of 30, 25 and 20 give 75,
     * which is grade B.
     */
    public String getHiStd4Grade() {
        return getSubSem1Grade(getHiStd4Tot());
    }

    public int getHiSem1Tot() {
        return hi1 + hi2 + hi3;
    }

    public String getHiSem1Grade() {
        return getSubSem1Grade(getHiSem1Tot());
    }

    public int getEn1() {
        return en1;
    }

    public void setEn1(int en1) {
        this.en1 = en1;
    }

    public int getEn2() {
        return en2;
    }

    public void setEn2(int en2) {
        this.en2 = en2;
    }

    public int getEn3() {
        return en3;
    }

    public void setEn3(int en3) {
        this.en3 = en3;
    }

    public int getEn4() {
        return en4;
    }

    public void setEn4(int en4) {
        this.en4 = en4;
    }

    public int getEn5() {
        return en5;
    }

    public void setEn5(int en5) {
        this.en5 = en5;
    }

    public int getEn6() {
        return en6;
    }

    public void setEn6(int en6) {
        this.en6 = en6;
    }

    public int getEnTot() {
        return en1 + en2 + en3 + en4 + en5 + en6;
    }

    /**
     * Same scheme as getHiStd4Tot: only marks 4 to 6, used by getStd4GrandTot and graded against
     * 100 by getEnStd4Grade.
     */
    public int getEnStd4Tot() {
        return en4 + en5 + en6;
    }

    public String getEnStd4Grade() {
        return getSubSem1Grade(getEnStd4Tot());
    }

    public String getEnGrade(int maxMarks) {
        return getSubGrade(getEnTot(), maxMarks);
    }

    public int getEnSem1Tot() {
        return en1 + en2 + en3;
    }

    public String getEnSem1Grade() {
        return getSubSem1Grade(getEnSem1Tot());
    }

    public int getSa1() {
        return sa1;
    }

    public void setSa1(int sa1) {
        this.sa1 = sa1;
    }

    public int getSa2() {
        return sa2;
    }

    public void setSa2(int sa2) {
        this.sa2 = sa2;
    }

    public int getSa3() {
        return sa3;
    }

    public void setSa3(int sa3) {
        this.sa3 = sa3;
    }

    public int getSa4() {
        return sa4;
    }

    public void setSa4(int sa4) {
        this.sa4 = sa4;
    }

    public int getSa5() {
        return sa5;
    }

    public void setSa5(int sa5) {
        this.sa5 = sa5;
    }

    public int getSa6() {
        return sa6;
    }

    public void setSa6(int sa6) {
        this.sa6 = sa6;
    }

    /**
     * Sa totals are counted only by getGrandTot and getSem1GrandTot. The Std3, Std4 and Std5
     * totals leave Sa and Ss out.
     */
    public int getSaTot() {
        return sa1 + sa2 + sa3 + sa4 + sa5 + sa6;
    }

    public String getSaGrade(int maxMarks) {
        return getSubGrade(getSaTot(), maxMarks);
    }

    public int getSaSem1Tot() {
        return sa1 + sa2 + sa3;
    }

    public String getSaSem1Grade() {
        return getSubSem1Grade(getSaSem1Tot());
    }

    public int getMa1() {
        return ma1;
    }

    public void setMa1(int ma1) {
        this.ma1 = ma1;
    }

    public int getMa2() {
        return ma2;
    }

    public void setMa2(int ma2) {
        this.ma2 = ma2;
    }

    public int getMa3() {
        return ma3;
    }

    public void setMa3(int ma3) {
        this.ma3 = ma3;
    }

    public int getMa4() {
        return ma4;
    }

    public void setMa4(int ma4) {
        this.ma4 = ma4;
    }

    public int getMa5() {
        return ma5;
    }

    public void setMa5(int ma5) {
        this.ma5 = ma5;
    }

    public int getMa6() {
        return ma6;
    }

    public void setMa6(int ma6) {
        this.ma6 = ma6;
    }

    public int getMaTot() {
        return ma1 + ma2 + ma3 + ma4 + ma5 + ma6;
    }

    public String getMaGrade(int maxMarks) {
        return getSubGrade(getMaTot(), maxMarks);
    }

    public int getMaSem1Tot() {
        return ma1 + ma2 + ma3;
    }

    public String getMaSem1Grade() {
        return getSubSem1Grade(getMaSem1Tot());
    }

    public int getSc1() {
        return sc1;
    }

    public void setSc1(int sc1) {
        this.sc1 = sc1;
    }

    public int getSc2() {
        return sc2;
    }

    public void setSc2(int sc2) {
        this.sc2 = sc2;
    }

    public int getSc3() {
        return sc3;
    }

    public void setSc3(int sc3) {
        this.sc3 = sc3;
    }

    public int getSc4() {
        return sc4;
    }

    public void setSc4(int sc4) {
        this.sc4 = sc4;
    }

    public int getSc5() {
        return sc5;
    }

    public void setSc5(int sc5) {
        this.sc5 = sc5;
    }

    public int getSc6() {
        return sc6;
    }

    public void setSc6(int sc6) {
        this.sc6 = sc6;
    }

    public int getScTot() {
        return sc1 + sc2 + sc3 + sc4 + sc5 + sc6;
    }

    public String getScGrade(int maxMarks) {
        return getSubGrade(getScTot(), maxMarks);
    }

    public int getScSem1Tot() {
        return sc1 + sc2 + sc3;
    }

    public String getScSem1Grade() {
        return getSubSem1Grade(getScSem1Tot());
    }

    public int getSs1() {
        return ss1;
    }

    public void setSs1(int ss1) {
        this.ss1 = ss1;
    }

    public int getSs2() {
        return ss2;
    }

    public void setSs2(int ss2) {
        this.ss2 = ss2;
    }

    public int getSs3() {
        return ss3;
    }

    public void setSs3(int ss3) {
        this.ss3 = ss3;
    }

    public int getSs4() {
        return ss4;
    }

    public void setSs4(int ss4) {
        this.ss4 = ss4;
    }

    public int getSs5() {
        return ss5;
    }

    public void setSs5(int ss5) {
        this.ss5 = ss5;
    }

    public int getSs6() {
        return ss6;
    }

    public void setSs6(int ss6) {
        this.ss6 = ss6;
    }

    /**
     * Like Sa, the Ss totals appear only in getGrandTot and getSem1GrandTot.
     */
    public int getSsTot() {
        return ss1 + ss2 + ss3 + ss4 + ss5 + ss6;
    }

    public String getSsGrade(int maxMarks) {
        return getSubGrade(getSsTot(), maxMarks);
    }

    public int getSsSem1Tot() {
        return ss1 + ss2 + ss3;
    }

    public String getSsSem1Grade() {
        return getSubSem1Grade(getSsSem1Tot());
    }

    public int getPdev1() {
        return pdev1;
    }

    public void setPdev1(int pdev1) {
        this.pdev1 = pdev1;
    }

    /**
     * Grades pdev1 against 400. getStd345Pdev1Grade grades the same mark against 200, so the
     * caller picks the scale by picking the method.
     */
    public String getPdev1Grade() {
        return getGrade(pdev1, 400);
    }

    /**
     * The annual grand total covers all seven subject totals plus the rounded pdev average. For
     * example, seven totals of 500 and a pdev average of 300 give 3800.
     */
    public int getGrandTot(){
        return getGuTot() + getHiTot() + getEnTot() + getSaTot() + getMaTot() + getScTot() + getSsTot() + getAnnualPdev();
    }

    /**
     * The Std5 annual sum drops Sa and Ss and keeps the other five subjects plus the pdev average.
     */
    public int getStd5GrandTot(){
        return getGuTot() + getHiTot() + getEnTot() + getMaTot() + getScTot() + getAnnualPdev();
    }

    /**
     * Std4 uses only the later three Hi and En marks, while Gu, Ma and Sc keep all six.
     */
    public int getStd4GrandTot(){
        return getGuTot() + getHiStd4Tot() + getEnStd4Tot() + getMaTot() + getScTot() + getAnnualPdev();
    }

    /**
     * Same formula as getStd3GrandTot: the Gu, Ma and Sc totals plus the pdev average, with Hi,
     * En, Sa and Ss all left out.
     */
    public int getStd4GrandTot2020(){
        return getGuTot() + getMaTot() + getScTot() + getAnnualPdev();
    }

    public int getStd3GrandTot(){
        return getGuTot() + getMaTot() + getScTot() + getAnnualPdev();
    }

    /**
     * Sums the first three marks of all seven subjects plus pdev1 alone, not the pdev average that
     * the annual totals use.
     */
    public int getSem1GrandTot(){
        return getGuSem1Tot() + getHiSem1Tot() + getEnSem1Tot() + getSaSem1Tot() + getMaSem1Tot() + getScSem1Tot() + getSsSem1Tot() + getPdev1();
    }

    public int getStd5Sem1GrandTot(){
        return getGuSem1Tot() + getHiSem1Tot() + getEnSem1Tot() + getMaSem1Tot() + getScSem1Tot() + getPdev1();
    }

    /**
     * The Std4 and Std3 semester totals share one formula: Gu, Ma and Sc plus pdev1. Unlike the
     * annual Std4 total, no Hi or En marks are counted.
     */
    public int getStd4Sem1GrandTot(){
        return getGuSem1Tot() + getMaSem1Tot() + getScSem1Tot() + getPdev1();
    }

    public int getStd3Sem1GrandTot(){
        return getGuSem1Tot() + getMaSem1Tot() + getScSem1Tot() + getPdev1();
    }

    /**
     * Divides in floating point, so fractions survive, unlike in getGrade. Locale.ENGLISH keeps
     * the decimal separator a dot whatever the device locale. For example, 850 of 1100 gives
     * "77.27". A maxMarks of 0 formats as Infinity, or as NaN when the total is also 0.
     */
    public String getPercentage(int maxMarks) {
        return String.format(Locale.ENGLISH, "%.2f", getGrandTot() * 100.0 / maxMarks);
    }

    public String getStd5Percentage(int maxMarks) {
        return String.format(Locale.ENGLISH, "%.2f", getStd5GrandTot() * 100.0 / maxMarks);
    }

    public String getStd4Percentage(int maxMarks) {
        return String.format(Locale.ENGLISH, "%.2f", getStd4GrandTot() * 100.0 / maxMarks);
    }

    /**
     * Percentage over getStd4GrandTot2020, which counts only Gu, Ma, Sc and the pdev average, so
     * maxMarks must be sized for those four parts.
     */
    public String getStd4Percentage2020(int maxMarks) {
        return String.format(Locale.ENGLISH, "%.2f", getStd4GrandTot2020() * 100.0 / maxMarks);
    }

    public String getStd3Percentage(int maxMarks) {
        return String.format(Locale.ENGLISH, "%.2f", getStd3GrandTot() * 100.0 / maxMarks);
    }

    /**
     * The annual grand grades take their maximum from the caller, so it must match the set of
     * parts that the chosen total adds.
     */
    public String getGrandGrade(int maxMarks) {
        return getGrade(getGrandTot(), maxMarks);
    }

    public String getStd5GrandGrade(int maxMarks) {
        return getGrade(getStd5GrandTot(), maxMarks);
    }

    public String getStd4GrandGrade(int maxMarks) {
        return getGrade(getStd4GrandTot(), maxMarks);
    }

    public String getStd4GrandGrade2020(int maxMarks) {
        return getGrade(getStd4GrandTot2020(), maxMarks);
    }

    public String getStd3GrandGrade(int maxMarks) {
        return getGrade(getStd3GrandTot(), maxMarks);
    }

    /**
     * 1100 equals seven 100-mark semester totals plus the 400 that getPdev1Grade uses for pdev1.
     */
    public String getSem1GrandGrade(){
        return getGrade(getSem1GrandTot(), 1100);
    }

    /**
     * 700 equals five 100-mark semester totals plus 200, the pdev1 scale of getStd345Pdev1Grade.
     */
    public String getStd5Sem1GrandGrade(){
        return getGrade(getStd5Sem1GrandTot(), 700);
    }

    /**
     * 500 equals three 100-mark semester totals plus 200 for pdev1. getStd3Sem1GrandGrade uses the
     * same maximum because it sums the same parts.
     */
    public String getStd4Sem1GrandGrade(){
        return getGrade(getStd4Sem1GrandTot(), 500);
    }

    public String getStd3Sem1GrandGrade(){
        return getGrade(getStd3Sem1GrandTot(), 500);
    }

    public int getGrNo() {
        return grNo;
    }

    public void setGrNo(int grNo) {
        this.grNo = grNo;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public int getAttn() {
        return attn;
    }

    public void setAttn(int attn) {
        this.attn = attn;
    }

    /**
     * Every grade getter in this class ends here, and it is public so callers can grade any mark
     * and maximum pair.
     */
    public String getGrade(int mark, int maxMark) {
        String grade;
        // The percentage is computed in int arithmetic before it is widened to double, so it is
        // truncated. For example, 319 of 400 gives 31900 / 400 = 79, grade B, not A. A maxMark of
        // 0 throws ArithmeticException.
        double average = (mark * 100) / maxMark;
        // Bands are checked from the highest down, so the first threshold met wins: 80 and above
        // is A, 65 is B, 50 is C, 35 is D, and anything lower is E.
        if (average >= 80) {
            grade = "A";
        } else if (average >= 65) {
            grade = "B";
        } else if (average >= 50) {
            grade = "C";
        } else if (average >= 35) {
            grade = "D";
        } else {
            grade = "E";
        }
        return grade;
    }

    public int getStartAttn() {
        return startAttn;
    }

    /**
     * Annual attendance adds the starting count to attn. For example, a start of 40 and an attn of
     * 150 give 190.
     */
    public int getAnnualAttn(){
        return startAttn + attn;
    }

    public void setStartAttn(int start_attn) {
        startAttn = start_attn;
    }

    public int getPdev2() {
        return pdev2;
    }

    public void setPdev2(int pdev2) {
        this.pdev2 = pdev2;
    }

    /**
     * Uses the same 400 scale as getPdev1Grade.
     */
    public String getPdev2Grade() {
        return getGrade(pdev2, 400);
    }

    public int getAnnualPdev(){
        // The mean is rounded half up: 301 and 300 give 601 / 2 = 300.5, so 301.
        return Math.round((pdev1 + pdev2)/2f);
    }

    /**
     * Grades the rounded average of pdev1 and pdev2 against 400. This is the same value
     * getGrandTot and the other annual totals add.
     */
    public String getAnnualPdevGrade(){
        return getGrade(getAnnualPdev(), 400);
    }

    /**
     * Grades pdev1 against 200 instead of 400. For example, 150 gives 15000 / 200 = 75, grade B,
     * where getPdev1Grade gives 15000 / 400 = 37, grade D.
     */
    public String getStd345Pdev1Grade() {
        return getGrade(getPdev1(), 200);
    }

    public String getStd345AnnualPdevGrade() {
        // This is the 200-mark counterpart of getAnnualPdevGrade. Both grade the same rounded
        // average.
        return getGrade(getAnnualPdev(), 200);
    }

    public String getChildUid() {
        return childUid;
    }

    /**
     * May receive null from setValueFromCursor, which replaces the initial empty string.
     */
    public void setChildUid(String childUid) {
        this.childUid = childUid;
    }
}
